// Stand-in for Minecraft 1.8.9's ICommandSender: only the chat output this mod calls.
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

public interface ICommandSender {
  void func_145747_a(IChatComponent message);
}
