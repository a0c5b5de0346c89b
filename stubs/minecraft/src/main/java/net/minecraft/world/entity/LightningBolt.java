// Stand-in for Minecraft's LightningBolt: only the visual-only flag.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean isVisualOnly() {
        return visualOnly;
    }

    /**
     * Only stores the flag, which the game's bolt reads to skip fire and damage.
     */
    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }
}
