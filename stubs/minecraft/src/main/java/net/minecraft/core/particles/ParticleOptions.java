// Stand-in for Minecraft's ParticleOptions: what a particle is made of.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
