// Stand-in for Minecraft's particle type constants: only the particles this mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * These are plain records with no registry, unlike Minecraft's constants, which are registered
     * when the game bootstraps.
     */
    public static final ParticleType CRIMSON_SPORE = new ParticleType("crimson_spore");
    public static final ParticleType DAMAGE_INDICATOR = new ParticleType("damage_indicator");
    public static final ParticleType PORTAL = new ParticleType("portal");
    public static final ParticleType DRAGON_BREATH = new ParticleType("dragon_breath");
    public static final ParticleType SOUL_FIRE_FLAME = new ParticleType("soul_fire_flame");
    public static final ParticleType FLAME = new ParticleType("flame");
    public static final ParticleType ASH = new ParticleType("ash");
    public static final ParticleType LARGE_SMOKE = new ParticleType("large_smoke");
    public static final ParticleType SNOWFLAKE = new ParticleType("snowflake");
    public static final ParticleType CLOUD = new ParticleType("cloud");
    public static final ParticleType SOUL = new ParticleType("soul");
    public static final ParticleType GLOW = new ParticleType("glow");

    private ParticleTypes() {
    }
}
