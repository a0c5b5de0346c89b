/*
 * Settings screen with three buttons that toggle chat messages and a Done button. Each toggle
 * flips a HudConfig flag and then calls rebuildWidgets, which runs init again so the labels show
 * the new state. Each frame draws a full-screen tint, a centred panel, the widgets, and then the
 * title and a note on top. Closing returns to the parent screen.
 */
package de.welbetra.compactbedwars.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class MessagesConfigScreen extends Screen {
    private static final int BACKGROUND = 0xCC101014;
    private static final int PANEL = 0x7A0E1016;
    private static final int INFO = 0xFFAAAAAA;

    private final Screen parent;

    public MessagesConfigScreen(Screen parent) {
        super(Component.literal("Messages"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Clamped between 220 and 290: a width of 400 gives 290, a width of 200 gives 220.
        int buttonWidth = Math.min(290, Math.max(220, width - 60));
        int buttonHeight = 24;
        int gap = 8;
        int x = (width - buttonWidth) / 2;
        // Example: a height of 240 gives 62; a height of 100 would give -8 and is raised to 58.
        int startY = Math.max(58, height / 2 - 58);

        addRenderableWidget(Button.builder(Component.literal("Final Kill Message: " + onOff(HudConfig.finalKillMessageEnabled())), button -> {
            HudConfig.toggleFinalKillMessage();
            // Labels are fixed when a button is built, so the widgets must be rebuilt to show the
            // new On or Off.
            rebuildWidgets();
        }).bounds(x, startY, buttonWidth, buttonHeight).build());

        addRenderableWidget(Button.builder(Component.literal("Round Reset Message: " + onOff(HudConfig.roundResetMessageEnabled())), button -> {
            HudConfig.toggleRoundResetMessage();
            rebuildWidgets();
        }).bounds(x, startY + buttonHeight + gap, buttonWidth, buttonHeight).build());

        addRenderableWidget(Button.builder(Component.literal("Last Enemy Team: " + onOff(HudConfig.lastEnemyTeamMessageEnabled())), button -> {
            HudConfig.toggleLastEnemyTeamMessage();
            rebuildWidgets();
        }).bounds(x, startY + (buttonHeight + gap) * 2, buttonWidth, buttonHeight).build());

        addRenderableWidget(Button.builder(Component.literal("Done (Esc)"), button -> onClose())
                .bounds(x, startY + (buttonHeight + gap) * 3, buttonWidth, buttonHeight)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        // The order matters: the tint and panel go first, then the widgets, then the text last so
        // it sits above everything.
        extractBackground(context, mouseX, mouseY, deltaTicks);
        drawPanel(context);
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
        context.centeredText(font, title, width / 2, 18, 0xFFFFFFFF);
        context.centeredText(font, "Detection and counters keep working even if messages are hidden.", width / 2, 34, INFO);
    }

    private void drawPanel(GuiGraphicsExtractor context) {
        // Example: a 400 by 240 screen gives a 340 by 150 panel at x 30, y 46.
        int panelWidth = Math.min(340, Math.max(250, width - 32));
        int panelHeight = Math.min(150, Math.max(125, height - 70));
        int x = (width - panelWidth) / 2;
        int y = Math.max(46, (height - panelHeight) / 2);
        context.fill(x, y, x + panelWidth, y + panelHeight, PANEL);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(0, 0, width, height, BACKGROUND);
    }

    @Override
    public void onClose() {
        // The minecraft field is null until the screen has been initialised.
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    private static String onOff(boolean enabled) {
        return enabled ? "On" : "Off";
    }
}
