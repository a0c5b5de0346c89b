// Stand-in for Minecraft's block constants: only the blocks this mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.ColorVariants;

/**
 * Each block makes an item of the same id that Item.byId can find; the game registers block items
 * apart from blocks.
 */
public final class Blocks {
    public static final ColorVariants<Block> CONCRETE = new ColorVariants<>("concrete", Block::new);
    public static final ColorVariants<Block> STAINED_GLASS = new ColorVariants<>("stained_glass", Block::new);
    public static final Block CRYING_OBSIDIAN = new Block("crying_obsidian");
    public static final Block OBSIDIAN = new Block("obsidian");
    public static final Block SOUL_LANTERN = new Block("soul_lantern");
    public static final Block SOUL_CAMPFIRE = new Block("soul_campfire");
    public static final Block SHROOMLIGHT = new Block("shroomlight");
    public static final Block MAGMA_BLOCK = new Block("magma_block");
    public static final Block POLISHED_BLACKSTONE_BRICK_SLAB = new Block("polished_blackstone_brick_slab");
    public static final Block POLISHED_BLACKSTONE_BRICKS = new Block("polished_blackstone_bricks");
    public static final Block POLISHED_BLACKSTONE_BRICK_WALL = new Block("polished_blackstone_brick_wall");
    public static final Block WITHER_ROSE = new Block("wither_rose");

    private Blocks() {
    }
}
