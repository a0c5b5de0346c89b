// Stand-in for Minecraft 1.8.9's EnumParticleTypes: only the particles this mod spawns.
package net.minecraft.util;

public enum EnumParticleTypes {
  FIREWORKS_SPARK, REDSTONE, SPELL_MOB, PORTAL, SMOKE_LARGE, FLAME, LAVA, SNOW_SHOVEL, WATER_SPLASH, SNOWBALL, SPELL_WITCH
}
