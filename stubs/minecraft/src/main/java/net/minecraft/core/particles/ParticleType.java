// Stand-in for Minecraft's particle types: a particle with only an id.
package net.minecraft.core.particles;

public record ParticleType(String id) implements ParticleOptions {
    @Override
    public String toString() {
        return id;
    }
}
