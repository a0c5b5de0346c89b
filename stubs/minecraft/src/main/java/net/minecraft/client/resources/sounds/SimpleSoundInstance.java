// Stand-in for Minecraft's SimpleSoundInstance: a sound event with pitch and volume.
package net.minecraft.client.resources.sounds;

import java.util.Locale;

import net.minecraft.sounds.SoundEvent;

/**
 * Equal fields mean equal instances; Minecraft's compares by identity.
 */
public record SimpleSoundInstance(SoundEvent sound, float pitch, float volume) implements SoundInstance {
    public static SimpleSoundInstance forLocalAmbience(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, pitch, volume);
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s pitch %.2f volume %.3f", sound, pitch, volume);
    }
}
