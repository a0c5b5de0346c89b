// Stand-in for Minecraft's item tags: only the wool tag (all sixteen wool colours).
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
    public static final TagKey<Item> WOOL = new TagKey<>("minecraft:wool", Set.copyOf(Items.WOOL.all()));

    private ItemTags() {
    }
}
