/*
 * Shows the main settings menu as a column of five equal buttons: the HUD editor, the message
 * settings, kill animations, a community link and Done. Each button opens a child screen and
 * passes itself as the parent, and closing returns to the screen this one was opened from. The
 * button layout in `init` is recomputed in `drawMenuIcons`, so item icons land on the first three
 * buttons, and the two calculations must stay in step. The kill-animation button carries a
 * multicoloured "NEW!" tag until `HudConfig` records that it has been opened.
 */
package de.welbetra.compactbedwars.client;

import java.net.URI;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ConfigHomeScreen extends Screen {

    private static final int BACKGROUND = 0xCC101014;
    private static final int PANEL = 0x7A0E1016;

    private final Screen parent;

    public ConfigHomeScreen(Screen parent) {
        super(Component.literal("Compact BedWars HUD"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The width is clamped to 210–320. For example, a 400-wide screen gives 320, while a
        // 240-wide screen still gives 210, which is wider than width − 50.
        int panelWidth = Math.min(320, Math.max(210, this.width - 50));
        int cardWidth = panelWidth - 28;

        int cardHeight = 26;
        int gap = 9;
        int startX = (this.width - panelWidth) / 2 + 14;
        int totalHeight = cardHeight * 5 + gap * 4;
        // The five 26-pixel buttons and four 9-pixel gaps total 166 pixels and are centred
        // vertically. The top never goes above y = 52, which keeps space for the title.
        int startY = Math.max(52, (this.height - totalHeight) / 2 + 12);

        this.addRenderableWidget(Button.builder(Component.literal("HUD Editor"), button -> openHud())
            .bounds(startX, startY, cardWidth, cardHeight)
            .build());

        this.addRenderableWidget(Button.builder(Component.literal("Messages"), button -> openMessages())
            .bounds(startX, startY + cardHeight + gap, cardWidth, cardHeight)
            .build());

        this.addRenderableWidget(Button.builder(animationButtonText(), button -> openAnimations())
            .bounds(startX, startY + (cardHeight + gap) * 2, cardWidth, cardHeight)
            .build());

        this.addRenderableWidget(Button.builder(Component.literal("Discord - Feedback, Ideas & Bugs"), button -> openDiscord())
            .bounds(startX, startY + (cardHeight + gap) * 3, cardWidth, cardHeight)
            .build());

        this.addRenderableWidget(Button.builder(Component.literal("Done (Esc)"), button -> onClose())
            .bounds(startX, startY + (cardHeight + gap) * 4, cardWidth, cardHeight)
            .build());
    }

    private void openHud() {
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(new HudConfigScreen(this));
        }
    }

    private void openMessages() {
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(new MessagesConfigScreen(this));
        }
    }

    private void openAnimations() {
        // The flag is marked before switching screens. When this screen is shown again and `init`
        // runs, the button is rebuilt without the "NEW!" tag.
        HudConfig.markKillAnimationsNewSeen();
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(new KillAnimationsConfigScreen(this));
        }
    }

    private void openDiscord() {
        ConfirmLinkScreen.confirmLinkNow(this, URI.create(CompactBedWarsClient.DISCORD_INVITE_URL), false);
    }

    /**
     * Order matters: background, then panel, then buttons, then the icons on top of the buttons,
     * and the title last.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        this.extractBackground(context, mouseX, mouseY, deltaTicks);
        drawPanel(context);
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
        drawMenuIcons(context);
        context.centeredText(this.font, this.title, this.width / 2, 18, 0xFFFFFFFF);
    }

    private void drawMenuIcons(GuiGraphicsExtractor context) {
        int panelWidth = Math.min(320, Math.max(210, this.width - 50));
        int cardHeight = 26;
        int gap = 9;
        // These are the same formulas as in `init`. The +6 x and +5 y offsets place the 16-pixel
        // item inside the left side of each 26-pixel-tall button.
        int x = (this.width - panelWidth) / 2 + 20;
        int y = Math.max(52, (this.height - (cardHeight * 5 + gap * 4)) / 2 + 12) + 5;
        context.item(new ItemStack(Items.COMPASS), x, y);
        context.item(new ItemStack(Items.WRITABLE_BOOK), x, y + cardHeight + gap);
        context.item(new ItemStack(Items.DIAMOND_SWORD), x, y + (cardHeight + gap) * 2);
    }

    private void drawPanel(GuiGraphicsExtractor context) {
        int panelWidth = Math.min(350, Math.max(240, this.width - 36));
        int panelHeight = Math.min(220, Math.max(190, this.height - 52));
        int x = (this.width - panelWidth) / 2;
        int y = (this.height - panelHeight) / 2;
        context.fill(x, y, x + panelWidth, y + panelHeight, PANEL);
    }

    /**
     * Each of the four characters of "NEW!" takes the colour at the same index in `colors`, giving
     * a rainbow badge after two spaces.
     */
    private static Component animationButtonText() {
        if (HudConfig.killAnimationsNewSeen()) {
            return Component.literal("Kill Animations & Sounds");
        }
        MutableComponent text = Component.literal("Kill Animations & Sounds");
        text.append(Component.literal("  "));
        ChatFormatting[] colors = {
                ChatFormatting.RED,
                ChatFormatting.GOLD,
                ChatFormatting.YELLOW,
                ChatFormatting.GREEN,
                ChatFormatting.AQUA
        };
        String label = "NEW!";
        for (int i = 0; i < label.length(); i++) {
            text.append(Component.literal(String.valueOf(label.charAt(i))).withStyle(colors[i]));
        }
        return text;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(0, 0, this.width, this.height, BACKGROUND);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this menu, which may be null.
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(parent);
        }
    }
}
