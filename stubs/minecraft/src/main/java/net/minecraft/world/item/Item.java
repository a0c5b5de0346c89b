// Stand-in for Minecraft's Item: an id, registered so the stand-in client can look items up by id.
package net.minecraft.world.item;

import java.lang.invoke.MethodHandles;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

public class Item implements ItemLike {
    private static final Map<String, Item> BY_ID = new LinkedHashMap<>();
    private final String id;

    public Item(String id) {
        this.id = id;
        BY_ID.put(id, this);
    }

    /** The item with this id (without the "minecraft:" namespace), or null. */
    public static Item byId(String id) {
        try {
            MethodHandles.lookup().ensureInitialized(Items.class);
            MethodHandles.lookup().ensureInitialized(Blocks.class);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
        return BY_ID.get(id.startsWith("minecraft:") ? id.substring(10) : id);
    }

    public String getId() {
        return id;
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
