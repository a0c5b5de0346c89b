/*
 * Checks how `KillTracker` matches chat kill lines to tracked players: `findVictim` for the user's
 * own kills, `findObservedVictim` for kills seen between others, and players remembered where they
 * were last seen after leaving. `victim()` reduces a result to its name and x coordinate, so that
 * one assertion covers both the identity and the remembered position.
 */
package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class KillTrackerTest extends ClientTest {
    /**
     * A null result stays null so that `assertNull` can check for no match.
     */
    private static String victim(KillVictim victim) {
        return victim == null ? null : victim.name() + " " + victim.position().x;
    }

    @Test
    void ownKillVictimIsAWholeSeenNameOrTheLastAttacked() {
        host.player("Steve", 10, 64, 5);
        host.player("Steve_x", 20, 64, 5);
        host.player("Al", 30, 64, 5);
        host.tick();
        // Formatting codes are stripped, and only a whole name matches, so "Steve" and "Steve_x"
        // are kept apart.
        assertEquals("Steve 10.0", victim(KillTracker.findVictim("You killed §cSteve§r!")));
        assertEquals("Steve_x 20.0", victim(KillTracker.findVictim("You killed Steve_x")));
        assertEquals("Steve 10.0", victim(KillTracker.findVictim("You killed Steve (assist: Al)")));
        // "Stevenson" is not a whole name that has been seen, so nothing matches until a player
        // has been attacked; after that, the last attacked player is returned.
        assertNull(KillTracker.findVictim("You killed Stevenson"));
        host.attack(host.entity("Al"));
        assertEquals("Al 30.0", victim(KillTracker.findVictim("You killed Stevenson")));
        // A player who left the world is still found where last seen.
        host.player("Steve", 12, 64, 5);
        host.tick();
        host.remove("Steve");
        host.tick();
        assertEquals("Steve 12.0", victim(KillTracker.findVictim("You killed Steve")));
    }

    @Test
    void observedVictimSitsByTheMarkerAndIsNeverTheUser() {
        host.player("Steve", 10, 64, 5);
        host.player("Alex", 20, 64, 5);
        host.tick();
        assertEquals("Steve 10.0", victim(KillTracker.findObservedVictim("Steve was killed by Alex", "Player")));
        assertEquals("Steve 10.0", victim(KillTracker.findObservedVictim("Alex killed Steve", "Player")));
        assertEquals("Steve 10.0", victim(KillTracker.findObservedVictim("Steve > Alex", "Player")));
        // The second argument is the user's name, and the victim is never the user, so when
        // "Steve" is the user, the other named player is returned.
        assertEquals("Alex 20.0", victim(KillTracker.findObservedVictim("Steve > Alex", "Steve")));
        // Neither side is a whole name that has been seen, so there is no victim.
        assertNull(KillTracker.findObservedVictim("Steve_x > Alexander", "Player"));
    }

    @Test
    void vanishedPlayersAreForgottenAfterTwelveSeconds() throws InterruptedException {
        host.attack(host.player("Steve", 10, 64, 5));
        host.tick();
        host.remove("Steve");
        // 12.1 s lies just past the twelve-second limit for remembering a player who has gone.
        Thread.sleep(12_100);
        assertNull(KillTracker.findVictim("You killed Steve"));
        assertNull(KillTracker.findObservedVictim("Steve was killed by Alex", "Player"));
    }
}
