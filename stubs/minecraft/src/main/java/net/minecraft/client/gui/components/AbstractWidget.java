// Stand-in for Minecraft's AbstractWidget: bounds, message and active flag; reacts to the left button.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private Component message;
    public boolean active = true;
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** A left click inside the bounds of an active, visible widget. */
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (!active || click.button() != 0 || !isMouseOver(click.x(), click.y())) {
            return false;
        }
        // The game plays the button click sound before onClick; this stub plays none.
        onClick(click, doubled);
        return true;
    }

    public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
        if (click.button() != 0) {
            return false;
        }
        onDrag(click, offsetX, offsetY);
        return true;
    }

    public boolean mouseReleased(MouseButtonEvent click) {
        // The game also calls onRelease for a left-button release; here nothing is called.
        return click.button() == 0;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public void onClick(MouseButtonEvent click, boolean doubled) {
    }

    protected void onDrag(MouseButtonEvent click, double offsetX, double offsetY) {
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        if (!visible) {
            return;
        }
        // Flat fills stand in for the game's sprite-based widget look, and no tooltip is drawn.
        context.fill(x, y, x + width, y + height, active ? 0xFF3C3C46 : 0xFF1C1C22);
        context.fill(x, y, x + width, y + 1, active ? 0xFF8C8C9A : 0xFF3A3A40);
        context.fill(x, y + height - 1, x + width, y + height, 0xFF000000);
        extractWidgetRenderState(context);
        context.centeredText(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /** Drawing of the widget's own parts between its box and its label. */
    protected void extractWidgetRenderState(GuiGraphicsExtractor context) {
    }
}
