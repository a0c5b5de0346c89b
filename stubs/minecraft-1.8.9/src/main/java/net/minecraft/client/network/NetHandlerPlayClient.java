// Stand-in for Minecraft 1.8.9's NetHandlerPlayClient: one object per connection to a server.
package net.minecraft.client.network;

public class NetHandlerPlayClient {
  public final String server;

  public NetHandlerPlayClient(String server) {
    this.server = server;
  }
}
