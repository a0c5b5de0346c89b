// Stand-in for Minecraft's ArmorStand: position and the base plate flag.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    /**
     * The game's small, arms and marker flags are absent.
     */
    private boolean noBasePlate;

    public ArmorStand(Level level, double x, double y, double z) {
        super(EntityTypes.ARMOR_STAND, level);
        setPos(x, y, z);
    }

    public boolean isNoBasePlate() {
        return noBasePlate;
    }

    public void setNoBasePlate(boolean noBasePlate) {
        this.noBasePlate = noBasePlate;
    }
}
