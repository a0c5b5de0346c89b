/*
 * Checks the Fabric kill animations: cycling the type on the animation screen with each type's own
 * settings screen, the preview closing the screen and reopening it after a delay, and every type
 * spawning its visuals at the victim and removing them after its duration. The third test moves
 * HudConfig on with nextKillAnimationType after each type, so the configured type keeps pace with
 * the loop over KillAnimationType values.
 */
package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class KillAnimationsTest extends ClientTest {
    @Test
    void typeCyclesAndEachTypeHasItsOwnSettings() throws Exception {
        // With no animation chosen, the preview is disabled and the gear button does not exist.
        openAnimations();
        assertEquals("Animation: None", label("Animation: "));
        assertFalse(host.widget("Preview Animation").active);
        assertThrows(IllegalArgumentException.class, () -> host.widget("⚙"));
        // The linked map keeps insertion order, which must match the order in which each click
        // moves to the next type.
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("Thunder Strike", "Lightning Strikes: 1");
        settings.put("Blood Moon", "Blood Intensity: Normal|Blood Duration: 2s");
        settings.put("Void Collapse", "Black Hole Size: Normal");
        settings.put("Fire Pillar", "Flame Color: Orange|Pillar Height: Normal");
        settings.put("Ice Shatter", "Snow Golem Duration: 1.5s");
        settings.put("Grave Spawn", "Grave Duration: 5s|Show Player Name: On");
        for (Map.Entry<String, String> type : settings.entrySet()) {
            host.click("Animation: ");
            assertEquals("Animation: " + type.getKey(), label("Animation: "));
            host.click("⚙");
            assertInstanceOf(KillAnimationSettingsScreen.class, host.client.gui.screen());
            assertTrue(texts().contains(type.getKey() + " Settings"));
            // Each settings screen lists the type's options, then the preview and the back button,
            // in that order.
            assertEquals(type.getValue() + "|Preview Animation|Back", String.join("|", host.client.gui.screen()
                    .children().stream().map(widget -> widget.getMessage().getString()).toList()));
            host.click("Back");
        }
        // The last type chosen is stored; one more click wraps to None and stores the animations
        // as disabled.
        assertEquals("GRAVE_SPAWN", config().getProperty("killAnimations.type"));
        host.click("Animation: ");
        assertEquals("Animation: None", label("Animation: "));
        assertEquals("false", config().getProperty("killAnimations.enabled"));
        // Back home the NEW! tag is gone.
        host.click("Done (Esc)");
        assertEquals("Kill Animations & Sounds", label("Kill Animations"));
    }

    @Test
    void previewClosesTheScreenAndBringsItBackAfterTheDelay() throws Exception {
        openAnimations();
        host.click("Animation: ");
        host.click("⚙");
        // The strike count goes from 1 to 2 and is stored at once.
        host.click("Lightning Strikes: 1");
        assertEquals("2", config().getProperty("killAnimations.thunderStrikeCount"));
        Screen settings = host.client.gui.screen();
        host.click("Preview Animation");
        // The preview closes the screen and strikes twice.
        assertNull(host.client.gui.screen());
        assertEquals(2, visuals().stream().filter(entity -> entity instanceof LightningBolt).count());
        // The screen is still closed after about one second and is back, as the same object, after
        // about 1.95 seconds.
        Thread.sleep(1000);
        host.tick();
        assertNull(host.client.gui.screen());
        Thread.sleep(950);
        host.tick();
        assertSame(settings, host.client.gui.screen());
    }

    @Test
    void everyTypeSpawnsItsVisualsAtTheVictimAndTheyAreGoneAfterItsDuration() {
        // Durations are in ticks: the visuals must survive one tick fewer and be gone on the next.
        Map<KillAnimationType, Integer> durations = Map.of(KillAnimationType.THUNDER_STRIKE, 8,
                KillAnimationType.BLOOD_MOON, 40, KillAnimationType.VOID_COLLAPSE, 54,
                KillAnimationType.FIRE_PILLAR, 42, KillAnimationType.ICE_SHATTER, 30, KillAnimationType.GRAVE_SPAWN, 100);
        // These are the live logs of the particle engine and the sound manager, cleared before
        // each type.
        List<?> particles = host.client.particleEngine.created;
        List<String> sounds = host.client.getSoundManager().log;
        // The victim stands at 10, 64, 0, and one tick puts it in the world before the kills.
        host.player("Steve", 10, 64, 0);
        host.tick();
        for (KillAnimationType type : KillAnimationType.values()) {
            particles.clear();
            sounds.clear();
            // The type name makes each kill line different.
            host.receive("Steve was killed by Player (" + type + ")");
            List<Entity> visuals = visuals();
            // Only NONE plays no sound and spawns neither entities nor particles.
            assertEquals(type != KillAnimationType.NONE, sounds.stream().anyMatch(line -> line.startsWith("play ")), type.name());
            assertEquals(type != KillAnimationType.NONE, !visuals.isEmpty() || !particles.isEmpty(), type.name());
            for (Entity entity : visuals) {
                // Armor stands hold their item 1.42 above their feet.
                assertTrue(entity.position().distanceToSqr(new Vec3(10, 63, 0)) < 4, type.name());
            }
            if (type == KillAnimationType.GRAVE_SPAWN) {
                // The grave shows the victim's name on a visible tag.
                assertTrue(visuals.stream().anyMatch(entity -> entity.isCustomNameVisible()
                        && entity.getCustomName().getString().equals("R.I.P. Steve")));
            }
            if (type == KillAnimationType.NONE) {
                HudConfig.nextKillAnimationType();
                continue;
            }
            // The visuals are unchanged one tick before the end, all removed on the final tick,
            // and no particles follow in the two ticks after.
            ticks(durations.get(type) - 1);
            assertEquals(visuals, visuals(), type.name());
            host.tick();
            assertEquals(List.of(), visuals(), type.name());
            particles.clear();
            ticks(2);
            assertEquals(List.of(), particles, type.name());
            HudConfig.nextKillAnimationType();
        }
    }

    private void openAnimations() {
        host.type("/cbh");
        ticks(3);
        assertEquals("Kill Animations & Sounds  NEW!", label("Kill Animations"));
        host.click("Kill Animations");
        assertInstanceOf(KillAnimationsConfigScreen.class, host.client.gui.screen());
    }

    private String label(String start) {
        AbstractWidget widget = host.widget(start);
        return widget.getMessage().getString();
    }

    /** The world's entities other than players: what the animations spawned. */
    private List<Entity> visuals() {
        // Players are left out, so only what the animation spawned remains.
        return host.client.level.entitiesForRendering().stream().filter(entity -> !(entity instanceof Player)).toList();
    }
}
