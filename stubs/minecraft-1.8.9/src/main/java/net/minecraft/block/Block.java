// Stand-in for Minecraft 1.8.9's Block: a named block with its item form.
package net.minecraft.block;

import net.minecraft.item.Item;

public class Block {
  public final String name;
  public final Item item;

  public Block(String name) {
    this.name = name;
    this.item = new Item(name);
  }
}
