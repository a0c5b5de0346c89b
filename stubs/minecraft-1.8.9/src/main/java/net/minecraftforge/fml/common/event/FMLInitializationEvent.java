// Stand-in for Forge 1.8.9's FMLInitializationEvent: the init phase the loader passes to @Mod.EventHandler methods.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {}
