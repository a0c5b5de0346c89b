// Stand-in for Minecraft 1.8.9's EntityArmorStand: only what this mod calls.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityArmorStand extends Entity {
  public EntityArmorStand(World world, double x, double y, double z) {
    super(world, x, y, z);
  }
}
