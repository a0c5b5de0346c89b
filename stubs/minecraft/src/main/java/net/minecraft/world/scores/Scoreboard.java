// Stand-in for Minecraft's Scoreboard: objectives, display slots, teams and scores.
package net.minecraft.world.scores;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<DisplaySlot, Objective> displays = new EnumMap<>(DisplaySlot.class);
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();
    private final Map<Objective, Map<String, PlayerScoreEntry>> scores = new HashMap<>();

    public Objective addObjective(String name, Component displayName) {
        Objective objective = new Objective(name, displayName);
        // A name that is already taken is replaced here, whereas the game throws on a duplicate
        // objective name.
        objectives.put(name, objective);
        scores.put(objective, new LinkedHashMap<>());
        return objective;
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public void setDisplayObjective(DisplaySlot slot, Objective objective) {
        if (objective == null) {
            displays.remove(slot);
        } else {
            displays.put(slot, objective);
        }
    }

    public Objective getDisplayObjective(DisplaySlot slot) {
        return displays.get(slot);
    }

    public void setScore(String owner, Objective objective, int value, Component display) {
        scores.get(objective).put(owner, new PlayerScoreEntry(owner, value, display));
    }

    /** Highest score first, as the sidebar shows them. */
    public List<PlayerScoreEntry> listPlayerScores(Objective objective) {
        return scores.getOrDefault(objective, Map.of()).values().stream()
                .sorted(Comparator.comparingInt(PlayerScoreEntry::value).reversed())
                .toList();
    }

    public PlayerTeam addPlayerTeam(String name) {
        return teams.computeIfAbsent(name, PlayerTeam::new);
    }

    public PlayerTeam getPlayerTeam(String name) {
        return teams.get(name);
    }

    /** A player is in one team at a time. */
    public void addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam old = teamsByPlayer.put(player, team);
        if (old != null) {
            old.getPlayers().remove(player);
        }
        team.getPlayers().add(player);
    }

    public PlayerTeam getPlayersTeam(String player) {
        return teamsByPlayer.get(player);
    }
}
