// Stand-in for Minecraft's scoreboard DisplaySlot.
package net.minecraft.world.scores;

public enum DisplaySlot {
    LIST, SIDEBAR, BELOW_NAME
}
