/*
 * Polls the sidebar scoreboard at most every 750 ms from the client tick to decide whether a
 * non-duel Bed Wars game is running, and raises a one-time "last enemy team" alert. Each visible
 * score line becomes lowercase text, is mapped to a canonical color through English and German
 * aliases, and counts as alive unless it carries an elimination marker. The alert fires only on
 * the rising edge of the one-enemy condition and re-arms when that condition or the sidebar goes
 * away. isBedWarsActive exposes the result of the last scan to ChatDetector.
 */
package de.welbetra.compactbedwars.client;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public final class BedWarsTeamDetector {
    private static long nextScanAt = 0L;
    private static boolean oneEnemyTeamAnnounced = false;
    private static boolean bedWarsActive = false;

    private BedWarsTeamDetector() {
    }

    public static void tick(Minecraft client) {
        if (client.level == null || client.player == null) {
            return;
        }

        long now = System.currentTimeMillis();
        if (now < nextScanAt) {
            return;
        }
        // The next scan is scheduled before any checks, so scans that exit early still keep the
        // 750 ms spacing.
        nextScanAt = now + 750L;

        Scoreboard scoreboard = client.level.getScoreboard();
        Objective objective = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (objective == null) {
            oneEnemyTeamAnnounced = false;
            bedWarsActive = false;
            return;
        }

        String title = objective.getDisplayName().getString().toLowerCase(Locale.ROOT);
        // The title must mention Bed Wars and must not name a duel mode; otherwise both flags
        // drop, so a later game starts fresh.
        if (!isBedWars(title) || isDuel(title)) {
            oneEnemyTeamAnnounced = false;
            bedWarsActive = false;
            return;
        }
        bedWarsActive = true;

        PlayerTeam playerTeam = scoreboard.getPlayersTeam(client.player.getName().getString());
        // The own team's color is searched across the team's name, display name, prefix, suffix
        // and color together. A player with no team yields "", which counts as alive below.
        String ownTeam = teamName(playerTeam == null ? "" : teamText(playerTeam));
        Set<String> totalTeams = new HashSet<>();
        Set<String> aliveTeams = new HashSet<>();
        boolean duelLine = false;

        for (PlayerScoreEntry score : scoreboard.listPlayerScores(objective)) {
            if (score.isHidden()) {
                continue;
            }

            PlayerTeam team = scoreboard.getPlayersTeam(score.owner());
            Component decorated = PlayerTeam.formatNameForTeam(team, score.ownerName());
            String display = score.display() == null ? "" : score.display().getString();
            String line = (decorated.getString() + " " + display).trim().toLowerCase(Locale.ROOT);
            // One duel-looking line anywhere on the sidebar suppresses the alert, even when the
            // title passed the check.
            if (isDuel(line) || line.contains("opponent:")) {
                duelLine = true;
            }

            String teamName = teamName(line);
            if (teamName.isEmpty()) {
                continue;
            }

            totalTeams.add(teamName);
            if (!isEliminated(line)) {
                aliveTeams.add(teamName);
            }
        }

        boolean ownTeamAlive = ownTeam.isEmpty() || aliveTeams.contains(ownTeam);
        // Four listed teams with two alive, one of them the player's own, give true. If the own
        // team is gone and two others remain, the result is false. Requiring at least three teams
        // keeps a plain two-team board from triggering.
        boolean oneEnemyLeft = !duelLine && totalTeams.size() >= 3 && aliveTeams.size() == 2 && ownTeamAlive;
        if (oneEnemyLeft && !oneEnemyTeamAnnounced) {
            BedWarsState.showLastEnemyTeam();
        }
        // The flag stores the condition itself rather than latching true, so it re-arms as soon as
        // the condition drops.
        oneEnemyTeamAnnounced = oneEnemyLeft;
    }

    public static void reset() {
        nextScanAt = 0L;
        oneEnemyTeamAnnounced = false;
        bedWarsActive = false;
    }

    public static boolean isBedWarsActive() {
        return bedWarsActive;
    }

    private static boolean isBedWars(String text) {
        return text.contains("bed wars") || text.contains("bedwars");
    }

    private static boolean isDuel(String text) {
        return text.contains("duels") || text.contains("duel mode") || text.contains("bed wars duel")
                || text.contains("bedwars duel");
    }

    private static boolean isEliminated(String line) {
        return line.contains("✘") || line.contains("✖") || line.contains("eliminated") || line.contains("dead")
                || line.contains("ausgeschieden") || line.contains("eliminiert");
    }

    private static String teamText(PlayerTeam team) {
        return team.getName() + " "
                + team.getDisplayName().getString() + " "
                + team.getPlayerPrefix().getString() + " "
                + team.getPlayerSuffix().getString() + " "
                + team.getColor().map(color -> color.getSerializedName()).orElse("");
    }

    /**
     * Aliases are tried in table order and the first hit returns the English key, so a line
     * containing both "red" and "blue" maps to red.
     */
    private static String teamName(String line) {
        String[][] names = new String[][]{
                {"red", "rot"}, {"blue", "blau"}, {"green", "grün", "gruen"}, {"yellow", "gelb"},
                {"aqua", "cyan", "türkis", "tuerkis"}, {"white", "weiß", "weiss"}, {"pink"},
                {"gray", "grey", "grau"}
        };

        for (String[] aliases : names) {
            for (String alias : aliases) {
                // Word boundaries stop "red" matching inside "entered". The "_" check catches ids
                // like "team_red", where \b fails because "_" is a word character.
                if (line.matches(".*\\b" + alias + "\\b.*") || line.contains("_" + alias)) {
                    return aliases[0];
                }
            }
        }
        return "";
    }
}
