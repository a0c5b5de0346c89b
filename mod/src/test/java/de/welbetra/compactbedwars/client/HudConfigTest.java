/*
 * Checks the Fabric config: loading an older file with numeric keys, clamping and saving it back,
 * how scaled resource rows stack, and how colour and sound modes cycle and map to their numeric
 * indices. HudConfig is read when a new host is made and written by save, so each test writes the
 * file first and then builds a host.
 */
package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.GameHost;

import org.junit.jupiter.api.Test;

class HudConfigTest extends ClientTest {
    @Test
    void saveKeepsUnknownKeysReadsOlderNumericKeysAndClamps() throws Exception {
        Files.writeString(configFile(), String.join("\n",
                "custom.key=kept", "killAnimations.angelSize=3", "config.version=1.0",
                "accent=5", "kills.accent=2", // global RED, KILLS BLUE
                "text=7", "wool.textMode=gold", "kills.textMode=nonsense", "kills.text=3",
                "panel=3", "kills.panel=1", // global OFF, KILLS DARK
                "potions.max=20", "wool.max=0", "kills.killLabel=7", "kills.scale=500", "killSounds.volume=-5"));
        // A new host reads the file, and save writes it back out.
        host = GameHost.fabric();
        HudConfig.save();
        Properties saved = config();
        // Numeric keys become named modes: global accent 5 is RED, kills accent 2 BLUE, global
        // text 7 RED, and panel 3 OFF with kills panel 1 DARK; a lower-case name is accepted, and
        // an unknown one gives WHITE.
        Map.of("custom.key", "kept", "config.version", "1.2.2",
                        "kills.accentMode", "BLUE", "wool.accentMode", "RED",
                        "resources.textMode", "RED", "wool.textMode", "GOLD", "kills.textMode", "WHITE",
                        "kills.panelMode", "DARK", "tnt.panelMode", "OFF")
                .forEach((key, value) -> assertEquals(value, saved.getProperty(key), key));
        // Out-of-range values are clamped, such as 20 potions to 8, a max of 0 to 1, scale 500 to
        // 200 and volume -5 to 0, and the numeric keys are rewritten to match the modes.
        Map.of("potions.max", "8", "wool.max", "1", "kills.killLabel", "0", "kills.scale", "200",
                        "killSounds.volume", "0", "kills.accent", "2", "kills.text", "0", "kills.panel", "1")
                .forEach((key, value) -> assertEquals(value, saved.getProperty(key), key));
        // The unknown animation key is dropped, while the custom key was kept.
        assertNull(saved.getProperty("killAnimations.angelSize"));

        // A second load and save leaves the file unchanged.
        host = GameHost.fabric();
        HudConfig.save();
        assertEquals(saved, config());
    }

    @Test
    void scaledResourceLinesStackUpFromTheUnscaledBottomLine() throws Exception {
        // Resources are drawn at 150% scale.
        Files.writeString(configFile(), "resources.scale=150\n");
        host = GameHost.fabric();
        host.join("bedwars.test");
        host.give("iron_ingot", 10);
        host.give("gold_ingot", 5);
        // The resource icons, left of the hotbar (the wool icon is right of it).
        List<Float> rows = host.frame().ops.stream().filter(op -> op instanceof GuiGraphicsExtractor.Item item && item.x() < 100)
                .map(op -> ((GuiGraphicsExtractor.Item) op).y()).toList();
        // The bottom line stays 22 above the 240-high screen's bottom; the one above is 16 * 1.5 higher.
        assertEquals(List.of(194.0F, 218.0F), rows);
    }

    @Test
    void colourAndSoundModesCycleAndKeepTheirLegacyIndex() {
        // Cycling forward or back, as the argument selects, gives different neighbours.
        assertEquals(HudColorMode.AQUA, HudColorMode.ORANGE.next(true));
        assertEquals(HudColorMode.LIME, HudColorMode.ORANGE.next(false));
        assertEquals(HudColorMode.BLACK, HudColorMode.WHITE.next(true));
        assertEquals(HudColorMode.WARM, HudColorMode.WHITE.next(false));
        assertEquals(HudColorMode.HOT_PINK, HudColorMode.RAINBOW.next(true));
        assertEquals(KillSoundMode.CUSTOM, KillSoundMode.AUTO.next());
        assertEquals(KillSoundMode.AUTO, KillSoundMode.OFF.next());
        // Ids are read with spaces trimmed and a hyphen in place of the underscore.
        assertEquals(KillSoundMode.CUSTOM_RANDOM, KillSoundMode.fromId(" custom-random", KillSoundMode.OFF));
        // Each mode maps to its numeric index and back; text-only modes come back as HOT_PINK
        // through the accent index, and the accent-only LIME comes back as WHITE through the text
        // index.
        for (HudColorMode mode : HudColorMode.values()) {
            boolean accentOnly = mode == HudColorMode.LIME;
            boolean textOnly = mode == HudColorMode.WARM || mode == HudColorMode.GRAY;
            assertEquals(textOnly ? HudColorMode.HOT_PINK : mode, HudColorMode.fromLegacyAccentIndex(mode.legacyAccentIndex()));
            assertEquals(accentOnly ? HudColorMode.WHITE : mode, HudColorMode.fromLegacyTextIndex(mode.legacyTextIndex()));
        }
    }
}
