// Stand-in for Minecraft 1.8.9's EntityTNTPrimed: lit TNT whose fuse counts down one per tick.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityTNTPrimed extends Entity {
  public int field_70516_a;

  public EntityTNTPrimed(World world, double x, double y, double z, int fuse) {
    super(world, x, y, z);
    field_70516_a = fuse;
  }

  public void tick() {
    if (field_70516_a-- <= 0)
      func_70106_y();
  }
}
