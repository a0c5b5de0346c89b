// Stand-in for Minecraft 1.8.9's Item: only what this mod calls, plus a lookup by name for the stand-in client.
package net.minecraft.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;

public class Item {
  public static final Map<String, Item> BY_NAME = new LinkedHashMap<String, Item>();
  public final String name;

  public Item(String name) {
    this.name = name;
    BY_NAME.put(name, this);
  }

  public static Item func_150898_a(Block block) {
    return block.item;
  }
}
