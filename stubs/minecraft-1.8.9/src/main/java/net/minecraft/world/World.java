// Stand-in for Minecraft 1.8.9's client world: only what this mod calls. Holds the entity, player and
// weather lists, the scoreboard, and records particles and world sounds.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.EnumParticleTypes;

public class World {
  public final List<Entity> field_72996_f = new ArrayList<Entity>();
  public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
  public final List<Entity> weatherEffects = new ArrayList<Entity>();
  public final Scoreboard scoreboard = new Scoreboard();
  public final List<String> particles = new ArrayList<String>();
  public final List<String> sounds = new ArrayList<String>();

  public Scoreboard func_96441_U() {
    return scoreboard;
  }

  public Entity func_73045_a(int id) {
    for (Entity entity : field_72996_f)
      if (entity.func_145782_y() == id)
        return entity;
    return null;
  }

  public void func_73027_a(int id, Entity entity) {
    entity.id = id;
    spawn(entity);
  }

  public boolean func_72942_c(Entity entity) {
    weatherEffects.add(entity);
    return true;
  }

  /**
   * Only records a text line with two-decimal numbers instead of showing a particle, and ignores
   * the data arguments, unlike the game.
   */
  public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double vx, double vy, double vz, int... data) {
    particles.add(String.format(Locale.ROOT, "%s %.2f %.2f %.2f velocity %.2f %.2f %.2f", type, x, y, z, vx, vy, vz));
  }

  public void spawn(Entity entity) {
    field_72996_f.add(entity);
    if (entity instanceof EntityPlayer)
      field_73010_i.add((EntityPlayer)entity);
  }

  public void remove(Entity entity) {
    field_72996_f.remove(entity);
    field_73010_i.remove(entity);
    weatherEffects.remove(entity);
  }

  /** One game tick: every entity updates, then dead ones leave the world. */
  public void tick() {
    List<Entity> all = new ArrayList<Entity>(weatherEffects);
    all.addAll(field_72996_f);
    for (Entity entity : all) {
      entity.tick();
      if (entity.field_70128_L)
        remove(entity);
    }
  }
}
