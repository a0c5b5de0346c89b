// Stand-in for Minecraft 1.8.9's Entity: only what this mod calls, plus the per-tick update the
// stand-in world runs.
package net.minecraft.entity;

import net.minecraft.world.World;

public class Entity {
  /** The id the next entity gets; the stand-in client starts each game at 1. */
  public static int nextId = 1;
  public final World world;
  public int id = nextId++;
  public double field_70165_t;
  public double field_70163_u;
  public double field_70161_v;
  public float field_70177_z;
  public boolean field_70128_L;
  public String customName = "";
  public boolean nameTagShown;
  public boolean invisible;

  public Entity(World world) {
    this.world = world;
  }

  public Entity(World world, double x, double y, double z) {
    this(world);
    field_70165_t = x;
    field_70163_u = y;
    field_70161_v = z;
  }

  public int func_145782_y() {
    return id;
  }

  public String func_70005_c_() {
    return customName.isEmpty() ? getClass().getSimpleName() : customName;
  }

  public double func_70068_e(Entity other) {
    double dx = field_70165_t - other.field_70165_t, dy = field_70163_u - other.field_70163_u, dz = field_70161_v - other.field_70161_v;
    return dx * dx + dy * dy + dz * dz;
  }

  public void func_70106_y() {
    field_70128_L = true;
  }

  public void func_96094_a(String name) {
    customName = name;
  }

  public void func_174805_g(boolean shown) {
    nameTagShown = shown;
  }

  public void func_82142_c(boolean value) {
    invisible = value;
  }

  /** One game tick of this entity. */
  public void tick() {}
}
