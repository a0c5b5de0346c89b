// Stand-in for Minecraft's title screen: shown when no world is open and no other screen is.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title Screen"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        extractBackground(context, mouseX, mouseY, deltaTicks);
        context.centeredText(font, title, width / 2, 40, 0xFFFFFFFF);
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
    }

    /** The title screen stays where it is on Escape. */
    @Override
    public void onClose() {
    }
}
