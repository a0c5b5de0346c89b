/*
 * Checks what the legacy mod sets up at start and shows once: default config values and the sound
 * folder, four command aliases, a key binding, the event handler, the release notes on the main
 * menu and the welcome chat line. Restarting with start() keeps the same game folder, so a second
 * client sees what the first one wrote.
 */
package de.welbetra.compactbedwars.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
  @Test
  void initWritesDefaultsAndRegistersCommandKeyAndHandlers() throws Exception {
    assertEquals("THUNDER_STRIKE", config().getProperty("animations.type"));
    assertEquals("AUTO", config().getProperty("sounds.mode"));
    assertTrue(Files.isDirectory(dir.resolve("config/compact-bedwars-hud/kill_sounds")));
    // All four aliases are registered, in this order.
    assertEquals(List.of("cbh", "compactbedwars", "compacthud", "compactbedwarshud"), List.copyOf(ClientCommandHandler.instance.commands.keySet()));
    KeyBinding key = ClientRegistry.KEYS.get(0);
    // Key code 0 means the key starts unbound.
    assertEquals("Open Compact BedWars HUD/0/Compact BedWars HUD", key.description + "/" + key.keyCode + "/" + key.category);
    assertEquals("Events", MinecraftForge.EVENT_BUS.listeners.get(0).getClass().getSimpleName());
  }

  @Test
  void commandAliasesAndKeyOpenTheMenuOnTheThirdTick() throws Exception {
    run("join server", "tick");
    for (String open : List.of("type /cbh", "type /compactbedwars", "type /compacthud", "type /compactbedwarshud", "key Open Compact")) {
      // After the command or key press, two ticks still show no screen, and the menu opens on the
      // third.
      run(open, "tick 2");
      assertEquals("none", screen(), open);
      run("tick");
      assertEquals("ConfigHomeScreen", screen(), open);
      run("esc");
    }
  }

  @Test
  void releaseNotesShowOnceOnTheMainMenu() throws Exception {
    run("tick");
    assertEquals("ReleaseNotesScreen", screen());
    // The release notes open over the main menu on the first tick, with the survey checkbox
    // unticked.
    assertHas(run("render"), "What's new in Compact BedWars HUD 1.2.2", "[ ] Send my name and vote");
    run("click Got it", "tick 2");
    assertEquals("GuiMainMenu", screen());
    // Closing the notes records their version, so a restarted client on the same folder goes
    // straight to the main menu.
    assertEquals("1.2.2", config().getProperty("ui.lastShownReleasePopupVersion"));
    start();
    run("tick 2");
    assertEquals("GuiMainMenu", screen());
  }

  @Test
  void welcomeLineOncePerConnection() throws Exception {
    String welcome = "[chat] §dCompact BedWars HUD 1.2.2 §7- Open settings with §e/cbh";
    // Splitting with limit -1 keeps every piece, so the number of pieces minus one is how often
    // the welcome line appeared: exactly once in three ticks.
    assertEquals(1, run("join a", "tick 3").split(java.util.regex.Pattern.quote(welcome), -1).length - 1);
    // Leaving and joining again shows the line once more.
    assertHas(run("leave", "tick", "join b", "tick"), welcome);
  }
}
