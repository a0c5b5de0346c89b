// Stand-in for Minecraft's ConfirmLinkScreen: asks before opening a web link. "Open" records the
// link in OPENED (the stand-in opens no browser); both buttons return to the parent screen.
package net.minecraft.client.gui.screens;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    public static final List<URI> OPENED = new ArrayList<>();
    private final Screen parent;
    private final URI uri;

    public ConfirmLinkScreen(Screen parent, URI uri) {
        super(Component.literal("Open this link?"));
        this.parent = parent;
        this.uri = uri;
    }

    /**
     * The trusted flag is ignored; in the game it decides whether the screen adds a warning about
     * the link.
     */
    public static void confirmLinkNow(Screen parent, URI uri, boolean trusted) {
        Minecraft.getInstance().gui.setScreen(new ConfirmLinkScreen(parent, uri));
    }

    public URI getUri() {
        return uri;
    }

    @Override
    protected void init() {
        // Unlike the game's screen, there is no button to copy the link.
        addRenderableWidget(Button.builder(Component.literal("Open"), button -> {
            OPENED.add(uri);
            onClose();
        }).bounds(width / 2 - 104, height / 2 + 10, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> onClose())
                .bounds(width / 2 + 4, height / 2 + 10, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        extractBackground(context, mouseX, mouseY, deltaTicks);
        context.centeredText(font, title, width / 2, height / 2 - 30, 0xFFFFFFFF);
        context.centeredText(font, uri.toString(), width / 2, height / 2 - 15, 0xFFFFFF55);
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }
}
