// Stand-in for Minecraft 1.8.9's Items: only the items this mod uses (iron, gold, diamond, emerald,
// and the sword drawn on the settings menu).
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
  public static final Item field_151042_j = new Item("iron_ingot");
  public static final Item field_151043_k = new Item("gold_ingot");
  public static final Item field_151045_i = new Item("diamond");
  public static final Item field_151166_bC = new Item("emerald");
  public static final Item field_151048_u = new Item("sword");
}
