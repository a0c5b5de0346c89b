/*
 * Shows the main kill animation and kill sound settings as a single column of buttons. init
 * rebuilds the whole column from HudConfig each time it runs. Which rows appear depends on the
 * animation type, which adds a gear when it has settings, and on the sound mode, which may add a
 * custom-sound row. Every setting change goes through stopAndRefresh, which stops previews,
 * applies the change and rebuilds the column. Opening a sub-screen and closing also stop previews
 * first. init stores the y position of the sound section, and the renderer reads it to place the
 * "Kill Sounds" header.
 */
package de.welbetra.compactbedwars.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class KillAnimationsConfigScreen extends Screen {
    private static final int BACKGROUND = 0xCC101014;
    private static final int PANEL = 0x7A0E1016;
    private static final int INFO = 0xFFAAAAAA;

    private final Screen parent;
    /**
     * Set by init and read when rendering, so the header follows the rows above it. It is 0 until
     * init first runs.
     */
    private int soundHeaderY;

    public KillAnimationsConfigScreen(Screen parent) {
        super(Component.literal("Kill Animations"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Refreshed first because the custom-sound rows and soundPreviewAvailable read
        // CustomSoundLibrary later in this same build.
        CustomSoundLibrary.refresh();
        // Width is clamped to between 250 and 350 and centred, with 18-pixel rows separated by
        // 2-pixel gaps.
        int buttonWidth = Math.min(350, Math.max(250, width - 44));
        int x = (width - buttonWidth) / 2;
        int top = 38;
        int rowHeight = 18;
        int gap = 2;
        int y = top;

        KillAnimationType type = HudConfig.killAnimationType();
        // When the type has settings, the cycle button shrinks by the gear width plus the gap. For
        // example, with a width of 350 the cycle button is 318 wide and the gear starts at x +
        // 320.
        if (type.hasSettings()) {
            int gearWidth = 30;
            addRenderableWidget(Button.builder(
                    Component.literal("Animation: " + type.displayName()),
                    button -> stopAndRefresh(HudConfig::nextKillAnimationType))
                    .bounds(x, y, buttonWidth - gearWidth - gap, rowHeight)
                    .build());
            addRenderableWidget(Button.builder(Component.literal("⚙"), button -> openAnimationSettings())
                    .bounds(x + buttonWidth - gearWidth, y, gearWidth, rowHeight)
                    .build());
        } else {
            addRenderableWidget(Button.builder(
                    Component.literal("Animation: " + type.displayName()),
                    button -> stopAndRefresh(HudConfig::nextKillAnimationType))
                    .bounds(x, y, buttonWidth, rowHeight)
                    .build());
        }

        y += rowHeight + gap;
        Button animationPreview = Button.builder(
                Component.literal("Preview Animation"),
                button -> preview(true, false))
                .bounds(x, y, buttonWidth, rowHeight)
                .build();
        // Disabled for NONE because there is no animation to show.
        animationPreview.active = type != KillAnimationType.NONE;
        addRenderableWidget(animationPreview);

        y += rowHeight + gap;
        addRenderableWidget(Button.builder(
                Component.literal("Other Players' Kill Animations: " + onOff(HudConfig.showOtherPlayersKillAnimations())),
                button -> stopAndRefresh(HudConfig::toggleShowOtherPlayersKillAnimations))
                .bounds(x, y, buttonWidth, rowHeight)
                .build());

        y += rowHeight + gap;
        // The header text sits 4 pixels below this row position, and 17 pixels are skipped so the
        // Sound Mode button starts below it.
        soundHeaderY = y + 4;
        y += 17;
        addRenderableWidget(Button.builder(
                Component.literal("Sound Mode: " + HudConfig.killSoundMode().displayName()),
                button -> stopAndRefresh(HudConfig::nextKillSoundMode))
                .bounds(x, y, buttonWidth, rowHeight)
                .build());

        y += rowHeight + gap;
        // CUSTOM adds a button that cycles the selected sound plus a gear that opens the sound
        // list. CUSTOM_RANDOM adds one button that shows the enabled count and opens the same
        // list. Other modes add no row, so the rows below move up.
        if (HudConfig.killSoundMode() == KillSoundMode.CUSTOM) {
            int gearWidth = 30;
            addRenderableWidget(Button.builder(
                    Component.literal("Custom Sound: " + HudConfig.customKillSoundName()),
                    button -> stopAndRefresh(HudConfig::nextCustomKillSound))
                    .bounds(x, y, buttonWidth - gearWidth - gap, rowHeight)
                    .build());
            addRenderableWidget(Button.builder(Component.literal("⚙"), button -> openCustomSounds())
                    .bounds(x + buttonWidth - gearWidth, y, gearWidth, rowHeight)
                    .build());
            y += rowHeight + gap;
        } else if (HudConfig.killSoundMode() == KillSoundMode.CUSTOM_RANDOM) {
            addRenderableWidget(Button.builder(
                    Component.literal("Custom Random: " + CustomSoundLibrary.enabledCount() + " enabled sounds  ⚙"),
                    button -> openCustomSounds())
                    .bounds(x, y, buttonWidth, rowHeight)
                    .build());
            y += rowHeight + gap;
        }

        // The slider writes the volume to HudConfig while it is dragged, so no rebuild is needed.
        addRenderableWidget(new VolumeSlider(x, y, buttonWidth, rowHeight));
        y += rowHeight + gap;

        Button soundPreview = Button.builder(Component.literal("Preview Sound"), button -> preview(false, true))
                .bounds(x, y, buttonWidth, rowHeight)
                .build();
        // Enabled only when the current mode would actually produce a sound, using the rules in
        // soundPreviewAvailable.
        soundPreview.active = soundPreviewAvailable();
        addRenderableWidget(soundPreview);

        y += rowHeight + gap;
        addRenderableWidget(Button.builder(
                Component.literal("Preview Animation + Sound"),
                button -> preview(true, true))
                .bounds(x, y, buttonWidth, rowHeight)
                .build());
        y += rowHeight + gap;
        addRenderableWidget(Button.builder(Component.literal("Done (Esc)"), button -> onClose())
                .bounds(x, y, buttonWidth, rowHeight)
                .build());
    }

    private void openAnimationSettings() {
        KillSoundManager.stopPreview();
        KillAnimationManager.clear();
        if (minecraft != null) {
            minecraft.gui.setScreen(new KillAnimationSettingsScreen(this));
        }
    }

    private void openCustomSounds() {
        KillSoundManager.stopPreview();
        KillAnimationManager.clear();
        if (minecraft != null) {
            minecraft.gui.setScreen(new CustomSoundsConfigScreen(this));
        }
    }

    private void stopAndRefresh(Runnable action) {
        KillSoundManager.stopPreview();
        KillAnimationManager.clear();
        action.run();
        rebuildWidgets();
    }

    /**
     * Scheduling is left to CompactBedWarsClient, which is given this screen along with which
     * parts to preview.
     */
    private void preview(boolean animation, boolean sound) {
        CompactBedWarsClient.schedulePreview(this, animation, sound);
    }

    /**
     * Follows the cases in which KillSoundManager plays nothing. AUTO has no sound for NONE
     * because createAutomatic returns null. CUSTOM needs a selected entry, and CUSTOM_RANDOM needs
     * at least one enabled sound.
     */
    private static boolean soundPreviewAvailable() {
        return switch (HudConfig.killSoundMode()) {
            case OFF -> false;
            case AUTO -> HudConfig.killAnimationType() != KillAnimationType.NONE;
            case CUSTOM -> CustomSoundLibrary.selected() != null;
            case CUSTOM_RANDOM -> CustomSoundLibrary.enabledCount() > 0;
        };
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        extractBackground(context, mouseX, mouseY, deltaTicks);
        drawPanel(context);
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
        context.centeredText(font, "Kill Animation", width / 2, 12, 0xFFA994FF);
        context.centeredText(font, "Kill Sounds", width / 2, soundHeaderY, 0xFFA994FF);
        // The footer explaining the current sound mode is drawn 11 pixels above the bottom edge.
        context.centeredText(font, soundDescription(), width / 2, height - 11, INFO);
    }

    private static String soundDescription() {
        return switch (HudConfig.killSoundMode()) {
            case OFF -> "Kill sounds are disabled.";
            case AUTO -> "Auto uses the sound matched to the selected animation.";
            case CUSTOM -> "Custom plays the selected MP3 file from your sound folder.";
            case CUSTOM_RANDOM -> "Custom Random chooses an enabled sound for every kill.";
        };
    }

    /**
     * Fill only, with no border. Height follows the same clamp pattern as the settings screen, so
     * height 240 gives min(230, max(220, 220)) = 220.
     */
    private void drawPanel(GuiGraphicsExtractor context) {
        int panelWidth = Math.min(390, Math.max(290, width - 30));
        int panelHeight = Math.min(height - 10, Math.max(220, height - 20));
        int x = (width - panelWidth) / 2;
        int y = (height - panelHeight) / 2;
        context.fill(x, y, x + panelWidth, y + panelHeight, PANEL);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(0, 0, width, height, BACKGROUND);
    }

    @Override
    public void onClose() {
        KillSoundManager.stopPreview();
        KillAnimationManager.clear();
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    private static String onOff(boolean enabled) {
        return enabled ? "On" : "Off";
    }

    /**
     * Maps the slider's 0..1 value to the 0..100 percent volume in HudConfig. A stored 75 starts
     * the slider at 0.75.
     */
    private static final class VolumeSlider extends AbstractSliderButton {
        private VolumeSlider(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty(), HudConfig.killSoundVolume() / 100.0);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.literal("Kill Sound Volume: " + Math.round(value * 100.0) + "%"));
        }

        @Override
        protected void applyValue() {
            // Any playing preview is stopped so it does not continue at the old volume. The value
            // is rounded to a whole percent, so 0.456 is stored as 46.
            KillSoundManager.stopPreview();
            HudConfig.setKillSoundVolume((int) Math.round(value * 100.0));
            updateMessage();
        }
    }
}
