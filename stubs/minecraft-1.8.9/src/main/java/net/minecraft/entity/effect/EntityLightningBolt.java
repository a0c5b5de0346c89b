// Stand-in for Minecraft 1.8.9's EntityLightningBolt. Its state starts at 2; a bolt still in state 2
// on its first tick plays the thunder sound. The state counts down each tick and the bolt is gone
// below 0.
package net.minecraft.entity.effect;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityLightningBolt extends Entity {
  private int field_70262_b = 2;

  public EntityLightningBolt(World world, double x, double y, double z) {
    super(world, x, y, z);
  }

  public void tick() {
    if (field_70262_b == 2)
      world.sounds.add(String.format(java.util.Locale.ROOT, "minecraft:ambient.weather.thunder (bolt) at %.1f %.1f %.1f", field_70165_t, field_70163_u, field_70161_v));
    if (--field_70262_b < 0)
      func_70106_y();
  }
}
