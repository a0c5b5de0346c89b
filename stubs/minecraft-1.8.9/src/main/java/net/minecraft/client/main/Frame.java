// Part of the stand-in client for Minecraft 1.8.9: records everything drawn in one frame (fills,
// text, item icons) in screen coordinates, after the GlStateManager translation and scale.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

public final class Frame {
  public static final class Op {
    public final String kind;
    public final String text;
    public final float x;
    public final float y;
    public final float x2;
    public final float y2;
    public final int color;
    public final boolean shadow;

    Op(String kind, String text, float x, float y, float x2, float y2, int color, boolean shadow) {
      this.kind = kind;
      this.text = text;
      this.x = x;
      this.y = y;
      this.x2 = x2;
      this.y2 = y2;
      this.color = color;
      this.shadow = shadow;
    }
  }

  public static final List<Op> OPS = new ArrayList<Op>();

  private Frame() {}

  public static void fill(int x1, int y1, int x2, int y2, int color) {
    float[] a = GlStateManager.map(Math.min(x1, x2), Math.min(y1, y2));
    float[] b = GlStateManager.map(Math.max(x1, x2), Math.max(y1, y2));
    OPS.add(new Op("fill", null, a[0], a[1], b[0], b[1], color, false));
  }

  public static void text(String text, float x, float y, int color, boolean shadow) {
    float[] a = GlStateManager.map(x, y);
    // Colours without alpha bits are drawn opaque.
    if ((color & 0xFC000000) == 0)
      color |= 0xFF000000;
    OPS.add(new Op("text", text, a[0], a[1], a[0] + GlStateManager.scaleX() * FontWidth.of(text), a[1] + GlStateManager.scaleX() * 8, color, shadow));
  }

  public static void item(String name, int x, int y) {
    float[] a = GlStateManager.map(x, y);
    float[] b = GlStateManager.map(x + 16, y + 16);
    OPS.add(new Op("item", name, a[0], a[1], b[0], b[1], 0, false));
  }

  /** Width of text in the stand-in font: 6 px per character, formatting codes skipped. */
  public static final class FontWidth {
    public static int of(String text) {
      return text == null ? 0 : text.replaceAll("\u00a7.", "").length() * 6;
    }
  }
}
