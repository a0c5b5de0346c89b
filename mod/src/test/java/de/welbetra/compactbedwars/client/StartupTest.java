package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class StartupTest extends ClientTest {
    @Test
    void startWritesDefaultConfigAndKillSoundFolder() throws Exception {
        Properties config = config();
        assertEquals("1.2.2", config.getProperty("config.version"));
        assertEquals("HOT_PINK", config.getProperty("kills.accentMode"));
        assertEquals("WHITE", config.getProperty("kills.textMode"));
        assertEquals("SOFT", config.getProperty("kills.panelMode"));
        assertEquals("5", config.getProperty("potions.max"));
        assertEquals("100", config.getProperty("wool.scale"));
        assertEquals("true", config.getProperty("messages.finalKill"));
        assertEquals("NONE", config.getProperty("killAnimations.type"));
        assertEquals("AUTO", config.getProperty("killSounds.mode"));
        assertEquals("100", config.getProperty("killSounds.volume"));
        assertTrue(Files.isDirectory(FabricLoader.getInstance().getConfigDir().resolve("compact-bedwars-hud/kill_sounds")));
    }

    @Test
    void ownKillLinesRaiseTheDrawnKillCounter() {
        assertTrue(texts().containsAll(List.of("KILLS", "0")));
        // Another player's kill counts nothing (and makes the next line new for the repeat check).
        host.receive("Alex was killed by Bob");
        assertTrue(texts().contains("0"));
        host.receive("You killed Steve");
        assertTrue(texts().containsAll(List.of("KILLS", "1", "+1")));
        // The user is "Player": kills by name, in English and German; a repeat within 750 ms is dropped.
        host.receive("Steve was shot by Player");
        host.receive("Steve was shot by Player");
        assertTrue(texts().contains("2"));
        host.receive("Alex wurde von Player getötet");
        assertTrue(texts().contains("3"));
        host.receive("Steve was killed by Alex");
        assertTrue(texts().contains("3"));
        // The user's own final death and a kill by a longer name that begins with "Player" count nothing.
        host.receive("Player was killed by Steve. FINAL KILL!");
        assertTrue(texts().contains("3"));
        host.receive("Alex was killed by Player2");
        assertTrue(texts().contains("3"));
    }
}
