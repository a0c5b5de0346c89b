/*
 * Drives the kill-sound settings screens through the simulated client host and checks which sound
 * a chat kill line starts. An MP3 playback is detected as a live thread whose name is a fixed
 * prefix followed by the sound's library id. `seen` holds the threads already counted, so
 * `played()` reports only playbacks that are new since its last call, and `@BeforeEach` first
 * fills it with threads left over from earlier tests. Audio that actually reached the output is
 * read back as mono 16-bit WAV files from a directory named by a system property. Each test ends
 * by stopping any preview and joining the playback threads, so no sound carries into the next
 * test.
 */
package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Kill sounds as the settings screens set them up and kills in chat play them. */
class KillSoundsTest extends ClientTest {
    /**
     * `played()` strips this prefix from a thread name to get the sound id.
     */
    private static final String THREAD = "CompactBedWars-MP3-";
    /**
     * Resolved once when the class loads; while the directory does not exist, `wavs()` returns an
     * empty list instead of failing.
     */
    private static final Path AUDIO = Path.of(System.getProperty("standin.audio.dir"));
    /**
     * A thread goes in here once it has been reported; `Set.add` returns false for a repeat, so no
     * playback is counted twice.
     */
    private final Set<Thread> seen = new HashSet<>();
    /**
     * Static so that victim names stay unique across every test in the class, since JUnit builds a
     * fresh instance for each test by default.
     */
    private static int kills;

    @BeforeEach
    void markOldPlaybacks() {
        // Without this, a thread still running from an earlier test would look like a playback
        // that this test started.
        seen.addAll(playbacks());
    }

    @AfterEach
    void stopSounds() throws Exception {
        // The preview is stopped first so that the join below does not wait out a full clip, which
        // can take up to 3 s per thread.
        KillSoundManager.stopPreview();
        awaitPlaybacks();
    }

    @Test
    void customKillPlaysSelectedClipAtConfiguredVolume() throws Exception {
        addClip("Kill_Sound-One.mp3");
        openAnimationsScreen();
        host.click("Sound Mode: Auto");
        host.click("Kill Sound Volume");
        // After one click, the volume control reads 50%, and this level is checked again in the
        // recorded samples below.
        assertNotNull(host.widget("Kill Sound Volume: 50%"));
        // The gear button opens the sound list, where clicking a file's display name selects it.
        host.click("⚙");
        host.click("Kill Sound One");
        assertNotNull(host.widget("Selected: Kill Sound One"));
        host.click("Back");
        assertNotNull(host.widget("Custom Sound: Kill Sound One"));
        host.click("Done (Esc)");
        host.click("Done (Esc)");
        // Two Done clicks close first the sound options and then the settings home, so no screen
        // is left open when the kill arrives.
        assertNull(host.client.gui.screen());

        // The new recording is taken to be the last file in sorted order, and the count shows that
        // exactly one file was added.
        int before = wavs().size();
        kill();
        assertEquals(id("Kill_Sound-One.mp3"), played());
        awaitPlaybacks();
        List<Path> files = wavs();
        assertEquals(before + 1, files.size());
        int[] clip = samplesAndPeak(files.getLast());
        // The bundled test clip always decodes to 12,672 samples; the peak is expected at 15,684 /
        // 2 = 7,842 within 1, which matches the 50% volume set above.
        assertEquals(12_672, clip[0]);
        assertEquals(15_684 / 2, clip[1], 1);
    }

    @Test
    void autoPlaysTheAnimationSoundAndOffPlaysNothing() {
        openAnimationsScreen();
        // One click moves the animation away from None; in Auto mode, the chosen animation's game
        // sound is what a kill plays.
        host.click("Animation: None");
        host.click("Done (Esc)");
        host.click("Done (Esc)");
        List<String> log = host.client.getSoundManager().log;
        kill();
        assertEquals(List.of("play entity.lightning_bolt.impact pitch 1.15 volume 0.650"), log);
        // A second kill stops the running sound before playing it again, so the log ends up with
        // play, stop and play, which makes three entries.
        kill();
        assertEquals("stop entity.lightning_bolt.impact pitch 1.15 volume 0.650", log.get(1));
        assertEquals(3, log.size());

        log.clear();
        openAnimationsScreen();
        // Each click advances the mode once: Auto, Custom, Custom Random and then Off.
        host.click("Sound Mode: Auto");
        host.click("Sound Mode: Custom");
        host.click("Sound Mode: Custom Random");
        assertNotNull(host.widget("Sound Mode: Off"));
        kill();
        // In Off mode, no game sound is played and no MP3 thread is started.
        assertTrue(log.stream().noneMatch(line -> line.startsWith("play")), log.toString());
        assertNull(played());
    }

    @Test
    void soundsScreenPreviewsEachFileAndADisabledSelectionIsSilent() throws Exception {
        addClip("Alpha.mp3");
        addClip("Beta_Two.mp3");
        // A file without the MP3 extension must not show up in the list.
        Files.writeString(CustomSoundLibrary.soundFolder().resolve("notes.txt"), "not a sound");
        openAnimationsScreen();
        host.click("Sound Mode: Auto");
        host.click("⚙");
        // The first two children are other controls; each file then takes three widgets (its name
        // with underscores shown as spaces and no extension, an On/Off toggle and a preview
        // button).
        assertEquals(List.of("Alpha", "On", "▶", "Beta Two", "On", "▶"), labels().subList(2, 8));
        assertTrue(text().contains("2 enabled  •  Page 1/1"));

        int before = wavs().size();
        // Both preview buttons carry the same label, so the button is picked by its position
        // instead of by `host.click`.
        clickNth("▶", 0);
        assertEquals(id("Alpha.mp3"), played());
        // Waits up to 2 s for the first preview's WAV to appear, so that the second preview starts
        // while the first one is still playing.
        for (long end = System.currentTimeMillis() + 2000; wavs().size() == before && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        clickNth("▶", 1);
        assertEquals(id("Beta_Two.mp3"), played());
        KillSoundManager.stopPreview();
        awaitPlaybacks();
        // The first preview's device line was cut off when the second started.
        assertTrue(samplesAndPeak(wavs().get(before))[0] < 12_672);

        // Clicking the name selects Alpha, and its toggle then disables it; the selection remains
        // but is Off, so a kill stays silent.
        host.click("Alpha");
        host.click("On");
        assertEquals(List.of("Selected: Alpha", "Off"), labels().subList(2, 4));
        kill();
        assertNull(played());
    }

    @Test
    void customRandomAlternatesEnabledSoundsAsTheScreenChangesThem() throws Exception {
        addClip("Alpha.mp3");
        addClip("Beta.mp3");
        openAnimationsScreen();
        host.click("Sound Mode: Auto");
        host.click("Sound Mode: Custom");
        // The button shows how many sounds are enabled and opens the list; the first toggle there
        // belongs to Alpha.
        host.click("Custom Random: 2 enabled sounds");
        host.click("On");
        assertTrue(text().contains("1 enabled"));
        // With Beta as the only enabled sound, every kill plays it.
        for (int i = 0; i < 3; i++) {
            kill();
            assertEquals(id("Beta.mp3"), played());
        }

        addClip("Gamma.mp3");
        // A file copied in after the list was built appears only after the refresh button is
        // clicked.
        host.click("Refresh MP3 Files");
        assertNotNull(host.widget("Gamma"));
        String last = null;
        // No sound plays twice in a row, and with exactly two enabled candidates this means the
        // two strictly alternate over all eight kills.
        for (int i = 0; i < 8; i++) {
            kill();
            String now = played();
            assertTrue(now.equals(id("Beta.mp3")) || now.equals(id("Gamma.mp3")), now);
            assertNotEquals(last, now);
            last = now;
        }

        host.click("Disable All");
        // Only the On/Off toggles are kept, and after Disable All all three show Off.
        assertEquals(List.of("Off", "Off", "Off"), labels().stream().filter(l -> l.matches("On|Off")).toList());
        kill();
        assertNull(played());
        host.click("Enable All");
        assertTrue(text().contains("3 enabled"));
        kill();
        assertNotNull(played());
    }

    private void openAnimationsScreen() {
        host.type("/cbh");
        // Commands open the settings a few ticks late, so three ticks pass before the home screen
        // can be clicked.
        ticks(3);
        host.click("Kill Animations & Sounds");
    }

    /** A kill of our own in chat; names differ, as a repeated line within 750 ms counts once. */
    private void kill() {
        // Pre-incrementing gives Victim1, Victim2 and so on, so no two kill lines are alike.
        host.receive("Victim" + ++kills + " was killed by " + host.client.player.getName().getString());
    }

    static void addClip(String name) throws Exception {
        try (InputStream clip = KillSoundsTest.class.getResourceAsStream("/sounds/test_clip.mp3")) {
            // `Files.copy` throws if a file with this name is already in the folder.
            Files.copy(clip, CustomSoundLibrary.soundFolder().resolve(name));
        }
    }

    /** The library's id for the file, as the playback thread names it. */
    private static String id(String file) {
        // The test fails right here if no library entry has this file name.
        return CustomSoundLibrary.allSounds().stream()
                .filter(sound -> sound.filePath().getFileName().toString().equals(file)).findFirst().orElseThrow().id();
    }

    /** The id of the MP3 whose playback started since the last call, or null. */
    private String played() {
        // Only the first unseen thread is returned on each call, in the set's own iteration order.
        for (Thread thread : playbacks()) {
            if (seen.add(thread)) {
                return thread.getName().substring(THREAD.length());
            }
        }
        return null;
    }

    /**
     * `Thread.getAllStackTraces` covers only live threads, so playbacks that have finished are not
     * listed.
     */
    private static List<Thread> playbacks() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith(THREAD)).toList();
    }

    static void awaitPlaybacks() throws InterruptedException {
        for (Thread thread : playbacks()) {
            // Waits at most 3 s for each thread and moves on even if the thread is still running.
            thread.join(3000);
        }
    }

    static List<Path> wavs() throws Exception {
        if (!Files.isDirectory(AUDIO)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(AUDIO)) {
            return files.filter(f -> f.toString().endsWith(".wav")).sorted().toList();
        }
    }

    /** Sample count and peak of a mono 16-bit WAV file. */
    static int[] samplesAndPeak(Path wav) throws Exception {
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(wav)).order(ByteOrder.LITTLE_ENDIAN);
        // In the canonical 44-byte WAV header, bytes 40 to 43 give the data size; at 2 bytes per
        // sample, a size of 25,344 gives 12,672 samples.
        int count = data.getInt(40) / 2;
        int peak = 0;
        for (int i = 0; i < count; i++) {
            // The `short` is widened to `int` before `Math.abs`, so -32768 becomes 32768 instead
            // of staying negative.
            peak = Math.max(peak, Math.abs(data.getShort(44 + i * 2)));
        }
        return new int[] {count, peak};
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        host.client.gui.screen().children().forEach(widget -> labels.add(widget.getMessage().getString()));
        return labels;
    }

    private String text() {
        StringBuilder text = new StringBuilder();
        // Keeps only the text draw operations of the rendered frame, one per line.
        host.frame().ops.forEach(op -> text.append(op instanceof Text t ? t.text() + "\n" : ""));
        return text.toString();
    }

    private void clickNth(String label, int index) {
        Screen screen = host.client.gui.screen();
        AbstractWidget widget = screen.children().stream()
                .filter(w -> w.getMessage().getString().equals(label)).toList().get(index);
        // Presses button 0 one pixel inside the widget's top-left corner, which lands inside the
        // chosen button.
        screen.mouseClicked(new MouseButtonEvent(widget.getX() + 1, widget.getY() + 1, 0), false);
    }
}
