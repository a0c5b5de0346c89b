// Stand-in for Minecraft 1.8.9's Score: one sidebar entry.
package net.minecraft.scoreboard;

public class Score {
  private final String playerName;

  public Score(String playerName) {
    this.playerName = playerName;
  }

  public String func_96653_e() {
    return playerName;
  }
}
