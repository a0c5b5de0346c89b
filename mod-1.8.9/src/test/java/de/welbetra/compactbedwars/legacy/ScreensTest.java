/*
 * Drives the legacy settings screens with clicks, drags and the wheel, and checks both what is
 * drawn and what ends up in the config file. Every test starts on the home screen opened by the
 * command, and most read the properties file straight after a click, so each change is written at
 * once.
 */
package de.welbetra.compactbedwars.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreensTest extends GameTest {
  @BeforeEach
  void openHome() throws Exception {
    // The menu opens on the third tick after the command.
    run("join s", "tick", "type /cbh", "tick 3");
  }

  @Test
  void editorSelectsDragsScalesTogglesAndResetsWithConfirmation() throws Exception {
    // Clicking at 210,90 selects the TNT element, whose panel toggle shows on the screen.
    assertHas(run("click HUD Editor", "mouse 210 90 0", "screen"), "\"HUD Panel: On\"");
    // The drag moves TNT by 20,10, the panel click turns its panel off, and the wheel at 238,237
    // selects the XP element and raises its scale from 100 to 110.
    run("drag 210 90 20 10", "release 230 100", "click HUD Panel: On", "scroll 238 237 120");
    assertEquals("20/10/false/110", config().getProperty("tnt.x") + "/" + config().getProperty("tnt.y") + "/" + config().getProperty("tnt.hud") + "/" + config().getProperty("xp.scale"));
    assertHas(run("screen"), "\"Scale: 110%\"");
    // Reset Field acts on the element chosen last, the XP level, and asks first.
    assertHas(run("click Reset Field", "render"), "\"Reset XP Level?\"");
    run("click Cancel");
    assertEquals("110", config().getProperty("xp.scale"));
    run("click Reset Field", "click Reset");
    // Confirming returns to the editor with the XP scale back at 100, while TNT keeps its moved x
    // of 20.
    assertEquals("HudEditorScreen 100 20", screen() + " " + config().getProperty("xp.scale") + " " + config().getProperty("tnt.x"));
    assertHas(run("click Reset All", "render"), "\"Reset all HUD settings?\"");
    run("click Reset");
    // Reset All puts TNT back at x 0 with its panel on.
    assertEquals("0 true", config().getProperty("tnt.x") + " " + config().getProperty("tnt.hud"));
  }

  @Test
  void messagesScreenTurnsTheFinalKillBannerOff() throws Exception {
    // The banner setting is written as soon as it is toggled.
    assertHas(run("click Messages", "click Final Kill Message: On", "screen"), "\"Final Kill Message: Off\"");
    assertEquals("false", config().getProperty("messages.finalKill"));
    run("click Done");
    assertEquals("ConfigHomeScreen", screen());
    // After closing the menu, a final-kill line no longer draws a banner.
    assertLacks(run("esc", "chat A was slain by B. FINAL KILL!", "render"), "FINAL KILL:");
  }

  @Test
  void animationSettingsPreviewReturnsToTheScreen() throws Exception {
    // The home screen marks the animation menu as new until it has been visited.
    assertHas(run("render"), "\"NEW!\"");
    // The gear opens the Thunder Strike settings, and clicking the strike count raises it from 1
    // to 2.
    run("click Kill Animations", "click ⚙", "click Lightning Strikes: 1");
    assertEquals("2", config().getProperty("animations.thunder.strikes"));
    String preview = run("click Preview Animation", "tick 7", "particles", "sounds");
    // The preview closes the screen; two strikes give 2 × 4 = 8 spark particles, and a preview
    // plays no sound.
    assertHas(preview, "[screen] none", "[particles] {FIREWORKS_SPARK=8}");
    assertLacks(preview, "[sound]");
    // After about two seconds the settings screen comes back.
    run("wait 1900", "tick");
    assertEquals("AnimationSettingsScreen", screen());
    run("click Done", "click Done");
    // Leaving the animation menu clears the new mark.
    assertLacks(run("render"), "\"NEW!\"");
  }

  @Test
  void customSoundLibraryListsTogglesAndSkipsDisabledSounds() throws Exception {
    Path folder = dir.resolve("config/compact-bedwars-hud/kill_sounds");
    // Only the two MP3 files are sound candidates; the text file is not listed.
    for (String name : new String[] { "a.mp3", "b_sound.mp3", "notes.txt" })
      Files.createFile(folder.resolve(name));
    run("click Kill Animations", "click Mode: Auto");
    // In custom mode with nothing selected, the preview button is disabled.
    assertHas(run("screen"), "\"Selected: None\"", "\"Preview Sound\" 90,201 300x20 disabled");
    String library = run("click Sound Library", "click Refresh", "click On: a", "screen");
    // File names are shown without their extension and with underscores as spaces.
    assertHas(library, "\"Off: a\"", "\"On: b sound\"");
    assertLacks(library, "notes");
    // The disabled list holds the library id of the file that was turned off.
    assertEquals("file:YS5tcDM", config().getProperty("sounds.disabled"));
    // Clicking the selection skips the disabled sound and picks the other one, and the preview
    // button becomes active.
    assertHas(run("click Done", "click Selected:", "screen"), "\"Selected: b sound\"", "\"Preview Sound\" 90,201 300x20\n");
  }
}
