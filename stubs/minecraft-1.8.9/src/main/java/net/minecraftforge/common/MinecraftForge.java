// Stand-in for Forge 1.8.9's MinecraftForge: only the event bus this mod uses. The stand-in
// client sets a fresh bus for each game it starts.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {
  public static EventBus EVENT_BUS = new EventBus();
}
