/*
 * Checks the legacy kill animations: one test previews every type from the menu, checking its
 * particles, any extra entities, and that all of it has ended once the animation's tick count has
 * passed; the other writes a config file and restarts the client so a colour option is read from
 * disk. Each preview leaves the menu, so the loop reopens it and clicks the animation button to
 * move on to the next type.
 */
package de.welbetra.compactbedwars.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class KillEffectsTest extends GameTest {
  @Test
  void eachKillEffectSpawnsItsParticlesAndEndsAfterItsDuration() throws Exception {
    run("join s", "tick", "type /cbh", "tick 3", "click Kill Animations");
    // Each row holds the button name, the number of ticks the animation lasts and the particle
    // counts expected on its first tick.
    String[][] effects = { { "Thunder Strike", "36", "{FIREWORKS_SPARK=4}" }, { "Blood Moon", "42", "{REDSTONE=8, SPELL_MOB=10}" },
        { "Void Collapse", "36", "{PORTAL=12, SMOKE_LARGE=1}" }, { "Fire Pillar", "36", "{FLAME=9, LAVA=1}" },
        { "Ice Shatter", "36", "{SNOW_SHOVEL=9, WATER_SPLASH=9}" }, { "Grave Spawn", "65", "{SMOKE_LARGE=12, SPELL_WITCH=2}" } };
    for (String[] effect : effects) {
      assertHas(run("screen"), "\"Animation: " + effect[0] + "\"");
      String first = run("click Preview Animation", "tick", "particles", "entities");
      assertHas(first, "[particles] " + effect[2]);
      if (effect[0].equals("Thunder Strike"))
        assertHas(first, "EntityLightningBolt");
      if (effect[0].equals("Grave Spawn"))
        assertHas(first, "EntityArmorStand #-1500000000 0.0 0.2 3.0 name=\"§7Player\" tag invisible");
      // Ticking one less than the duration, then three more, must leave no particles, armor
      // stands, bolts or sounds behind.
      String end = run("tick " + (Integer.parseInt(effect[1]) - 1), "particles", "tick 3", "particles", "entities", "sounds");
      assertHas(end, "[particles] {}");
      assertLacks(end, "EntityArmorStand", "EntityLightningBolt", "[sound]");
      // Reopening the menu and clicking the animation button moves to the next type; after Grave
      // Spawn it wraps round to None.
      run("type /cbh", "tick 3", "click Kill Animations", "click Animation:");
    }
    // With None selected there is nothing to preview, so the button is drawn disabled.
    assertHas(run("screen"), "\"Animation: None\"", "\"Preview Animation\" 90,52 300x20 disabled");
  }

  @Test
  void blueFirePillarGivesItsSpellParticlesABlueColour() throws Exception {
    // The file is written before start() builds a new client, which then reads it.
    Files.writeString(dir.resolve("config/compact-bedwars-hud-1.8.9.properties"), "animations.type=FIRE_PILLAR\nanimations.fire.color=BLUE\n");
    start();
    run("join s", "player Enemy 4 64 4", "tick", "chat Enemy was killed by Player.", "tick");
    // Mob-spell particles read their velocity as red, green and blue.
    List<String> spell = client.mc.field_71441_e.particles.stream().filter(p -> p.startsWith("SPELL_MOB")).toList();
    // Nine of the spell particles carry the pure-blue velocity 0, 0, 1.
    assertEquals(9, spell.stream().filter(p -> p.endsWith("velocity 0.00 0.00 1.00")).count(), () -> spell.toString());
  }
}
