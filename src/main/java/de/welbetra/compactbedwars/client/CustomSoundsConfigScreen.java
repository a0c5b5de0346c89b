/*
 * Settings screen that lists every custom kill sound, paged to fit the window height. Each row has
 * a select button, an on/off toggle and a preview button. init refreshes the library and builds
 * all widgets from scratch. Each button that changes config or the page calls rebuildWidgets, so
 * labels such as "Selected:" and "On"/"Off" show the new state. Rendering draws a solid backdrop
 * and a bordered panel, then the widgets, then text on top. Closing, and every action except
 * preview and paging, stops a running preview first.
 */
package de.welbetra.compactbedwars.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class CustomSoundsConfigScreen extends Screen {
    private static final int BACKGROUND = 0xCC101014;
    private static final int PANEL = 0x7A0E1016;
    private static final int PANEL_BORDER = 0x88FFFFFF;
    private static final int INFO = 0xFFAAAAAA;

    private final Screen parent;
    /**
     * Zero-based. It survives rebuilds and is clamped in init when the list shrinks.
     */
    private int page;
    /**
     * Recomputed in init and never below 1, so the footer never reads "Page 1/0".
     */
    private int pageCount = 1;

    public CustomSoundsConfigScreen(Screen parent) {
        super(Component.literal("Custom Kill Sounds"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Runs on every rebuild, so files added since the screen opened appear after any button
        // press.
        CustomSoundLibrary.refresh();
        List<CustomSoundEntry> sounds = CustomSoundLibrary.allSounds();
        // Clamped to 300..430. For width 400 this gives 372, so x = 14 + 10 = 24 and contentWidth
        // = 352.
        int panelWidth = Math.min(430, Math.max(300, width - 28));
        int x = (width - panelWidth) / 2 + 10;
        int contentWidth = panelWidth - 20;
        int rowHeight = 20;
        int gap = 4;
        int top = 70;
        int bottom = 64;
        // Rows are 20 px plus a 4 px gap between a 70 px top and a 64 px bottom margin. Height 240
        // gives (240 - 134) / 24 = 4 rows, and never fewer than 1.
        int rowsPerPage = Math.max(1, (height - top - bottom) / (rowHeight + gap));
        // Ceiling division: 9 sounds at 4 rows per page give 3 pages, and an empty list still
        // gives 1 page.
        pageCount = Math.max(1, (sounds.size() + rowsPerPage - 1) / rowsPerPage);
        // Keeps the page in range after refresh or toggling shrinks the list.
        page = Math.max(0, Math.min(page, pageCount - 1));

        // The second header button takes the remainder, so an odd contentWidth leaves no stray
        // pixel. At 352, both buttons are 174 wide.
        int half = (contentWidth - gap) / 2;
        addRenderableWidget(Button.builder(Component.literal("Open Sound Folder"), button -> CustomSoundLibrary.openFolder())
                .bounds(x, 42, half, rowHeight)
                .build());
        addRenderableWidget(Button.builder(Component.literal("Refresh MP3 Files"), button -> refreshList())
                .bounds(x + half + gap, 42, contentWidth - half - gap, rowHeight)
                .build());

        int start = page * rowsPerPage;
        int end = Math.min(sounds.size(), start + rowsPerPage);
        int y = top;
        for (int i = start; i < end; i++) {
            CustomSoundEntry sound = sounds.get(i);
            int toggleWidth = 44;
            int previewWidth = 30;
            // At contentWidth 352, this is 352 - 44 - 30 - 8 = 270.
            int selectWidth = contentWidth - toggleWidth - previewWidth - gap * 2;
            // Compares against the configured id only, so a disabled sound can still show
            // "Selected:".
            String prefix = sound.id().equals(HudConfig.customKillSoundId()) ? "Selected: " : "";
            addRenderableWidget(Button.builder(Component.literal(prefix + sound.displayName()), button -> {
                        KillSoundManager.stopPreview();
                        HudConfig.setCustomKillSoundId(sound.id());
                        rebuildWidgets();
                    })
                    .bounds(x, y, selectWidth, rowHeight)
                    .build());
            addRenderableWidget(Button.builder(Component.literal(HudConfig.customSoundEnabled(sound.id()) ? "On" : "Off"), button -> {
                        KillSoundManager.stopPreview();
                        HudConfig.toggleCustomSound(sound.id());
                        CustomSoundLibrary.refresh();
                        rebuildWidgets();
                    })
                    .bounds(x + selectWidth + gap, y, toggleWidth, rowHeight)
                    .build());
            addRenderableWidget(Button.builder(Component.literal("▶"), button -> KillSoundManager.previewCustom(sound.id()))
                    .bounds(x + selectWidth + gap + toggleWidth + gap, y, previewWidth, rowHeight)
                    .build());
            y += rowHeight + gap;
        }

        int footerY = height - 50;
        // Quarter of the content width after three gaps, at least 78 px; at 352 this is (352 - 12)
        // / 4 = 85.
        int smallWidth = Math.max(78, (contentWidth - gap * 3) / 4);
        addRenderableWidget(Button.builder(Component.literal("Enable All"), button -> {
                    HudConfig.enableAllCustomSounds();
                    CustomSoundLibrary.refresh();
                    rebuildWidgets();
                })
                .bounds(x, footerY, smallWidth, rowHeight)
                .build());
        addRenderableWidget(Button.builder(Component.literal("Disable All"), button -> {
                    KillSoundManager.stopPreview();
                    HudConfig.disableAllCustomSounds();
                    rebuildWidgets();
                })
                .bounds(x + smallWidth + gap, footerY, smallWidth, rowHeight)
                .build());
        // The page arrows fill the third footer slot as two 28 px buttons 4 px apart, and appear
        // only when there is more than one page.
        int navX = x + (smallWidth + gap) * 2;
        if (pageCount > 1) {
            addRenderableWidget(Button.builder(Component.literal("<"), button -> {
                        page = Math.max(0, page - 1);
                        rebuildWidgets();
                    })
                    .bounds(navX, footerY, 28, rowHeight)
                    .build());
            addRenderableWidget(Button.builder(Component.literal(">"), button -> {
                        page = Math.min(pageCount - 1, page + 1);
                        rebuildWidgets();
                    })
                    .bounds(navX + 32, footerY, 28, rowHeight)
                    .build());
        }
        // Right-aligned to the content edge, taking the fourth footer slot.
        addRenderableWidget(Button.builder(Component.literal("Back"), button -> onClose())
                .bounds(x + contentWidth - smallWidth, footerY, smallWidth, rowHeight)
                .build());
    }

    private void refreshList() {
        KillSoundManager.stopPreview();
        CustomSoundLibrary.refresh();
        // Returns to the first page because the refreshed list may have changed completely.
        page = 0;
        rebuildWidgets();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        // Order matters: backdrop, then panel, then widgets through super, then text last so it
        // sits above everything.
        extractBackground(context, mouseX, mouseY, deltaTicks);
        drawPanel(context);
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
        context.centeredText(font, title, width / 2, 12, 0xFFFFFFFF);
        context.centeredText(font, "Add MP3 files to the folder. File names are shown without .mp3.", width / 2, 26, INFO);
        context.centeredText(font, CustomSoundLibrary.enabledCount() + " enabled  •  Page " + (page + 1) + "/" + pageCount, width / 2, height - 18, INFO);
    }

    private void drawPanel(GuiGraphicsExtractor context) {
        // Slightly wider than the content area. At width 400 it is 382 wide from x 9, framing the
        // 372-wide content from x 14.
        int panelWidth = Math.min(450, Math.max(320, width - 18));
        int panelHeight = Math.max(130, height - 14);
        int x = (width - panelWidth) / 2;
        int y = 7;
        // A translucent fill, then four 1 px fills trace the border along its edges.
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
        KillSoundManager.stopPreview();
        // Guards against the client reference not being set before going back to the parent
        // screen.
        if (minecraft != null) minecraft.gui.setScreen(parent);
    }
}
