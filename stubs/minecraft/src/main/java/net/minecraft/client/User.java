// Stand-in for Minecraft's User: the signed-in profile (settings standin.profile.name / standin.profile.id).
package net.minecraft.client;

import java.util.UUID;

public final class User {
    private final String name = System.getProperty("standin.profile.name", "Player");
    private final UUID profileId = UUID.fromString(
            System.getProperty("standin.profile.id", "5f0c1c55-3b1e-4f6a-9d2e-7a8b9c0d1e2f"));

    public String getName() {
        return name;
    }

    public UUID getProfileId() {
        return profileId;
    }
}
