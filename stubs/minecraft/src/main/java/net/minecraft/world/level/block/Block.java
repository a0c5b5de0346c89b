// Stand-in for Minecraft's Block: an id and its item form.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class Block implements ItemLike {
    private final Item item;

    public Block(String id) {
        this.item = new Item(id);
    }

    @Override
    public Item asItem() {
        return item;
    }
}
