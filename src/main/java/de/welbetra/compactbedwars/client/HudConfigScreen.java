/*
 * Provides an in-game editor that draws each HUD element as a sample preview at its configured
 * position and scale, and lets the user pick one to move, resize and restyle. init builds a paged
 * column of option buttons for the selected element from createOptions. Every option press changes
 * HudConfig and then calls init again, so the labels reflect the new state. The mouse handlers
 * hit-test the preview rectangles from rect and baseRect, move the dragged element through
 * HudConfig.move and change its scale in wheel steps. Settings are saved when a drag ends and when
 * the screen closes.
 */
package de.welbetra.compactbedwars.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class HudConfigScreen extends Screen {
    /**
     * Colours here are ARGB ints passed straight to fill and text; the high byte is alpha, so
     * BACKGROUND and PANEL are translucent.
     */
    private static final int BACKGROUND = 0xCC101014;
    private static final int OUTLINE = 0xFFFFFFFF;
    private static final int SOFT_TEXT = 0xFFAAAAAA;
    private static final int DISABLED_TEXT = 0xFF777777;
    private static final int PANEL = 0x7A0E1016;
    private final Screen parent;
    /**
     * The element that the option panel edits and that gets the white frame; it starts at KILLS,
     * so the panel shows as soon as the screen opens.
     */
    private HudElement selected = HudElement.KILLS;
    /**
     * Non-null only between a left click on an element and the next mouse release; mouseDragged
     * moves this element while it is set.
     */
    private HudElement dragging;
    /**
     * Drag distance not yet applied; HudConfig.move takes whole pixels, so fractions are carried
     * here between drag events.
     */
    private double pendingDragX;
    private double pendingDragY;
    /**
     * Zero-based index of the option page on show; init clamps it into 0..optionPageCount-1
     * whenever the option list or the screen height changes.
     */
    private int optionPage;
    private int optionPageCount = 1;

    public HudConfigScreen(Screen parent) {
        super(Component.literal("HUD Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init runs again after every option press, page change, selection and scroll, so the old
        // widgets are cleared first to avoid stacking duplicate buttons.
        clearWidgets();
        this.addRenderableWidget(Button.builder(Component.literal("Done (Esc)"), button -> onClose())
                .bounds(this.width - 96, 6, 90, 20)
                .build());

        if (selected == null) {
            optionPage = 0;
            optionPageCount = 1;
            return;
        }

        List<OptionEntry> options = createOptions();
        // Must match the width used by drawEditorPanel so the buttons line up with the drawn
        // panel; for example a 640-wide screen gives 640 / 4 = 160, inside the 154..196 clamp.
        int panelWidth = Math.min(196, Math.max(154, this.width / 4));
        int innerX = 12;
        int innerWidth = panelWidth - 12;
        int topY = 42;
        int buttonHeight = 18;
        int gap = 3;
        int bottomReserved = 28;
        // Example: a height of 240 gives (240 - 42 - 28) / 21 = 8 rows; the max keeps at least one
        // row on very short windows.
        int rowsPerPage = Math.max(1, (this.height - topY - bottomReserved) / (buttonHeight + gap));
        // Ceiling division: 11 options at 8 rows make (11 + 7) / 8 = 2 pages, and an empty list
        // still counts as one page.
        optionPageCount = Math.max(1, (options.size() + rowsPerPage - 1) / rowsPerPage);
        // The clamp handles a page index left over from a longer option list or a taller window,
        // such as page 3 after a resize that leaves only two pages.
        optionPage = Math.max(0, Math.min(optionPage, optionPageCount - 1));

        int start = optionPage * rowsPerPage;
        int end = Math.min(options.size(), start + rowsPerPage);
        int y = topY;
        // Only the slice start..end of the full list gets buttons, each placed 21 pixels below the
        // one before.
        for (int i = start; i < end; i++) {
            OptionEntry option = options.get(i);
            this.addRenderableWidget(Button.builder(option.label(), option.action())
                    .bounds(innerX, y, innerWidth, buttonHeight)
                    .build());
            y += buttonHeight + gap;
        }

        // The arrow buttons clamp the page and rebuild the widgets; they sit in the 28-pixel strip
        // that bottomReserved keeps free at the bottom.
        if (optionPageCount > 1) {
            int navY = this.height - 24;
            this.addRenderableWidget(Button.builder(Component.literal("<"), button -> {
                optionPage = Math.max(0, optionPage - 1);
                init();
            }).bounds(innerX, navY, 20, 18).build());
            this.addRenderableWidget(Button.builder(Component.literal(">"), button -> {
                optionPage = Math.min(optionPageCount - 1, optionPage + 1);
                init();
            }).bounds(innerX + 24, navY, 20, 18).build());
        }
    }

    /**
     * The order of additions fixes the button order, and each entry appears only when the selected
     * element's HudElement flags allow it. The lambdas read the selected field when pressed, not
     * when built.
     */
    private List<OptionEntry> createOptions() {
        List<OptionEntry> options = new ArrayList<>();
        if (selected == null) {
            return options;
        }
        options.add(option("Shown: " + onOff(HudConfig.enabled(selected)), button -> refresh(() -> HudConfig.toggleEnabled(selected))));
        if (selected.hasTextShadow()) {
            options.add(option("Text Shadow: " + onOff(HudConfig.textShadow(selected)), button -> refresh(() -> HudConfig.toggleTextShadow(selected))));
        }
        if (selected.hasAccentColor() || selected.hasTextColor()) {
            options.add(option("Color Mode: " + HudConfig.colorModeName(), button -> refresh(HudConfig::toggleAdvancedColorMode)));
        }
        if (selected.hasAccentColor()) {
            options.add(option("Color: " + HudConfig.accentName(selected), button -> refresh(() -> HudConfig.nextAccentColor(selected))));
        }
        if (selected.hasTextColor()) {
            options.add(option("Text: " + HudConfig.textName(selected), button -> refresh(() -> HudConfig.nextTextColor(selected))));
        }
        if (selected.hasBackground()) {
            options.add(option("Background: " + HudConfig.panelName(selected), button -> refresh(() -> HudConfig.nextPanelBackground(selected))));
            options.add(option("Border: " + onOff(HudConfig.panelBorder(selected)), button -> refresh(() -> HudConfig.togglePanelBorder(selected))));
        }
        // RESOURCES and WOOL options are keyed on the constant itself rather than on a capability
        // flag.
        if (selected == HudElement.RESOURCES) {
            options.add(option("Labels: " + onOff(HudConfig.resourceLabelsEnabled()), button -> refresh(HudConfig::toggleResourceLabels)));
        }
        if (selected == HudElement.WOOL) {
            options.add(option("Show at 0: " + onOff(HudConfig.woolShowAtZero()), button -> refresh(HudConfig::toggleWoolShowAtZero)));
        }
        if (selected.hasAnimationToggle()) {
            options.add(option("Counter Animation: " + onOff(HudConfig.animationEnabled(selected)), button -> refresh(() -> HudConfig.toggleAnimation(selected))));
            // The kill label choice goes with the animation flag, which only KILLS sets.
            options.add(option("Label: " + HudConfig.killLabelName(), button -> refresh(HudConfig::nextKillLabel)));
        }
        if (selected.hasTntOptions()) {
            options.add(option("TNT HUD: " + onOff(HudConfig.tntHudEnabled()), button -> refresh(HudConfig::toggleTntHud)));
            options.add(option("TNT Name Tag: " + onOff(HudConfig.tntNameTagEnabled()), button -> refresh(HudConfig::toggleTntNameTag)));
        }
        if (selected.hasCountLimit()) {
            options.add(option("Maximum: " + HudConfig.maxCount(selected), button -> refresh(() -> HudConfig.nextMaxCount(selected))));
        }
        // Both reset entries open a confirmation screen instead of resetting directly; the
        // entire-HUD entry passes null as the element.
        options.add(option(Component.literal("Reset Selected").withStyle(ChatFormatting.RED),
                button -> openResetConfirmation(selected)));
        options.add(option(Component.literal("Reset Entire HUD").withStyle(ChatFormatting.RED),
                button -> openResetConfirmation(null)));
        return options;
    }

    /**
     * Replaces this screen with the confirmation screen and hands it this screen and the element;
     * nothing happens while the client instance is unset.
     */
    private void openResetConfirmation(HudElement element) {
        if (minecraft != null) {
            minecraft.gui.setScreen(new ConfirmHudResetScreen(this, element));
        }
    }

    /**
     * Applies a setting change and then rebuilds the widgets, so labels such as "Shown: On" are
     * regenerated from the new HudConfig values.
     */
    private void refresh(Runnable action) {
        action.run();
        init();
    }

    private static OptionEntry option(String label, Button.OnPress action) {
        return new OptionEntry(Component.literal(label), action);
    }

    private static OptionEntry option(Component label, Button.OnPress action) {
        return new OptionEntry(label, action);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        // Draw order sets the layering: backdrop, element previews, editor panel, then the widgets
        // drawn by super on top, with the hint text last.
        extractBackground(context, mouseX, mouseY, deltaTicks);
        drawPreview(context);
        drawEditorPanel(context);
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
        // The title and usage hint appear only when no element is selected, because otherwise the
        // editor panel fills the top-left.
        if (selected == null) {
            context.centeredText(this.font, title, this.width / 2, 10, OUTLINE);
            context.centeredText(this.font,
                    "Click an element. Drag to move and use the mouse wheel to resize.",
                    this.width / 2, 24, SOFT_TEXT);
        }
    }

    private void drawEditorPanel(GuiGraphicsExtractor context) {
        if (selected == null) {
            return;
        }
        int panelX = 6;
        int panelY = 6;
        int panelWidth = Math.min(196, Math.max(154, this.width / 4));
        // Example: a height of 240 gives max(80, 222) = 222 and min(228, 222) = 222, which leaves
        // a 6-pixel margin above and below.
        int panelHeight = Math.min(this.height - 12, Math.max(80, this.height - 18));
        context.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL);

        // Elements with a text colour show their title in it; XP and POTIONS have none and use
        // their accent colour.
        int titleColor = selected.hasTextColor() ? HudConfig.textColor(selected) : HudConfig.accentColor(selected);
        context.text(this.font, "Editing: " + selected.getLabel(), panelX + 8, panelY + 7, titleColor);
        context.text(this.font, "Wheel: " + HudConfig.scaleLabel(selected) + " | Drag: move",
                panelX + 8, panelY + 20, SOFT_TEXT);
        if (optionPageCount > 1) {
            context.text(this.font, "Page " + (optionPage + 1) + "/" + optionPageCount,
                    panelX + 50, this.height - 19, SOFT_TEXT);
        }
    }

    /** Fills the whole screen with a flat translucent backdrop. */
    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(0, 0, this.width, this.height, BACKGROUND);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Buttons get the click first, so a click on the option panel never selects a preview
        // element lying behind it.
        if (super.mouseClicked(click, doubled)) {
            return true;
        }
        HudElement hit = hitTest((int) click.x(), (int) click.y());
        if (hit == null) {
            return false;
        }
        // Only the left button (0) selects an element and starts a drag. Any other button over an
        // element is left unconsumed.
        if (click.button() == 0) {
            // Selecting an element restarts its options at page 0, drops any remainder from an
            // earlier drag and rebuilds the option buttons.
            selected = hit;
            dragging = hit;
            pendingDragX = 0;
            pendingDragY = 0;
            optionPage = 0;
            init();
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
        if (dragging != null) {
            // Example: three events of 0.4 pixels add up to 1.2, so the element moves 1 pixel and
            // keeps 0.2; the int cast truncates toward zero, so -1.3 moves -1 and keeps -0.3.
            pendingDragX += offsetX;
            pendingDragY += offsetY;
            int moveX = (int) pendingDragX;
            int moveY = (int) pendingDragY;
            if (moveX != 0 || moveY != 0) {
                HudConfig.move(dragging, moveX, moveY);
                pendingDragX -= moveX;
                pendingDragY -= moveY;
            }
            // While an element is being dragged, super is not called, so widgets never see the
            // drag.
            return true;
        }
        return super.mouseDragged(click, offsetX, offsetY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        if (dragging != null) {
            dragging = null;
            // Saving once at release stores the final position without writing on every drag
            // event.
            HudConfig.save();
            return true;
        }
        return super.mouseReleased(click);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount,
            double verticalAmount) {
        HudElement hit = hitTest((int) mouseX, (int) mouseY);
        // Only the sign of the wheel amount counts: each scroll event changes the scale by exactly
        // one step. Scrolling also selects the element under the cursor, and the init call clamps
        // the current option page to the new list.
        if (hit != null && verticalAmount != 0) {
            selected = hit;
            HudConfig.adjustScale(hit, verticalAmount > 0 ? 1 : -1);
            init();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void onClose() {
        // Closing always saves first, whether it comes from Esc or the Done button, and then
        // returns to the screen this one was opened from.
        HudConfig.save();
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    private static String onOff(boolean enabled) {
        return enabled ? "On" : "Off";
    }

    /**
     * Later calls draw over earlier ones where previews overlap.
     */
    private void drawPreview(GuiGraphicsExtractor context) {
        drawResources(context);
        drawWool(context);
        drawKills(context);
        drawTnt(context);
        drawXp(context);
        drawPotions(context);
    }

    /**
     * Draws four sample rows 16 pixels apart, which fill the 64-pixel base height; the numbers are
     * fixed sample texts.
     */
    private void drawResources(GuiGraphicsExtractor context) {
        BaseRect base = baseRect(HudElement.RESOURCES);
        Rect rect = rect(HudElement.RESOURCES);
        if (!HudConfig.enabled(HudElement.RESOURCES)) {
            // A disabled element still gets an OFF box at its scaled size, and hitTest still finds
            // it, so it can be selected and switched back on.
            drawDisabled(context, rect, HudElement.RESOURCES);
            return;
        }
        pushElement(context, HudElement.RESOURCES, base);
        context.fill(0, 0, base.width, base.height, 0x22000000);
        ItemStack[] icons = {
                new ItemStack(Items.IRON_INGOT),
                new ItemStack(Items.GOLD_INGOT),
                new ItemStack(Items.DIAMOND),
                new ItemStack(Items.EMERALD)
        };
        String[] labels = {"Iron", "Gold", "Diamond", "Emerald"};
        int[] colors = {0xFFD8D8D8, 0xFFFFD24A, 0xFF58EFFF, 0xFF50FF84};
        String[] values = {"65", "12", "3", "1"};
        for (int i = 0; i < icons.length; i++) {
            int y = i * 16;
            context.item(icons[i], 0, y);
            String line = HudConfig.resourceLabelsEnabled()
                    ? labels[i] + " " + values[i]
                    : values[i];
            // Each row's chip is the text width plus 8 but never narrower than 28; the 2-pixel
            // stripe at x 19..21 takes that row's resource colour.
            int textWidth = Math.max(28, this.font.width(line) + 8);
            context.fill(19, y + 2, 19 + textWidth, y + 15,
                    HudConfig.panelBackground(HudElement.RESOURCES));
            context.fill(19, y + 2, 21, y + 15, colors[i]);
            drawPanelBorder(context, 19, y + 2, textWidth, 13, HudElement.RESOURCES);
            drawHudText(context, line, 24, y + 5, HudConfig.textColor(HudElement.RESOURCES));
        }
        popElement(context);
        drawOutline(context, rect, HudElement.RESOURCES);
    }

    private void drawKills(GuiGraphicsExtractor context) {
        BaseRect base = baseRect(HudElement.KILLS);
        Rect rect = rect(HudElement.KILLS);
        if (!HudConfig.enabled(HudElement.KILLS)) {
            drawDisabled(context, rect, HudElement.KILLS);
            return;
        }
        pushElement(context, HudElement.KILLS, base);
        String label = HudConfig.killLabel();
        context.fill(0, 0, base.width, base.height, HudConfig.panelBackground(HudElement.KILLS));
        context.fill(0, 0, 3, base.height, HudConfig.accentColor(HudElement.KILLS));
        drawPanelBorder(context, 0, 0, base.width, base.height, HudElement.KILLS);
        // An empty kill label skips the text, which leaves only the count near the right edge.
        if (!label.isEmpty()) {
            drawHudText(context, label, 7, 5, HudConfig.textColor(HudElement.KILLS));
        }
        drawHudText(context, "4", base.width - 12, 5, HudConfig.accentColor(HudElement.KILLS));
        popElement(context);
        drawOutline(context, rect, HudElement.KILLS);
    }

    private void drawWool(GuiGraphicsExtractor context) {
        BaseRect base = baseRect(HudElement.WOOL);
        Rect rect = rect(HudElement.WOOL);
        if (!HudConfig.enabled(HudElement.WOOL)) {
            drawDisabled(context, rect, HudElement.WOOL);
            return;
        }
        pushElement(context, HudElement.WOOL, base);
        context.fill(0, 0, base.width, base.height, HudConfig.panelBackground(HudElement.WOOL));
        context.fill(0, 0, 3, base.height, HudConfig.accentColor(HudElement.WOOL));
        drawPanelBorder(context, 0, 0, base.width, base.height, HudElement.WOOL);
        context.item(new ItemStack(Items.WOOL.cyan()), 5, 1);
        drawHudText(context, "48", base.width - 18, 5, HudConfig.textColor(HudElement.WOOL));
        popElement(context);
        drawOutline(context, rect, HudElement.WOOL);
    }

    private void drawTnt(GuiGraphicsExtractor context) {
        BaseRect base = baseRect(HudElement.TNT);
        Rect rect = rect(HudElement.TNT);
        if (!HudConfig.enabled(HudElement.TNT)) {
            drawDisabled(context, rect, HudElement.TNT);
            return;
        }
        pushElement(context, HudElement.TNT, base);
        context.fill(0, 0, base.width, base.height, HudConfig.panelBackground(HudElement.TNT));
        context.fill(0, 0, 3, base.height, HudConfig.accentColor(HudElement.TNT));
        drawPanelBorder(context, 0, 0, base.width, base.height, HudElement.TNT);
        drawHudText(context, "TNT 3.250s", 9, 5, HudConfig.accentColor(HudElement.TNT));
        popElement(context);
        drawOutline(context, rect, HudElement.TNT);
    }

    private void drawXp(GuiGraphicsExtractor context) {
        BaseRect base = baseRect(HudElement.XP);
        Rect rect = rect(HudElement.XP);
        if (!HudConfig.enabled(HudElement.XP)) {
            drawDisabled(context, rect, HudElement.XP);
            return;
        }
        pushElement(context, HudElement.XP, base);
        context.text(this.font, "11", 0, 0, HudConfig.accentColor(HudElement.XP));
        popElement(context);
        drawOutline(context, rect, HudElement.XP);
    }

    private void drawPotions(GuiGraphicsExtractor context) {
        BaseRect base = baseRect(HudElement.POTIONS);
        Rect rect = rect(HudElement.POTIONS);
        if (!HudConfig.enabled(HudElement.POTIONS)) {
            drawDisabled(context, rect, HudElement.POTIONS);
            return;
        }
        pushElement(context, HudElement.POTIONS, base);
        context.fill(-3, -3, base.width, base.height, 0x22000000);
        drawHudText(context, "Speed 0:42", 0, 0, HudConfig.accentColor(HudElement.POTIONS));
        // The second sample line shows only when the configured maximum is above one, previewing
        // that more timers can stack.
        if (HudConfig.maxCount(HudElement.POTIONS) > 1) {
            drawHudText(context, "Invis 0:18", 0, 11,
                    HudConfig.accentColor(HudElement.POTIONS));
        }
        popElement(context);
        drawOutline(context, rect, HudElement.POTIONS);
    }

    private void pushElement(GuiGraphicsExtractor context, HudElement element,
            BaseRect base) {
        // Translation comes before scaling, so the element grows from its top-left corner and its
        // position offset is not scaled. Each push must be matched by popElement before the next
        // element is drawn.
        float scale = HudConfig.scalePercent(element) / 100.0f;
        context.pose().pushMatrix();
        context.pose().translate(base.x, base.y);
        context.pose().scale(scale, scale);
    }

    private void popElement(GuiGraphicsExtractor context) {
        context.pose().popMatrix();
    }

    /**
     * The OFF box is drawn in screen space at the scaled size, outside any pushed transform; its
     * text sits near mid-height but at least 4 pixels down.
     */
    private void drawDisabled(GuiGraphicsExtractor context, Rect rect, HudElement element) {
        context.fill(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, 0x55000000);
        context.text(this.font, "OFF", rect.x + 5, rect.y + Math.max(4, rect.height / 2 - 4),
                DISABLED_TEXT);
        drawOutline(context, rect, element);
    }

    private void drawPanelBorder(GuiGraphicsExtractor context,
            int x, int y, int width, int height, HudElement element) {
        // Only top and bottom lines are drawn; every caller draws its own coloured stripe along
        // the left edge.
        if (!HudConfig.panelBorder(element)) {
            return;
        }
        context.fill(x, y, x + width, y + 1, 0x66FFFFFF);
        context.fill(x, y + height - 1, x + width, y + height, 0x66FFFFFF);
    }

    private void drawHudText(GuiGraphicsExtractor context, String text,
            int x, int y, int color) {
        context.text(this.font, text, x, y, color);
    }

    private void drawOutline(GuiGraphicsExtractor context, Rect rect, HudElement element) {
        if (selected != element) {
            return;
        }
        // Four one-pixel lines form a frame two pixels outside the element, leaving a one-pixel
        // gap so the frame never covers the element's own edge.
        context.fill(rect.x - 2, rect.y - 2, rect.x + rect.width + 2, rect.y - 1, OUTLINE);
        context.fill(rect.x - 2, rect.y + rect.height + 1, rect.x + rect.width + 2,
                rect.y + rect.height + 2, OUTLINE);
        context.fill(rect.x - 2, rect.y - 2, rect.x - 1, rect.y + rect.height + 2, OUTLINE);
        context.fill(rect.x + rect.width + 1, rect.y - 2, rect.x + rect.width + 2,
                rect.y + rect.height + 2, OUTLINE);
    }

    /**
     * Each rectangle is widened by 3 pixels on every side so the frame around it can be clicked
     * too. When rectangles overlap, the element earlier in enum order wins, and empty space
     * returns null.
     */
    private HudElement hitTest(int mouseX, int mouseY) {
        for (HudElement element : HudElement.values()) {
            Rect rect = rect(element);
            if (mouseX >= rect.x - 3 && mouseX <= rect.x + rect.width + 3
                    && mouseY >= rect.y - 3 && mouseY <= rect.y + rect.height + 3) {
                return element;
            }
        }
        return null;
    }

    /**
     * Screen-space size after scaling, anchored at the unscaled position; for example KILLS at 150
     * percent turns 68 by 18 into 102 by 27.
     */
    private Rect rect(HudElement element) {
        BaseRect base = baseRect(element);
        float scale = HudConfig.scalePercent(element) / 100.0f;
        return new Rect(base.x, base.y, Math.round(base.width * scale),
                Math.round(base.height * scale));
    }

    /**
     * Unscaled sizes at anchors tied to the screen centre or bottom edge, plus the user's offsets
     * from HudConfig, so positions follow window resizes. Example: a width of 640 puts RESOURCES
     * at x = max(4, 320 - 137) = 183 before its offset. The switch needs no default because it
     * covers every HudElement constant.
     */
    private BaseRect baseRect(HudElement element) {
        return switch (element) {
            case RESOURCES -> new BaseRect(Math.max(4, this.width / 2 - 91 - 46)
                    + HudConfig.x(element), this.height - 70 + HudConfig.y(element), 92, 64);
            case WOOL -> new BaseRect(this.width / 2 + 99 + HudConfig.x(element),
                    this.height - 47 + HudConfig.y(element), 42, 18);
            case KILLS -> new BaseRect(this.width / 2 + 91 + 8 + HudConfig.x(element),
                    this.height - 24 + HudConfig.y(element), 68, 18);
            case TNT -> new BaseRect((this.width - 82) / 2 + HudConfig.x(element),
                    82 + HudConfig.y(element), 82, 18);
            case XP -> new BaseRect(this.width / 2 - 9 + HudConfig.x(element),
                    this.height - 35 + HudConfig.y(element), 18, 11);
            case POTIONS -> new BaseRect(8 + HudConfig.x(element),
                    this.height - 96 + HudConfig.y(element), 78, 25);
        };
    }

    /**
     * Scaled screen-space bounds, used for hit testing, frames and OFF boxes.
     */
    private record Rect(int x, int y, int width, int height) {
    }

    /**
     * Label and press handler for one option button, built before paging decides which entries get
     * buttons.
     */
    private record OptionEntry(Component label, Button.OnPress action) {
    }

    /**
     * Unscaled bounds; width and height are the preview's drawing size before pushElement applies
     * the scale.
     */
    private record BaseRect(int x, int y, int width, int height) {
    }
}
