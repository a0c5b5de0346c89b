/*
 * Checks the legacy kill sounds: a custom MP3 is decoded on a worker thread and written as a WAV
 * file to a folder given by a system property, and the automatic sound follows the chosen
 * animation until the volume is set to zero.
 */
package de.welbetra.compactbedwars.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class KillSoundsTest extends GameTest {
  @Test
  void customMp3PlaysTheDecodedClipOnAKillAtTheConfiguredVolume() throws Exception {
    // The audio folder is set before the client starts, so decoded clips go there, and it is
    // cleared again once the decode thread has ended.
    System.setProperty("standin.audio.dir", dir.resolve("audio").toString());
    Files.copy(getClass().getResourceAsStream("/sounds/test_clip.mp3"), dir.resolve("config/compact-bedwars-hud/kill_sounds/test_clip.mp3"));
    Files.writeString(dir.resolve("config/compact-bedwars-hud-1.8.9.properties"), "sounds.mode=CUSTOM\nsounds.selected=file:dGVzdF9jbGlwLm1wMw\nsounds.volume=50\n");
    start();
    run("join s", "tick", "chat Enemy was killed by Player.");
    // The decode runs on its own thread, so the folder is read only after that thread ends.
    await("CompactBedWars-1.8.9-MP3");
    System.clearProperty("standin.audio.dir");
    // The custom clip does not show up in the game's own sound log.
    assertLacks(run("sounds"), "[sound]");
    List<Path> wavs;
    try (var files = Files.list(dir.resolve("audio"))) {
      wavs = files.toList();
    }
    ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(wavs.get(0))).order(ByteOrder.LITTLE_ENDIAN);
    // The samples start after the 44-byte WAV header; bytes 22 and 24 hold the channel count and
    // the sample rate, giving one mono file at 22050 Hz with 12672 samples and a peak of 7842.
    ShortBuffer pcm = wav.position(44).slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
    int peak = 0;
    while (pcm.hasRemaining())
      peak = Math.max(peak, Math.abs(pcm.get()));
    assertEquals("1 22050 1 12672 7842", wavs.size() + " " + wav.getInt(24) + " " + wav.getShort(22) + " " + pcm.capacity() + " " + peak);
  }

  @Test
  void autoSoundFollowsTheSelectedAnimationAndVolumeZeroMutesIt() throws Exception {
    run("join s", "tick", "type /cbh", "tick 3", "click Kill Animations", "click Animation: Thunder Strike", "click Done", "esc");
    run("chat Enemy was killed by Player.", "tick");
    assertHas(run("sounds"), "[sound] minecraft:mob.blaze.hit volume 1.00 pitch 0.72 at 0.0 0.0 0.0 NONE");
    // Clicking the volume button at 100% sets it to zero, so the next kill plays no sound.
    run("type /cbh", "tick 3", "click Kill Animations", "click Volume: 100%", "click Done", "esc");
    assertLacks(run("chat Other was killed by Player.", "tick", "sounds"), "[sound]");
  }
}
