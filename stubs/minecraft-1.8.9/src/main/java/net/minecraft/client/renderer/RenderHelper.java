// Stand-in for Minecraft 1.8.9's RenderHelper: only the item-lighting switches this mod calls.
package net.minecraft.client.renderer;

public class RenderHelper {
  public static boolean itemLighting;

  public static void func_74520_c() {
    itemLighting = true;
  }

  public static void func_74518_a() {
    itemLighting = false;
  }
}
