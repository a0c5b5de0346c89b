/*
 * Checks the Forge port under Forge's loader: item and TNT name tags, the HUD text, a kill counted
 * after an attack, the Ice Shatter snow golem and its lifetime, and a custom clip played on a chat
 * kill. Each test writes a config file and then restarts the host, because the base class already
 * started a client on an empty folder.
 */
package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.GameHost;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.golem.SnowGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;

import org.junit.jupiter.api.Test;

/** The Forge port as Forge loads it: the @Mod class and the event handlers. */
class ForgeTest extends ClientTest {
    @Override
    GameHost start() throws Exception {
        return GameHost.forge();
    }

    @Test
    void forgeDrawsTheHudLabelsItemsAndTntAndCountsAnAttackedPlayersKill() throws Exception {
        // The file is written after the base class's start, so the host is started again to read
        // it.
        Files.writeString(configFile(), "killAnimations.enabled=true\nkillAnimations.type=ICE_SHATTER\n");
        host = start();
        host.join("bedwars.test");
        ItemEntity stack = host.item("iron_ingot", 12, 2, 64, 0);
        PrimedTnt tnt = host.tnt(1, 64, 0, 40);
        host.tick();
        assertEquals("12x", stack.getCustomName().getString());
        // The 40-tick fuse is 39 after one tick, shown as 39 / 20 = 1.950s.
        assertEquals("1.950s", tnt.getCustomName().getString());
        assertTrue(tnt.isCustomNameVisible());
        assertTrue(texts().contains("TNT 1.950s"));
        // With the debug screen open Forge posts a second overlay event, and the HUD is still drawn once.
        host.debugScreen = true;
        // The HUD is drawn once even with the debug screen open, so KILLS appears once.
        assertEquals(1, texts().stream().filter("KILLS"::equals).count());
        host.debugScreen = false;

        // Forge fires no join event, so the round's kills may carry over from earlier tests in this JVM.
        int kills = BedWarsState.getRoundKills();
        // An attack on the player followed by a kill line raises the counter by exactly one.
        host.attack(host.player("Steve", 6, 64, 0));
        host.receive("You killed a player (forge)");
        List<String> texts = texts();
        assertEquals(String.valueOf(kills + 1), texts.get(texts.indexOf("KILLS") + 1));
        // Ice Shatter places a snow golem where the victim stood, at 6, 64, 0.
        Entity golem = host.client.level.entitiesForRendering().stream()
                .filter(entity -> entity instanceof SnowGolem).findFirst().orElseThrow();
        assertEquals("6.0 64.0 0.0", golem.position().x + " " + golem.position().y + " " + golem.position().z);
        // The golem lasts 30 ticks, 1.5 s at 20 ticks a second: alive after 29 more ticks and
        // removed on the next.
        ticks(29);
        assertTrue(golem.isAlive());
        host.tick();
        assertTrue(golem.isRemoved());
    }

    @Test
    void forgeScansTheSoundFolderSoAChatKillPlaysTheSelectedClip() throws Exception {
        KillSoundsTest.addClip("Forge_Clip.mp3");
        // The library's id of "Forge_Clip.mp3".
        Files.writeString(configFile(), "killSounds.mode=CUSTOM\nkillSounds.customId=file:Rm9yZ2VfQ2xpcC5tcDM\n");
        host = start();
        host.join("bedwars.test");
        // The sound folder is shared across tests, so the test counts one new WAV file and checks
        // it holds 12672 samples.
        int before = KillSoundsTest.wavs().size();
        host.receive("ForgeVictim was killed by " + host.client.player.getName().getString());
        KillSoundsTest.awaitPlaybacks();
        List<Path> wavs = KillSoundsTest.wavs();
        assertEquals(before + 1, wavs.size());
        assertEquals(12_672, KillSoundsTest.samplesAndPeak(wavs.getLast())[0]);
    }
}
