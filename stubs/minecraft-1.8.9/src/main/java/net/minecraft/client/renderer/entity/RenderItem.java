// Stand-in for Minecraft 1.8.9's RenderItem: draws an item icon into the recorded frame.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.main.Frame;
import net.minecraft.item.ItemStack;

public class RenderItem {
  public void func_180450_b(ItemStack stack, int x, int y) {
    if (stack != null)
      Frame.item(stack.func_77973_b().name + (stack.func_77960_j() != 0 ? ":" + stack.func_77960_j() : ""), x, y);
  }
}
