// Stand-in for Minecraft 1.8.9's FontRenderer: only what this mod calls. Text goes into the
// recorded frame; every character is 6 px wide.
package net.minecraft.client.gui;

import net.minecraft.client.main.Frame;

public class FontRenderer {
  public int func_78256_a(String text) {
    return Frame.FontWidth.of(text);
  }

  public int func_175063_a(String text, float x, float y, int color) {
    return func_175065_a(text, x, y, color, true);
  }

  public int func_175065_a(String text, float x, float y, int color, boolean shadow) {
    Frame.text(text, x, y, color, shadow);
    return (int)x + func_78256_a(text);
  }

  public int func_78276_b(String text, int x, int y, int color) {
    return func_175065_a(text, x, y, color, false);
  }
}
