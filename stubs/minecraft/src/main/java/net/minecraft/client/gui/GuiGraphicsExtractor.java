// Stand-in for Minecraft's GuiGraphicsExtractor: records every fill, text and item drawn, in screen
// coordinates after the pose transform, so the stand-in client can print and paint a frame.
package net.minecraft.client.gui;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Nothing is drawn, unlike the game's class: each call appends an Op to ops, its position mapped
 * through pose, and text and items record a scale equal to the length of the matrix's first
 * column, so a pose scaled by 2 records 2.
 */
public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(32);
    public final List<Op> ops = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        ops.add(new Fill(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y), color));
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        add(text, Component.literal(text), x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        add(text.getString(), text, x, y, color, shadow);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        ops.add(new Item(stack.copy(), at.x, at.y, scale()));
    }

    private void add(String text, Component component, int x, int y, int color, boolean shadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        ops.add(new Text(text, component, at.x, at.y, color, shadow, scale()));
    }

    private float scale() {
        return (float) Math.hypot(pose.m00(), pose.m01());
    }

    public sealed interface Op permits Fill, Text, Item {
    }

    public record Fill(float x1, float y1, float x2, float y2, int color) implements Op {
    }

    public record Text(String text, Component component, float x, float y, int color, boolean shadow, float scale)
            implements Op {
    }

    public record Item(ItemStack stack, float x, float y, float scale) implements Op {
    }
}
