// Stand-in for Minecraft 1.8.9's ItemStack: only what this mod calls.
package net.minecraft.item;

import net.minecraft.block.Block;

/**
 * Holds an item, a count and a damage value; unlike Minecraft's ItemStack, the damage here is
 * fixed once the stack is built.
 */
public class ItemStack {
  private final Item item;
  public int field_77994_a;
  private final int damage;

  public ItemStack(Item item) {
    this(item, 1, 0);
  }

  public ItemStack(Item item, int count, int damage) {
    this.item = item;
    this.field_77994_a = count;
    this.damage = damage;
  }

  public ItemStack(Block block, int count, int damage) {
    this(block.item, count, damage);
  }

  public Item func_77973_b() {
    return item;
  }

  public int func_77960_j() {
    return damage;
  }
}
