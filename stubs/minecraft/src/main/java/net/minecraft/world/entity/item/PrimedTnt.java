// Stand-in for Minecraft's PrimedTnt: the fuse runs down one per tick and the TNT is gone at zero.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(Level level, double x, double y, double z) {
        super(EntityTypes.TNT, level);
        setPos(x, y, z);
    }

    public int getFuse() {
        return fuse;
    }

    public void setFuse(int fuse) {
        this.fuse = fuse;
    }

    @Override
    public void tick() {
        fuse--;
        if (fuse <= 0) {
            discard();
        }
    }
}
