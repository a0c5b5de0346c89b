/*
 * Feeds chat lines to the Fabric client and checks the kill counter and the banners drawn in the
 * next frame: a game-over line resets the round, and final-kill banners show any killer's line,
 * cleaned up.
 */
package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BannersTest extends ClientTest {
    @Test
    void bedWarsEndLineResetsTheRoundWithoutCountingAKill() {
        host.receive("You killed Steve");
        assertTrue(texts().contains("1"));
        // This line also contains the words of a kill, but the game-over reset wins and the
        // counter reads 0.
        host.receive("Bed Wars game over: you killed Steve");
        assertTrue(texts().contains("0"));
        assertTrue(texts().contains("Round reset"));
    }

    @Test
    void finalKillBannerShowsCleanedLineForAnyKiller() {
        // Another player's final kill: banner only, formatting stripped, cut to 43 characters and "...".
        host.receive("§cAlexander_Long§7 was knocked into the void by §9Steve§7. §b§lFINAL KILL!");
        assertTrue(texts().contains("FINAL KILL: Alexander_Long was knocked into the void by..."));
        assertTrue(texts().contains("0"));
        // With the user as killer, the final kill also raises the counter to 1.
        host.receive("Steve was killed by Player. FINAL KILL!");
        assertTrue(texts().contains("FINAL KILL: Steve was killed by Player. FINAL KILL!"));
        assertTrue(texts().contains("1"));
    }
}
