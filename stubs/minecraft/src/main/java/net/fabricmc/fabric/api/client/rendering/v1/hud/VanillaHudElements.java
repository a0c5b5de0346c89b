// Stand-in for Fabric API's ids of the game's own HUD parts: only the one this mod attaches to.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier BOSS_BAR = Identifier.fromNamespaceAndPath("minecraft", "boss_bar");

    private VanillaHudElements() {
    }
}
