/*
 * Scans a config subfolder for MP3 kill sounds and publishes them as an immutable list sorted by
 * name, which the rest of the client reads. refresh rebuilds the list under the class lock and
 * swaps it in through a volatile field. Readers therefore never lock, and they see either the old
 * list or the new one whole. Enabled flags and the chosen sound id live in HudConfig, and the
 * query methods filter the current list by them. openFolder shows the folder in the system file
 * browser.
 */
package de.welbetra.compactbedwars.client;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

public final class CustomSoundLibrary {
    /**
     * 25 MiB; refresh skips any larger file.
     */
    private static final long MAX_FILE_SIZE_BYTES = 25L * 1024L * 1024L;
    private static final Path SOUND_FOLDER = FabricLoader.getInstance().getConfigDir()
            .resolve("compact-bedwars-hud")
            .resolve("kill_sounds");
    /**
     * Replaced as a whole and never mutated; volatile makes each new list visible to readers
     * without locking.
     */
    private static volatile List<CustomSoundEntry> sounds = List.of();

    private CustomSoundLibrary() {
    }

    public static void initialize() {
        ensureFolder();
        refresh();
    }

    public static Path soundFolder() {
        return SOUND_FOLDER;
    }

    public static synchronized void refresh() {
        ensureFolder();
        List<CustomSoundEntry> result = new ArrayList<>();
        // If listing the folder throws, the error is swallowed and the published list becomes
        // empty.
        try (Stream<Path> stream = Files.list(SOUND_FOLDER)) {
            stream.filter(Files::isRegularFile)
                    .filter(CustomSoundLibrary::isSupportedMp3)
                    .filter(path -> fileSize(path) <= MAX_FILE_SIZE_BYTES)
                    .sorted(Comparator.comparing(path -> path.getFileName().toString().toLowerCase(Locale.ROOT)))
                    .map(CustomSoundLibrary::external)
                    .forEach(result::add);
        } catch (IOException ignored) {
        }
        sounds = List.copyOf(result);
    }

    public static List<CustomSoundEntry> allSounds() {
        return sounds;
    }

    public static List<CustomSoundEntry> enabledSounds() {
        return sounds.stream()
                .filter(sound -> HudConfig.customSoundEnabled(sound.id()))
                .toList();
    }

    public static int enabledCount() {
        return (int) sounds.stream().filter(sound -> HudConfig.customSoundEnabled(sound.id())).count();
    }

    public static CustomSoundEntry find(String id) {
        if (id == null) return null;
        for (CustomSoundEntry sound : sounds) {
            if (sound.id().equals(id)) return sound;
        }
        return null;
    }

    /**
     * Returns null when the configured id is not in the current list or that sound is disabled.
     */
    public static CustomSoundEntry selected() {
        CustomSoundEntry selected = find(HudConfig.customKillSoundId());
        if (selected != null && HudConfig.customSoundEnabled(selected.id())) return selected;
        return null;
    }

    /**
     * Cycles through the enabled sounds. With enabled a, b, c, passing c returns a. A null or
     * unknown currentId returns the first.
     */
    public static CustomSoundEntry nextEnabled(String currentId) {
        List<CustomSoundEntry> enabled = enabledSounds();
        if (enabled.isEmpty()) return null;
        for (int i = 0; i < enabled.size(); i++) {
            if (enabled.get(i).id().equals(currentId)) return enabled.get((i + 1) % enabled.size());
        }
        return enabled.getFirst();
    }

    public static boolean openFolder() {
        ensureFolder();
        try {
            // If Desktop is unavailable or open throws, falls through to launching a platform
            // command.
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(SOUND_FOLDER.toFile());
                return true;
            }
        } catch (Exception ignored) {
        }
        try {
            String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
            if (os.contains("win")) {
                new ProcessBuilder("explorer.exe", SOUND_FOLDER.toAbsolutePath().toString()).start();
            } else if (os.contains("mac")) {
                new ProcessBuilder("open", SOUND_FOLDER.toAbsolutePath().toString()).start();
            } else {
                new ProcessBuilder("xdg-open", SOUND_FOLDER.toAbsolutePath().toString()).start();
            }
            // Reports success once the process starts; it does not wait for the command's result.
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    private static void ensureFolder() {
        try {
            Files.createDirectories(SOUND_FOLDER);
        } catch (IOException ignored) {
        }
    }

    private static boolean isSupportedMp3(Path path) {
        String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
        return name.endsWith(".mp3");
    }

    private static long fileSize(Path path) {
        try {
            return Files.size(path);
        } catch (IOException ignored) {
            return Long.MAX_VALUE;
        }
    }

    private static CustomSoundEntry external(Path path) {
        String filename = path.getFileName().toString();
        // The id is the file name as URL-safe Base64 without padding, so it holds no "/", "+" or
        // "=". It stays the same across refreshes while the file name is unchanged.
        String encoded = Base64.getUrlEncoder().withoutPadding().encodeToString(filename.getBytes(StandardCharsets.UTF_8));
        return new CustomSoundEntry("file:" + encoded, displayName(filename), path.toAbsolutePath().normalize());
    }

    private static String displayName(String filename) {
        // Drops the last four characters, which refresh guarantees are ".mp3"; "big_kill-1.mp3"
        // becomes "big kill 1".
        String withoutExtension = filename.substring(0, filename.length() - 4);
        return withoutExtension.replace('_', ' ').replace('-', ' ').trim();
    }
}
