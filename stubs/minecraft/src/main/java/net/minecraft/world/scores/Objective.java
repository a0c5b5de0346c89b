// Stand-in for Minecraft's scoreboard Objective: a name and a display title.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public final class Objective {
    private final String name;
    private final Component displayName;

    public Objective(String name, Component displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public Component getDisplayName() {
        return displayName;
    }
}
