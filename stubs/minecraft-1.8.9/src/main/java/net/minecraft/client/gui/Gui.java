// Stand-in for Minecraft 1.8.9's Gui: only the drawing helpers this mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.main.Frame;

public class Gui {
  public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    Frame.fill(left, top, right, bottom, color);
  }

  public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
    font.func_175063_a(text, x - font.func_78256_a(text) / 2, y, color);
  }

  public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
    font.func_175063_a(text, x, y, color);
  }
}
