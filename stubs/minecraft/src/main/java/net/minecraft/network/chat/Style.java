// Stand-in for Minecraft's Style: only a text colour (RGB, or null for the caller's colour).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF);
    }

    public Style withColor(ChatFormatting formatting) {
        return new Style(formatting.getColor());
    }

    public Integer getColor() {
        return color;
    }
}
