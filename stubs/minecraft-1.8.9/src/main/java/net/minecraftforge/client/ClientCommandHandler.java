// Stand-in for Forge 1.8.9's ClientCommandHandler: only what this mod calls, plus the lookup the
// stand-in client uses when the user types "/..." in chat.
package net.minecraftforge.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class ClientCommandHandler {
  public static ClientCommandHandler instance = new ClientCommandHandler();
  public final Map<String, CommandBase> commands = new LinkedHashMap<String, CommandBase>();

  public CommandBase func_71560_a(CommandBase command) {
    commands.put(command.func_71517_b(), command);
    for (String alias : command.func_71514_a())
      commands.putIfAbsent(alias, command);
    return command;
  }

  /** Runs "/name args..." when name is a client command; returns false otherwise. */
  public boolean executeCommand(ICommandSender sender, String message) {
    String[] parts = message.trim().substring(1).split(" +");
    CommandBase command = commands.get(parts[0].toLowerCase());
    if (command == null)
      return false;
    String[] args = new String[parts.length - 1];
    System.arraycopy(parts, 1, args, 0, args.length);
    command.func_71515_b(sender, args);
    return true;
  }
}
