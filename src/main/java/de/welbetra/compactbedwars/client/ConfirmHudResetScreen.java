/*
 * Asks for confirmation before resetting HUD settings, with a red Reset button beside a Cancel
 * button. A null element means the whole HUD is reset through `resetAll`, and any other element is
 * reset alone. Either choice returns to the HUD editor that opened this screen.
 */
package de.welbetra.compactbedwars.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfirmHudResetScreen extends Screen {

    private static final int BACKGROUND = 0xE6101014;

    private final HudConfigScreen parent;
    private final HudElement element;

    public ConfirmHudResetScreen(HudConfigScreen parent, HudElement element) {
        super(Component.literal("Confirm Reset"));
        this.parent = parent;
        this.element = element;
    }

    @Override
    protected void init() {
        // The dialog is at most 250 pixels wide, and each button gets half of it minus a 6-pixel
        // gap.
        int width = Math.min(250, this.width - 30);
        int x = (this.width - width) / 2;
        int y = this.height / 2;
        int half = (width - 6) / 2;
        this.addRenderableWidget(Button.builder(Component.literal("Reset").withStyle(ChatFormatting.RED), button -> confirm())
            .bounds(x, y, half, 22)
            .build());
        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> onClose())
            .bounds(x + half + 6, y, half, 22)
            .build());
    }

    private void confirm() {
        if (element == null) {
            HudConfig.resetAll();
        } else {
            HudConfig.reset(element);
        }
        // Control returns to the parent editor after the reset, as it does on Cancel.
        onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(0, 0, this.width, this.height, BACKGROUND);
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
        String target = element == null ? "the entire HUD" : element.getLabel();
        context.centeredText(this.font, "Reset " + target + "?", this.width / 2, this.height / 2 - 28, 0xFFFF5555);
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(parent);
        }
    }
}
