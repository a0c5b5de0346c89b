// Stand-in for Minecraft 1.8.9's InventoryPlayer: the 36 main slots.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {
  public final ItemStack[] field_70462_a = new ItemStack[36];
}
