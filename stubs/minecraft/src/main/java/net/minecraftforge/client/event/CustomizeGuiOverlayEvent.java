// Stand-in for Forge's CustomizeGuiOverlayEvent: posted each frame while the HUD is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class CustomizeGuiOverlayEvent {
    private final GuiGraphicsExtractor guiGraphics;

    public CustomizeGuiOverlayEvent(GuiGraphicsExtractor guiGraphics) {
        this.guiGraphics = guiGraphics;
    }

    public GuiGraphicsExtractor getGuiGraphics() {
        return guiGraphics;
    }
}
