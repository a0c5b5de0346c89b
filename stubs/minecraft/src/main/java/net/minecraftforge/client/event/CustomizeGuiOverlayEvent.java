// Stand-in for Forge's CustomizeGuiOverlayEvent: never posted itself; its subtypes are posted while
// the HUD is drawn, Chat once a frame and DebugText only while the debug screen is open.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public abstract class CustomizeGuiOverlayEvent {
    private final GuiGraphicsExtractor guiGraphics;

    protected CustomizeGuiOverlayEvent(GuiGraphicsExtractor guiGraphics) {
        this.guiGraphics = guiGraphics;
    }

    public GuiGraphicsExtractor getGuiGraphics() {
        return guiGraphics;
    }

    public static class Chat extends CustomizeGuiOverlayEvent {
        public Chat(GuiGraphicsExtractor guiGraphics) {
            super(guiGraphics);
        }
    }

    public static class DebugText extends CustomizeGuiOverlayEvent {
        public DebugText(GuiGraphicsExtractor guiGraphics) {
            super(guiGraphics);
        }
    }
}
