/*
 * Builds a settings screen for the currently selected kill animation type. init reads the type
 * from HudConfig and turns it into labelled option entries. Each entry's button advances one
 * HudConfig setting. The entries are laid out in a centred column, followed by a preview button
 * and a back button. Every option press goes through refresh, which stops any running preview,
 * applies the change and rebuilds the widgets so the labels show the new values. Rendering draws a
 * dimmed backdrop and a bordered panel under the widgets, with the type's name and description
 * above them.
 */
package de.welbetra.compactbedwars.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class KillAnimationSettingsScreen extends Screen {
    private static final int BACKGROUND = 0xCC101014;
    private static final int PANEL = 0x7A0E1016;
    private static final int PANEL_BORDER = 0x88FFFFFF;
    private static final int INFO = 0xFFAAAAAA;

    /**
     * Screen that onClose returns to.
     */
    private final Screen parent;

    public KillAnimationSettingsScreen(Screen parent) {
        super(Component.literal("Animation Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        KillAnimationType type = HudConfig.killAnimationType();
        List<OptionEntry> options = createOptions(type);

        // Button width is clamped to between 220 and 310 and then centred. For example, a 400-wide
        // screen gives 346, clamped to 310, so x = 45.
        int width = Math.min(310, Math.max(220, this.width - 54));
        int x = (this.width - width) / 2;
        int rowHeight = 22;
        int gap = 7;
        // Centres the option rows plus the two fixed buttons (hence the +2), each taking rowHeight
        // + gap = 29 pixels, but never starts above 70 so the rows clear the header text at 16 and
        // 31. For example, BLOOD_MOON on a 240-high screen gives 120 - 4*29/2 = 62, raised to 70.
        int top = Math.max(70, height / 2 - ((options.size() + 2) * (rowHeight + gap) / 2));
        int y = top;

        for (OptionEntry option : options) {
            addRenderableWidget(Button.builder(Component.literal(option.label()), option.action())
                    .bounds(x, y, width, rowHeight)
                    .build());
            y += rowHeight + gap;
        }

        // Requests an animation-only preview and passes this screen along. The flag order matches
        // KillAnimationsConfigScreen.preview(animation, sound).
        addRenderableWidget(Button.builder(
                Component.literal("Preview Animation"),
                button -> CompactBedWarsClient.schedulePreview(this, true, false))
                .bounds(x, y, width, rowHeight)
                .build());
        y += rowHeight + gap;
        addRenderableWidget(Button.builder(Component.literal("Back"), button -> onClose())
                .bounds(x, y, width, rowHeight)
                .build());
    }

    /**
     * Each type adds one or two entries, and NONE adds none, which leaves only Preview and Back.
     * Labels capture the current values when they are built, so they only change when init runs
     * again.
     */
    private List<OptionEntry> createOptions(KillAnimationType type) {
        List<OptionEntry> options = new ArrayList<>();
        switch (type) {
            case THUNDER_STRIKE -> options.add(option(
                    "Lightning Strikes: " + HudConfig.thunderStrikeCount(),
                    button -> refresh(HudConfig::nextThunderStrikeCount)));
            case BLOOD_MOON -> {
                options.add(option(
                        "Blood Intensity: " + HudConfig.bloodMoonAmountName(),
                        button -> refresh(HudConfig::nextBloodMoonAmount)));
                options.add(option(
                        "Blood Duration: " + formatSeconds(HudConfig.bloodMoonDuration()),
                        button -> refresh(HudConfig::nextBloodMoonDuration)));
            }
            case VOID_COLLAPSE -> options.add(option(
                    "Black Hole Size: " + HudConfig.voidCollapseSizeName(),
                    button -> refresh(HudConfig::nextVoidCollapseSize)));
            case FIRE_PILLAR -> {
                options.add(option(
                        "Flame Color: " + HudConfig.firePillarColor().displayName(),
                        button -> refresh(HudConfig::nextFirePillarColor)));
                options.add(option(
                        "Pillar Height: " + HudConfig.firePillarHeightName(),
                        button -> refresh(HudConfig::nextFirePillarHeight)));
            }
            case ICE_SHATTER -> options.add(option(
                    "Snow Golem Duration: " + formatSeconds(HudConfig.iceGolemDuration()),
                    button -> refresh(HudConfig::nextIceGolemDuration)));
            case GRAVE_SPAWN -> {
                options.add(option(
                        "Grave Duration: " + formatSeconds(HudConfig.graveDuration()),
                        button -> refresh(HudConfig::nextGraveDuration)));
                options.add(option(
                        "Show Player Name: " + onOff(HudConfig.graveShowName()),
                        button -> refresh(HudConfig::toggleGraveShowName)));
            }
            case NONE -> {
            }
        }
        return options;
    }

    /**
     * Previews are stopped before the setting changes so nothing started under the old value keeps
     * playing. rebuildWidgets then re-runs init, which rebuilds the labels from the new HudConfig
     * values.
     */
    private void refresh(Runnable action) {
        KillSoundManager.stopPreview();
        KillAnimationManager.clear();
        action.run();
        rebuildWidgets();
    }

    private static OptionEntry option(String label, Button.OnPress action) {
        return new OptionEntry(label, action);
    }

    /**
     * Converts ticks to seconds at 20 ticks per second. Whole values print without a decimal and
     * others with one, for example 60 gives "3s" and 50 gives "2.5s". Locale.ROOT keeps the
     * decimal separator a dot.
     */
    private static String formatSeconds(int ticks) {
        double seconds = ticks / 20.0;
        return seconds == Math.rint(seconds)
                ? Integer.toString((int) seconds) + "s"
                : String.format(Locale.ROOT, "%.1fs", seconds);
    }

    private static String onOff(boolean value) {
        return value ? "On" : "Off";
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        // Draw order matters: backdrop first, then the panel, then the widgets through super, then
        // the header text on top.
        extractBackground(context, mouseX, mouseY, deltaTicks);
        drawPanel(context);
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
        KillAnimationType type = HudConfig.killAnimationType();
        context.centeredText(font, type.displayName() + " Settings", width / 2, 16, 0xFFFFFFFF);
        context.centeredText(font, type.description(), width / 2, 31, INFO);
    }

    private void drawPanel(GuiGraphicsExtractor context) {
        // Panel width is clamped to 270..370. Panel height is height - 40 when that is at least
        // 160, otherwise 160, but capped at height - 18. For example, height 240 gives 200, height
        // 190 gives 160 and height 170 gives 152.
        int panelWidth = Math.min(370, Math.max(270, width - 36));
        int panelHeight = Math.min(height - 18, Math.max(160, height - 40));
        int x = (width - panelWidth) / 2;
        int y = (height - panelHeight) / 2;

        context.fill(x, y, x + panelWidth, y + panelHeight, PANEL);
        context.fill(x, y, x + panelWidth, y + 1, PANEL_BORDER);
        context.fill(x, y + panelHeight - 1, x + panelWidth, y + panelHeight, PANEL_BORDER);
        context.fill(x, y, x + 1, y + panelHeight, PANEL_BORDER);
        context.fill(x + panelWidth - 1, y, x + panelWidth, y + panelHeight, PANEL_BORDER);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(0, 0, width, height, BACKGROUND);
    }

    @Override
    public void onClose() {
        // Leaving the screen stops sound and animation previews so neither continues behind the
        // parent screen.
        KillSoundManager.stopPreview();
        KillAnimationManager.clear();
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    /**
     * Pairs a button label with its press action, so createOptions can describe rows before init
     * lays them out.
     */
    private record OptionEntry(String label, Button.OnPress action) {
    }
}
