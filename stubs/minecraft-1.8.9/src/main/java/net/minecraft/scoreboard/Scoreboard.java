// Stand-in for Minecraft 1.8.9's Scoreboard: only what this mod calls, plus the setters the stand-in
// client uses. Scores are kept in the order they were added.
package net.minecraft.scoreboard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
  private final ScoreObjective[] displaySlots = new ScoreObjective[19];
  private final Map<ScoreObjective, List<Score>> scores = new HashMap<ScoreObjective, List<Score>>();
  private final Map<String, ScorePlayerTeam> teams = new HashMap<String, ScorePlayerTeam>();
  private final Map<String, ScorePlayerTeam> playerTeams = new HashMap<String, ScorePlayerTeam>();

  public ScoreObjective func_96539_a(int slot) {
    return displaySlots[slot];
  }

  public ScorePlayerTeam func_96509_i(String player) {
    return playerTeams.get(player);
  }

  public Collection<Score> func_96534_i(ScoreObjective objective) {
    List<Score> list = scores.get(objective);
    return list == null ? new ArrayList<Score>() : new ArrayList<Score>(list);
  }

  /** Shows a new objective with this title in the slot (1 is the sidebar). */
  public ScoreObjective show(int slot, String title) {
    displaySlots[slot] = new ScoreObjective(title);
    scores.put(displaySlots[slot], new ArrayList<Score>());
    return displaySlots[slot];
  }

  public void addScore(ScoreObjective objective, String entry) {
    scores.get(objective).add(new Score(entry));
  }

  public ScorePlayerTeam join(String player, String team) {
    ScorePlayerTeam result = teams.computeIfAbsent(team, ScorePlayerTeam::new);
    playerTeams.put(player, result);
    return result;
  }
}
