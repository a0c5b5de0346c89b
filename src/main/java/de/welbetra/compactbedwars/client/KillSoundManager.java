/*
 * Plays kill sounds according to HudConfig.killSoundMode. AUTO maps the animation type to a
 * Minecraft sound event. CUSTOM plays the selected MP3 entry, and CUSTOM_RANDOM picks an enabled
 * entry while avoiding an immediate repeat. The entry points share static state: one MP3 engine
 * and the last Minecraft sound instance started. Each play path calls stopPreview first, which
 * stops that instance and the MP3 engine before anything new starts.
 */
package de.welbetra.compactbedwars.client;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public final class KillSoundManager {
    private static final Mp3PlaybackEngine MP3_PLAYER = new Mp3PlaybackEngine();
    /**
     * Holds the last Minecraft sound started, from a kill or a preview, so stopPreview can stop it
     * early.
     */
    private static SoundInstance activeMinecraftPreview;
    /**
     * Id of the previous random pick, compared in nextRandomSound to avoid playing the same sound
     * twice in a row.
     */
    private static String lastRandomSoundId;

    private KillSoundManager() {
    }

    /**
     * Used for real kills with the killed player's animation type. previewSelected follows the
     * same switch but uses the configured type.
     */
    public static void playConfigured(Minecraft client, KillAnimationType animationType) {
        if (client == null) {
            return;
        }
        stopPreview(client);
        switch (HudConfig.killSoundMode()) {
            case OFF -> {
            }
            case AUTO -> playMinecraft(client, createAutomatic(animationType), false);
            case CUSTOM -> {
                CustomSoundEntry sound = CustomSoundLibrary.selected();
                if (sound != null) {
                    playMp3(sound);
                }
            }
            case CUSTOM_RANDOM -> {
                CustomSoundEntry sound = nextRandomSound();
                if (sound != null) {
                    playMp3(sound);
                }
            }
        }
    }

    public static void previewSelected() {
        Minecraft client = Minecraft.getInstance();
        if (client == null) {
            return;
        }
        stopPreview(client);
        switch (HudConfig.killSoundMode()) {
            case OFF -> {
            }
            case AUTO -> playMinecraft(client, createAutomatic(HudConfig.killAnimationType()), true);
            case CUSTOM -> {
                CustomSoundEntry sound = CustomSoundLibrary.selected();
                if (sound != null) {
                    playMp3(sound);
                }
            }
            case CUSTOM_RANDOM -> {
                CustomSoundEntry sound = nextRandomSound();
                if (sound != null) {
                    playMp3(sound);
                }
            }
        }
    }

    public static void previewCustom(String soundId) {
        stopPreview();
        CustomSoundEntry sound = CustomSoundLibrary.find(soundId);
        if (sound != null) {
            playMp3(sound);
        }
    }

    public static void stopPreview() {
        stopPreview(Minecraft.getInstance());
    }

    private static void stopPreview(Minecraft client) {
        if (client != null && activeMinecraftPreview != null) {
            client.getSoundManager().stop(activeMinecraftPreview);
        }
        // Cleared even when there is no client, and the MP3 engine is stopped either way, so no
        // stale reference is left.
        activeMinecraftPreview = null;
        MP3_PLAYER.stop();
    }

    private static void playMp3(CustomSoundEntry sound) {
        MP3_PLAYER.play(sound, HudConfig.killSoundVolume() / 100.0F);
    }

    private static void playMinecraft(Minecraft client, SoundInstance sound, boolean preview) {
        if (sound == null) {
            return;
        }
        activeMinecraftPreview = sound;
        client.getSoundManager().play(sound);
    }

    /**
     * Returns null for a null type or NONE, so AUTO mode plays nothing for them.
     */
    private static SoundInstance createAutomatic(KillAnimationType animationType) {
        if (animationType == null || animationType == KillAnimationType.NONE) {
            return null;
        }

        AutoSound sound = switch (animationType) {
            // Arguments are event, pitch and base volume. The base volume is scaled by the
            // configured percentage below.
            case THUNDER_STRIKE -> new AutoSound(SoundEvents.LIGHTNING_BOLT_IMPACT, 1.15F, 0.65F);
            case BLOOD_MOON -> new AutoSound(SoundEvents.RESPAWN_ANCHOR_CHARGE, 0.70F, 0.70F);
            case VOID_COLLAPSE -> new AutoSound(SoundEvents.ENDERMAN_TELEPORT, 0.65F, 0.65F);
            case FIRE_PILLAR -> new AutoSound(SoundEvents.FIRECHARGE_USE, 0.95F, 0.80F);
            case ICE_SHATTER -> new AutoSound(SoundEvents.GLASS_BREAK, 1.15F, 0.80F);
            case GRAVE_SPAWN -> new AutoSound(SoundEvents.ANVIL_LAND, 0.65F, 0.55F);
            case NONE -> null;
        };
        if (sound == null) {
            return null;
        }
        return SimpleSoundInstance.forLocalAmbience(
                sound.event(),
                sound.pitch(),
                configuredVolume(sound.volume()));
    }

    private static float configuredVolume(float baseVolume) {
        // Scales the base volume by the configured percentage. For example, 0.65 at 80% gives 0.65
        // * 80 / 100 = 0.52.
        return baseVolume * HudConfig.killSoundVolume() / 100.0F;
    }

    /**
     * Returns null when no sound is enabled. With two or more entries, it keeps drawing uniformly
     * at random until the id differs from the previous pick.
     */
    private static CustomSoundEntry nextRandomSound() {
        List<CustomSoundEntry> sounds = CustomSoundLibrary.enabledSounds();
        if (sounds.isEmpty()) {
            return null;
        }
        if (sounds.size() == 1) {
            // A single entry is returned even if it repeats, because the draw loop below could
            // never find a different id.
            lastRandomSoundId = sounds.getFirst().id();
            return sounds.getFirst();
        }
        CustomSoundEntry candidate;
        do {
            candidate = sounds.get(ThreadLocalRandom.current().nextInt(sounds.size()));
        } while (candidate.id().equals(lastRandomSoundId));
        lastRandomSoundId = candidate.id();
        return candidate;
    }

    private record AutoSound(SoundEvent event, float pitch, float volume) {
    }
}
