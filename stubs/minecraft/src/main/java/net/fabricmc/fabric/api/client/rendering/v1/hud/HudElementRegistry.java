// Stand-in for Fabric API's HudElementRegistry: the mod HUD elements, drawn in registration order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<Entry> ELEMENTS = new ArrayList<>();

    private HudElementRegistry() {
    }

    /**
     * Just appends; Fabric API orders it after the named element.
     */
    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        ELEMENTS.add(new Entry(id, after, element));
    }

    public static List<Entry> elements() {
        return ELEMENTS;
    }

    public record Entry(Identifier id, Identifier after, HudElement element) {
    }
}
