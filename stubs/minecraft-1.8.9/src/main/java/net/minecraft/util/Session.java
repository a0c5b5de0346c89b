// Stand-in for Minecraft 1.8.9's Session: the user's profile name and id.
package net.minecraft.util;

public class Session {
  private final String name;
  private final String id;

  public Session(String name, String id) {
    this.name = name;
    this.id = id;
  }

  public String func_111285_a() {
    return name;
  }

  public String func_148255_b() {
    return id;
  }
}
