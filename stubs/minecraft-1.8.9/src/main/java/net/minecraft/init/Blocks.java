// Stand-in for Minecraft 1.8.9's Blocks: only the wool block this mod uses.
package net.minecraft.init;

import net.minecraft.block.Block;

public class Blocks {
  public static final Block field_150325_L = new Block("wool");
}
