package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TeamDetectorTest extends ClientTest {
    /** Shows this sidebar, lets the detector scan it once, then rejoins for a fresh world. */
    private boolean lastEnemyBanner(String title, String... lines) {
        host.sidebar(title);
        for (String line : lines) {
            host.score(line);
        }
        host.tick();
        boolean shown = texts().contains("ONLY 1 ENEMY TEAM LEFT!");
        host.join("bedwars.test");
        return shown;
    }

    @Test
    void lastEnemyBannerWhenTwoOfFourTeamsRemain() {
        assertTrue(lastEnemyBanner("BED WARS", "Red: ✘", "Blue: ✔", "Green: ✔", "Yellow: ✘"));
    }

    @Test
    void teamRules() {
        // Team names from a team prefix, German names, underscore ids; German and English eliminated words.
        host.team("Alex", "t1", "Rot ");
        assertTrue(lastEnemyBanner("BEDWARS", "Alex", "team_blue 3", "Grün dead", "Gelb eliminiert"));
        assertFalse(lastEnemyBanner("SKYWARS", "Red: ✔", "Blue: ✔", "Green: ✘", "Yellow: ✘"));
        assertFalse(lastEnemyBanner("BED WARS DUELS", "Red: ✔", "Blue: ✔", "Green: ✘", "Yellow: ✘"));
        assertFalse(lastEnemyBanner("BED WARS", "Opponent: Steve", "Red: ✔", "Blue: ✔", "Green: ✘"));
        assertFalse(lastEnemyBanner("BED WARS", "Red: ✔", "Blue: ✔"));
        // The same sidebar as above, but the user's own team is the eliminated red one.
        host.team("Player", "red", null);
        assertFalse(lastEnemyBanner("BED WARS", "Red: ✘", "Blue: ✔", "Green: ✔", "Yellow: ✘"));
    }
}
