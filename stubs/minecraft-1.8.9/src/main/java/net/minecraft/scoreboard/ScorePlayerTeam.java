// Stand-in for Minecraft 1.8.9's ScorePlayerTeam: name, colour prefix and the name formatting this mod calls.
package net.minecraft.scoreboard;

public class ScorePlayerTeam {
  private final String name;
  public String prefix = "";

  public ScorePlayerTeam(String name) {
    this.name = name;
  }

  public String func_96661_b() {
    return name;
  }

  public String func_96668_e() {
    return prefix;
  }

  /** The entry's name with its team's prefix in front; no team leaves it as it is. */
  public static String func_96667_a(ScorePlayerTeam team, String name) {
    return team == null ? name : team.prefix + name;
  }
}
