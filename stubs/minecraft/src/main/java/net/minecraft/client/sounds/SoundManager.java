// Stand-in for Minecraft's SoundManager: records what is played and stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public final class SoundManager {
    public final List<SoundInstance> playing = new ArrayList<>();
    /** Every call in order, e.g. "play entity.lightning_bolt.impact pitch 1.15 volume 0.650". */
    public final List<String> log = new ArrayList<>();

    public void play(SoundInstance sound) {
        playing.add(sound);
        log.add("play " + sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
        log.add("stop " + sound);
    }
}
