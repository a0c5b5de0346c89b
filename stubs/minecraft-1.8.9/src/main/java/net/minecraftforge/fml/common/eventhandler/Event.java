// Stand-in for Forge 1.8.9's Event: base of every event posted on the bus.
package net.minecraftforge.fml.common.eventhandler;

public class Event {}
