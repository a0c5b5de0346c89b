// Stand-in for Minecraft's PlayerScoreEntry: one score line (owner, value, optional display text).
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public record PlayerScoreEntry(String owner, int value, Component display) {
    public Component ownerName() {
        return Component.literal(owner);
    }

    /** Owners starting with '#' are kept off the display. */
    public boolean isHidden() {
        return owner.startsWith("#");
    }
}
