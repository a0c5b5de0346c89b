// Stand-in for Minecraft 1.8.9's ScaledResolution: the GUI size, the display divided by the largest
// whole factor that keeps at least 320 x 240.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
  private final int width;
  private final int height;

  public ScaledResolution(Minecraft mc) {
    int factor = 1;
    while (mc.field_71443_c / (factor + 1) >= 320 && mc.field_71440_d / (factor + 1) >= 240)
      factor++;
    width = mc.field_71443_c / factor;
    height = mc.field_71440_d / factor;
  }

  public int func_78326_a() {
    return width;
  }

  public int func_78328_b() {
    return height;
  }
}
