// Stand-in for Forge 1.8.9's ClientChatReceivedEvent: a chat line arriving from the server.
package net.minecraftforge.client.event;

import net.minecraft.util.IChatComponent;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ClientChatReceivedEvent extends Event {
  public IChatComponent message;

  public ClientChatReceivedEvent(IChatComponent message) {
    this.message = message;
  }
}
