// Stand-in for Minecraft's Font: every character is 6 pixels wide, lines are 9 high.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /** Formatting codes (section sign and the character after it) take no room. */
    public int width(String text) {
        String plain = text.replaceAll("§.", "");
        return plain.codePointCount(0, plain.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
