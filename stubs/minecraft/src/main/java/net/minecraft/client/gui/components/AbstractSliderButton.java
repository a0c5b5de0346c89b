// Stand-in for Minecraft's AbstractSliderButton: a value from 0 to 1 set by clicking or dragging
// along the slider (an 8-pixel handle, so the track runs from x + 4 to x + width - 4).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    public double getValue() {
        return value;
    }

    /** Clamps to 0..1; a changed value is applied, and the message is updated either way. */
    public void setValue(double newValue) {
        double old = value;
        value = Math.max(0.0D, Math.min(1.0D, newValue));
        if (old != value) {
            applyValue();
        }
        updateMessage();
    }

    @Override
    public void onClick(MouseButtonEvent click, boolean doubled) {
        setValueFromMouse(click.x());
    }

    @Override
    protected void onDrag(MouseButtonEvent click, double offsetX, double offsetY) {
        setValueFromMouse(click.x());
    }

    private void setValueFromMouse(double mouseX) {
        setValue((mouseX - (x + 4)) / (width - 8));
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context) {
        int handleX = x + (int) (value * (width - 8));
        context.fill(handleX, y, handleX + 8, y + height, active ? 0xFFC8C8D2 : 0xFF606066);
    }
}
