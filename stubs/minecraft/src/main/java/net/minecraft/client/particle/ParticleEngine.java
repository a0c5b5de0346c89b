// Stand-in for Minecraft's ParticleEngine: records every particle it is asked to create.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

public final class ParticleEngine {
    public final List<Created> created = new ArrayList<>();

    public void createParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        created.add(new Created(particle, x, y, z, vx, vy, vz));
    }

    public record Created(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
    }
}
