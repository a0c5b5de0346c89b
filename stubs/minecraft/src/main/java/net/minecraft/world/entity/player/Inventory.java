// Stand-in for Minecraft's player Inventory: 36 slots of item stacks.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    private final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public int getContainerSize() {
        return slots.size();
    }

    public ItemStack getItem(int slot) {
        return slots.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        slots.set(slot, stack);
    }

    /** Puts the stack into empty slots, 64 per slot; returns false if it did not all fit. */
    public boolean add(ItemStack stack) {
        int left = stack.getCount();
        for (int slot = 0; slot < slots.size() && left > 0; slot++) {
            if (slots.get(slot).isEmpty()) {
                int count = Math.min(64, left);
                slots.set(slot, new ItemStack(stack.getItem(), count));
                left -= count;
            }
        }
        return left == 0;
    }
}
