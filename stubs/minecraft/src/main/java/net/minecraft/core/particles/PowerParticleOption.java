// Stand-in for Minecraft's PowerParticleOption: a particle type with a power value.
package net.minecraft.core.particles;

public record PowerParticleOption(ParticleType type, float power) implements ParticleOptions {
    public static PowerParticleOption create(ParticleType type, float power) {
        return new PowerParticleOption(type, power);
    }

    @Override
    public String toString() {
        return type.id() + "(power " + power + ")";
    }
}
