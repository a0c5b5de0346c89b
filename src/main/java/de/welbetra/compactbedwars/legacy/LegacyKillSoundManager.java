/*
 * Finds MP3 files in a config folder, turns each into a sound entry with a stable id, and plays a
 * sound each time playConfigured is called. The sound is either a built-in client sound picked
 * from the kill animation, the chosen MP3, or a random MP3. refresh replaces the volatile sounds
 * snapshot, which allSounds, find, enabled, selected, nextEnabled and randomEnabled all read.
 * Disabled ids arrive as a set that is parsed from, and written back to, a comma string. MP3
 * decoding runs on one daemon thread per Playback, owned by the shared Mp3Player, and every play
 * path calls stop first. Until initialize or refresh runs, the list is empty.
 */
package de.welbetra.compactbedwars.legacy;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;

final class LegacyKillSoundManager {
    /**
     * Points at either a classpath resource or a file on disk; entries built by external always
     * have a null resource and a real file.
     */
    static final class SoundEntry {
        final String id;
        final String displayName;
        final String resource;
        final File file;

        SoundEntry(String id, String displayName, String resource, File file) {
            this.id = id;
            this.displayName = displayName;
            this.resource = resource;
            this.file = file;
        }

        /**
         * A resource takes precedence over the file when both are set; the caller owns and must
         * close the returned stream.
         */
        InputStream openStream() throws IOException {
            if (resource != null) {
                InputStream in = LegacyKillSoundManager.class.getResourceAsStream(resource);
                if (in == null) throw new IOException("Missing sound resource: " + resource);
                return in;
            }
            if (file == null) throw new IOException("Missing sound file");
            return new FileInputStream(file);
        }
    }

    /**
     * next cycles in declaration order, AUTO to CUSTOM to CUSTOM_RANDOM to OFF and back to AUTO.
     */
    enum Mode {
        AUTO("Auto"),
        CUSTOM("Custom"),
        CUSTOM_RANDOM("Custom Random"),
        OFF("Off");

        private final String displayName;
        Mode(String displayName) { this.displayName = displayName; }
        String displayName() { return displayName; }
        Mode next() { return values()[(ordinal() + 1) % values().length]; }
        static Mode fromId(String id) {
            if (id == null) return AUTO;
            // Normalises before lookup, so " custom random" and "custom-random" both become
            // CUSTOM_RANDOM; null or any unknown text falls back to AUTO.
            try { return Mode.valueOf(id.trim().toUpperCase(Locale.ROOT).replace(' ', '_').replace('-', '_')); }
            catch (IllegalArgumentException ignored) { return AUTO; }
        }
    }

    /**
     * 25 MiB, or 26,214,400 bytes; refresh skips larger files.
     */
    private static final long MAX_FILE_SIZE = 25L * 1024L * 1024L;

    private static final Random RANDOM = new Random();
    private static final Mp3Player MP3 = new Mp3Player();

    /**
     * Replaced as a whole by refresh, never changed in place, so readers iterate a consistent
     * snapshot without locking.
     */
    private static volatile List<SoundEntry> sounds = Collections.emptyList();
    /**
     * Id most recently returned by randomEnabled, used so the same file is not picked twice in a
     * row.
     */
    private static String lastRandomId = "";

    private LegacyKillSoundManager() {}

    static void initialize() {
        ensureFolder();
        refresh();
    }

    /**
     * Synchronized so overlapping refreshes cannot interleave; keeps only regular files of at most
     * MAX_FILE_SIZE whose names end in .mp3 in any case.
     */
    static synchronized void refresh() {
        ensureFolder();
        List<SoundEntry> next = new ArrayList<SoundEntry>();
        File[] files = soundFolder().listFiles();
        if (files != null) {
            List<File> mp3s = new ArrayList<File>();
            for (File file : files) {
                if (!file.isFile() || file.length() > MAX_FILE_SIZE) continue;
                if (file.getName().toLowerCase(Locale.ROOT).endsWith(".mp3")) mp3s.add(file);
            }
            // Case-insensitive name order fixes the order that nextEnabled cycles through.
            Collections.sort(mp3s, new Comparator<File>() {
                @Override public int compare(File left, File right) {
                    return left.getName().compareToIgnoreCase(right.getName());
                }
            });
            for (File file : mp3s) next.add(external(file));
        }
        sounds = Collections.unmodifiableList(next);
    }

    static List<SoundEntry> allSounds() {
        return sounds;
    }

    /**
     * Returns null when the id is unknown or disabled; disabledIds is only consulted once a
     * matching entry exists.
     */
    static SoundEntry selected(String soundId, Set<String> disabledIds) {
        SoundEntry selected = find(soundId);
        return selected != null && !disabledIds.contains(selected.id) ? selected : null;
    }

    /**
     * Steps to the next enabled entry and wraps: with enabled [a, b, c] and current c it returns
     * a, and an unknown or null current id returns a.
     */
    static SoundEntry nextEnabled(String currentId, Set<String> disabledIds) {
        List<SoundEntry> enabled = enabled(disabledIds);
        if (enabled.isEmpty()) return null;
        for (int i = 0; i < enabled.size(); i++) if (enabled.get(i).id.equals(currentId)) return enabled.get((i + 1) % enabled.size());
        return enabled.get(0);
    }

    /**
     * Stops any MP3 first, even when nothing new will play, so OFF, zero volume or a missing
     * player also silences a running preview.
     */
    static void playConfigured(Minecraft mc, LegacyKillEffects.Type animation, Mode mode,
                               String customSoundId, int volumePercent, Set<String> disabledIds,
                               boolean previewCustomAnimation) {
        stop();
        if (mc == null || mc.field_71439_g == null || volumePercent <= 0) {
            return;
        }
        if (mode == null || mode == Mode.OFF) {
            return;
        }
        if (mode == Mode.AUTO) {
            playAutomatic(mc, animation, volumePercent, previewCustomAnimation);
            return;
        }
        // CUSTOM plays only the chosen id if it is still enabled; CUSTOM_RANDOM draws from all
        // enabled entries.
        SoundEntry sound = mode == Mode.CUSTOM ? selected(customSoundId, disabledIds) : randomEnabled(disabledIds);
        if (sound != null) {
            // Percent becomes a 0..1 factor; Mp3Player clamps it, so 150 plays at 1.0.
            MP3.play(sound, volumePercent / 100F);
        }
    }

    /**
     * Maps six animation types to a built-in sound name and pitch and plays it at the coordinates
     * read from mc.field_71439_g; any other type stays silent.
     */
    private static void playAutomatic(Minecraft mc, LegacyKillEffects.Type animation, int volumePercent,
                                      boolean previewCustomAnimation) {
        if (animation == null || animation == LegacyKillEffects.Type.NONE) {
            return;
        }
        String soundId;
        float pitch = 1.0F;
        if (animation == LegacyKillEffects.Type.THUNDER_STRIKE) {
            soundId = "ambient.weather.thunder";
            pitch = 0.8F;
        } else if (animation == LegacyKillEffects.Type.BLOOD_MOON) {
            soundId = "mob.blaze.hit";
            pitch = 0.72F;
        } else if (animation == LegacyKillEffects.Type.VOID_COLLAPSE) {
            soundId = "mob.endermen.portal";
            pitch = 0.7F;
        } else if (animation == LegacyKillEffects.Type.FIRE_PILLAR) {
            soundId = "fire.ignite";
            pitch = 0.9F;
        } else if (animation == LegacyKillEffects.Type.ICE_SHATTER) {
            soundId = "dig.glass";
            pitch = 1.15F;
        } else if (animation == LegacyKillEffects.Type.GRAVE_SPAWN) {
            soundId = "random.anvil_land";
            pitch = 0.6F;
        } else {
            return;
        }
        // Clamped to 0..1, so 250 percent plays at 1.0.
        float volume = Math.max(0.0F, Math.min(1.0F, volumePercent / 100F));
        float x = (float) mc.field_71439_g.field_70165_t;
        float y = (float) mc.field_71439_g.field_70163_u;
        float z = (float) mc.field_71439_g.field_70161_v;
        mc.func_147118_V().func_147682_a(new ClientSound(soundId, volume, pitch, x, y, z));
    }

    /**
     * Immutable ISound whose overrides return the given name, volume, pitch and position, plus
     * false, 0 and AttenuationType.NONE.
     */
    private static final class ClientSound implements ISound {
        private final ResourceLocation location;
        private final float volume;
        private final float pitch;
        private final float x;
        private final float y;
        private final float z;

        ClientSound(String name, float volume, float pitch, float x, float y, float z) {
            this.location = new ResourceLocation(name);
            this.volume = volume;
            this.pitch = pitch;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override public ResourceLocation func_147650_b() { return location; }
        @Override public boolean func_147657_c() { return false; }
        @Override public int func_147652_d() { return 0; }
        @Override public float func_147653_e() { return volume; }
        @Override public float func_147655_f() { return pitch; }
        @Override public float func_147649_g() { return x; }
        @Override public float func_147654_h() { return y; }
        @Override public float func_147651_i() { return z; }
        @Override public ISound.AttenuationType func_147656_j() { return ISound.AttenuationType.NONE; }
    }

    /**
     * Unlike playConfigured, ignores the mode and the disabled set, so a disabled sound can still
     * be previewed.
     */
    static void preview(String customSoundId, int volumePercent) {
        stop();
        SoundEntry sound = find(customSoundId);
        if (sound != null && volumePercent > 0) {
            MP3.play(sound, volumePercent / 100F);
        }
    }

    static void stop() {
        MP3.stop();
    }

    // Falls back to Windows Explorer when the desktop API is unavailable or fails.
    static boolean openFolder() {
        // Creates the folder first so opening it cannot fail on a missing directory.
        ensureFolder();
        try {
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(soundFolder());
                return true;
            }
        } catch (Exception ignored) {
            // Continue with the native Windows fallback below.
        }
        // Also reached when the desktop API is not supported at all.
        try {
            new ProcessBuilder("explorer.exe", soundFolder().getAbsolutePath()).start();
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * Trims and drops blank parts, and the set removes duplicates: " a, ,b ,a" gives {a, b}; null
     * or blank input gives an empty mutable set.
     */
    static Set<String> parseDisabled(String serialized) {
        Set<String> ids = new HashSet<String>();
        if (serialized == null || serialized.trim().isEmpty()) {
            return ids;
        }
        String[] parts = serialized.split(",");
        for (String part : parts) {
            if (!part.trim().isEmpty()) {
                ids.add(part.trim());
            }
        }
        return ids;
    }

    /**
     * Sorts so the same set always yields the same string; external ids use the URL-safe Base64
     * alphabet, so they contain no commas and parseDisabled can split them back.
     */
    static String serializeDisabled(Set<String> ids) {
        List<String> values = new ArrayList<String>(ids);
        Collections.sort(values);
        StringBuilder out = new StringBuilder();
        for (String id : values) {
            if (out.length() > 0) out.append(',');
            out.append(id);
        }
        return out.toString();
    }

    /**
     * With two or more enabled entries the loop redraws until it differs from lastRandomId; if
     * that id is no longer enabled, the first draw is kept.
     */
    private static SoundEntry randomEnabled(Set<String> disabledIds) {
        List<SoundEntry> enabled = enabled(disabledIds);
        if (enabled.isEmpty()) return null;
        if (enabled.size() == 1) {
            lastRandomId = enabled.get(0).id;
            return enabled.get(0);
        }
        SoundEntry selected;
        do {
            selected = enabled.get(RANDOM.nextInt(enabled.size()));
        } while (selected.id.equals(lastRandomId));
        lastRandomId = selected.id;
        return selected;
    }

    /**
     * Filters the current snapshot and keeps its sorted order.
     */
    private static List<SoundEntry> enabled(Set<String> disabledIds) {
        List<SoundEntry> out = new ArrayList<SoundEntry>();
        for (SoundEntry sound : sounds) if (!disabledIds.contains(sound.id)) out.add(sound);
        return out;
    }

    private static SoundEntry find(String id) {
        if (id == null) return null;
        for (SoundEntry sound : sounds) if (sound.id.equals(id)) return sound;
        return null;
    }

    /**
     * The id depends only on the file name, so settings keyed by it survive a refresh: "a.mp3"
     * becomes "file:YS5tcDM".
     */
    private static SoundEntry external(File file) {
        String filename = file.getName();
        String pathId = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(filename.getBytes(StandardCharsets.UTF_8));
        return new SoundEntry("file:" + pathId, displayName(filename), null, file);
    }

    /**
     * Drops the last four characters (the ".mp3") and turns underscores and hyphens into spaces:
     * "my_kill-sound.mp3" becomes "my kill sound".
     */
    private static String displayName(String filename) {
        String base = filename.substring(0, Math.max(0, filename.length() - 4));
        return base.replace('_', ' ').replace('-', ' ').trim();
    }

    /**
     * The kill_sounds folder sits inside compact-bedwars-hud under the loader's config directory.
     */
    private static File soundFolder() {
        return new File(Loader.instance().getConfigDir(), "compact-bedwars-hud" + File.separator + "kill_sounds");
    }

    /**
     * The mkdirs result is ignored; if the folder still does not exist, listFiles returns null and
     * refresh leaves the list empty.
     */
    private static void ensureFolder() {
        File folder = soundFolder();
        if (!folder.exists()) folder.mkdirs();
    }

    /**
     * lock guards active; stop takes the current playback out under the lock and stops it outside
     * the lock.
     */
    private static final class Mp3Player {
        private final Object lock = new Object();
        private Playback active;

        void play(SoundEntry sound, float volume) {
            stop();
            Playback playback = new Playback(sound, Math.max(0.0F, Math.min(1.0F, volume)));
            // active is set before the thread starts, so a stop arriving right after play still
            // finds it.
            synchronized (lock) { active = playback; }
            playback.start();
        }

        void stop() {
            Playback playback;
            synchronized (lock) {
                playback = active;
                active = null;
            }
            if (playback != null) playback.stop();
        }

        /**
         * One decode-and-play run; in, bitstream and line are used by the worker thread and also
         * closed by stop() from the calling thread.
         */
        private final class Playback implements Runnable {
            final SoundEntry sound;
            final float volume;
            /**
             * Checked by the frame loop and by write so both quit promptly after stop.
             */
            volatile boolean stopped;
            Thread thread;
            InputStream in;
            Bitstream bitstream;
            SourceDataLine line;

            Playback(SoundEntry sound, float volume) {
                this.sound = sound;
                this.volume = volume;
            }

            void start() {
                thread = new Thread(this, "CompactBedWars-1.8.9-MP3");
                thread.setDaemon(true);
                thread.start();
            }

            /**
             * Sets the flag first so the loop exits; close(false) flushes the line so sound cuts
             * off at once, and the interrupt wakes a blocked thread.
             */
            void stop() {
                stopped = true;
                close(false);
                if (thread != null) thread.interrupt();
            }

            /**
             * Decodes frame by frame until readFrame returns null at the end or stop is requested;
             * drain runs only on a natural end, so the buffered tail still plays.
             */
            @Override public void run() {
                try {
                    in = sound.openStream();
                    bitstream = new Bitstream(in);
                    Decoder decoder = new Decoder();
                    while (!stopped) {
                        Header header = bitstream.readFrame();
                        if (header == null) break;
                        SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                        // The line is opened lazily from the first decoded frame, because its
                        // sample rate and channel count are known only then.
                        ensureLine(output);
                        write(output);
                        // Each frame must be closed before the next readFrame.
                        bitstream.closeFrame();
                    }
                    if (!stopped && line != null) line.drain();
                } catch (Exception ignored) {
                    // Corrupt sound files are ignored and the game continues normally.
                } finally {
                    // The finally block clears active only if it still points here, so a newer
                    // playback started meanwhile is not lost.
                    close(true);
                    synchronized (lock) {
                        if (active == this) active = null;
                    }
                }
            }

            void ensureLine(SampleBuffer output) throws Exception {
                if (line != null) return;
                // 16-bit signed little-endian PCM, matching the byte order that write produces.
                AudioFormat format = new AudioFormat(output.getSampleFrequency(), 16,
                        output.getChannelCount(), true, false);
                line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format));
                line.open(format);
                line.start();
            }

            /**
             * Scales each sample by volume, clamps to the short range and writes the low byte
             * first: sample 20000 at volume 0.5 gives 10000 = 0x2710, written as 0x10, 0x27.
             */
            void write(SampleBuffer output) {
                if (line == null || stopped) return;
                short[] samples = output.getBuffer();
                int count = output.getBufferLength();
                byte[] bytes = new byte[count * 2];
                for (int i = 0; i < count; i++) {
                    int value = Math.round(samples[i] * volume);
                    value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
                    bytes[i * 2] = (byte) (value & 255);
                    bytes[i * 2 + 1] = (byte) ((value >>> 8) & 255);
                }
                line.write(bytes, 0, bytes.length);
            }

            /**
             * false flushes buffered audio for an immediate stop; each resource closes in its own
             * try so one failure does not skip the rest, and nulling the fields makes a second
             * close a no-op.
             */
            void close(boolean allowDrain) {
                try {
                    if (line != null) {
                        if (!allowDrain) line.flush();
                        line.stop();
                        line.close();
                    }
                } catch (Exception ignored) {}
                line = null;
                try { if (bitstream != null) bitstream.close(); } catch (Exception ignored) {}
                bitstream = null;
                try { if (in != null) in.close(); } catch (Exception ignored) {}
                in = null;
            }
        }
    }
}
