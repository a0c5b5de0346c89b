// Stand-in for Minecraft 1.8.9's CommandBase: only the members this mod's command overrides.
package net.minecraft.command;

import java.util.Collections;
import java.util.List;

public abstract class CommandBase {
  public abstract String func_71517_b();

  public List<String> func_71514_a() {
    return Collections.emptyList();
  }

  public abstract String func_71518_a(ICommandSender sender);

  public int func_82362_a() {
    return 4;
  }

  public abstract void func_71515_b(ICommandSender sender, String[] args);
}
