/*
 * Drives the legacy client through text commands and checks its HUD frame, chat-driven kill
 * counting, the sidebar-based enemy banner, name tags on nearby entities and kill detection on a
 * local world. Each test starts on a fresh game folder from the base class, feeds commands through
 * run and matches substrings of the printed output, so positions and colours are pinned exactly.
 */
package de.welbetra.compactbedwars.legacy;

import org.junit.jupiter.api.Test;

class HudTest extends GameTest {
  @Test
  void hudDrawsResourcesWoolKillsTntXpAndPotionsFromThePlayer() throws Exception {
    // Three stacks of 64 iron add up to the 192 on the iron line, and the two wool colours give 20
    // + 12 = 32 beside the wool icon; the one tick lowers the 66-tick fuse to 65, shown as 65 / 20
    // = 3.250s.
    run("join s", "give iron_ingot 64", "give iron_ingot 64", "give iron_ingot 64", "give gold_ingot 7", "give wool:14 20", "give wool:3 12",
        "xp 12", "effect speed 901", "effect fire_resistance 301", "effect invisibility 80000", "tnt 3 0 4 66", "tick");
    // The effect times are whole seconds of the remaining ticks: 901 / 20 = 45.05 shows as 0:45
    // and 301 / 20 = 15.05 as 0:15.
    String frame = run("render");
    assertHas(frame, "item \"iron_ingot\" 103,248", "text \"192\" 127,253 #FFFFFFFF shadow", "item \"gold_ingot\" 103,232", "text \"7\" 127,237",
        "item \"wool:14\" 344,224", "text \"32\" 363,228", "text \"KILLS\" 346,251", "text \"0\" 395,251 #FFFF2E9F",
        "text \"TNT 3.250s\" 210,33", "text \"12\" 234,235 #FFFF2E9F", "text \"12\" 235,235 #FF000000",
        "text \"Speed 0:45\" 8,174", "text \"Fire Resi 0:15\" 8,163");
    // No diamonds or emeralds were given, so those lines are absent, and the invisibility effect
    // is not listed even though it is active.
    assertLacks(frame, "diamond", "emerald", "Invis");
  }

  @Test
  void chatCountsOwnKillsOnceAndShowsFinalKillAndRoundReset() throws Exception {
    run("join s", "player Enemy 4 64 4", "tick");
    // The same kill line twice counts once, so the counter reads 1; the third line is another
    // player's final kill, which only shows the banner.
    run("chat Enemy was killed by Player.", "chat Enemy was killed by Player.", "chat Other was slain by Someone. FINAL KILL!");
    assertHas(run("render"), "text \"1\" 395,246", "text \"+1\"", "FINAL KILL: Other was slain by Someone. FINAL KILL!");
    // The counted kill spawns a lightning bolt and plays thunder at pitch 0.80 on the next tick.
    assertHas(run("tick", "entities", "sounds"), "EntityLightningBolt", "ambient.weather.thunder volume 1.00 pitch 0.80");
    // With the automatic sound on, the bolt's own thunder is heard too, on its first tick.
    assertHas(run("tick", "sounds"), "ambient.weather.thunder (bolt)");
    // The user's own final death and a kill by a longer name that begins with "Player" count nothing.
    assertLacks(run("chat Player was killed by Enemy. FINAL KILL!", "render"), "text \"2\"");
    assertLacks(run("chat Enemy was killed by Player2.", "render"), "text \"2\"");
    // A game-over line sets the counter back to 0 and shows the round-reset banner; the 0 is drawn
    // at y 251, where the 1 after a kill was at 246.
    String reset = run("chat Bed Wars game over! Winner: Red", "render");
    assertHas(reset, "text \"0\" 395,251", "\"Round reset\"");
  }

  @Test
  void lastEnemyBannerWhenTwoOfFourSidebarTeamsAreLeft() throws Exception {
    // Red and Yellow still have a tick while Blue and Green are crossed, so two teams remain; the
    // player's team prefix matches Red, leaving one enemy team.
    run("join s", "sidebar §e§lBED WARS", "score §cR §fRed: §a✓", "score §9B §fBlue: §c✘", "score §aG §fGreen: §c✖", "score §eY §fYellow: §a✓",
        "team Player Team1 §c", "tick");
    assertHas(run("render"), "text \"ONLY 1 ENEMY TEAM LEFT!\" 171,70 #FFFF3333");
  }

  @Test
  void itemCountsAndTntFusesBecomeNameTagsNearby() throws Exception {
    // Only the iron stack at 3,0,3 and the TNT at 4,0,4 get visible tags; the single gold ingot
    // gets an empty name, and the diamonds at x 30 and the TNT at x 50 are too far away.
    run("join s", "item iron_ingot 5 3 0 3", "item gold_ingot 1 2 0 2", "item diamond 7 30 0 0", "tnt 4 0 4 66", "tnt 50 0 0 66", "tick");
    assertHas(run("entities"), "EntityItem #2 3.0 0.0 3.0 name=\"5x\" tag", "EntityItem #3 2.0 0.0 2.0 name=\"\"\n",
        "EntityItem #4 30.0 0.0 0.0 name=\"\"\n", "EntityTNTPrimed #5 4.0 0.0 4.0 name=\"§e3.250s\" tag", "EntityTNTPrimed #6 50.0 0.0 0.0 name=\"\"\n");
  }

  @Test
  void attackedPlayerVanishingOnALocalWorldCountsAKill() throws Exception {
    // On a local world, attacking a player who then vanishes from the world counts as a kill and
    // spawns lightning, without any chat line.
    run("join local", "localserver on", "player Victim 2 64 3", "tick", "attack Victim", "remove Victim", "tick");
    assertHas(run("render"), "text \"1\" 395,246");
    assertHas(run("entities"), "EntityLightningBolt");
  }
}
