// Stand-in for Minecraft's item constants: only the items this mod uses.
package net.minecraft.world.item;

import net.minecraft.world.level.ColorVariants;

/**
 * Items exist only once this class loads, unlike the game's registry, which is filled at
 * bootstrap.
 */
public final class Items {
    public static final Item IRON_INGOT = new Item("iron_ingot");
    public static final Item GOLD_INGOT = new Item("gold_ingot");
    public static final Item DIAMOND = new Item("diamond");
    public static final Item EMERALD = new Item("emerald");
    public static final Item COMPASS = new Item("compass");
    public static final Item WRITABLE_BOOK = new Item("writable_book");
    public static final Item DIAMOND_SWORD = new Item("diamond_sword");
    public static final ColorVariants<Item> WOOL = new ColorVariants<>("wool", Item::new);

    private Items() {
    }
}
