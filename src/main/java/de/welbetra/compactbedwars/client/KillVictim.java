/*
 * Immutable description of a killed player; a null or blank name becomes "Defeated Player", and
 * the three-argument form leaves the skin null.
 */
package de.welbetra.compactbedwars.client;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.phys.Vec3;

public record KillVictim(String name, Vec3 position, GameProfile profile, PlayerSkin skin) {
    public KillVictim {
        if (name == null || name.isBlank()) {
            name = "Defeated Player";
        }
    }

    public KillVictim(String name, Vec3 position, GameProfile profile) {
        this(name, position, profile, null);
    }
}
