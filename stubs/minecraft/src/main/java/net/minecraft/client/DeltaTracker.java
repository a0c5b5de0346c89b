// Stand-in for Minecraft's DeltaTracker: the frame timer handed to HUD elements (the mod reads nothing from it).
package net.minecraft.client;

public final class DeltaTracker {
}
