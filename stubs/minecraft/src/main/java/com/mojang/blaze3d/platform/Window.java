// Stand-in for Minecraft's Window: only the GUI-scaled size (settings standin.width / standin.height).
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width = Integer.getInteger("standin.width", 427);
    private final int height = Integer.getInteger("standin.height", 240);

    public int getGuiScaledWidth() {
        return width;
    }

    public int getGuiScaledHeight() {
        return height;
    }
}
