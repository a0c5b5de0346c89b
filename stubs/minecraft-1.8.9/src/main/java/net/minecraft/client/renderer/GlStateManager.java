// Stand-in for Minecraft 1.8.9's GlStateManager: only the matrix calls this mod makes, kept as a 2D
// scale-and-translate stack that the recorded frame applies.
package net.minecraft.client.renderer;

import java.util.ArrayDeque;
import java.util.Deque;

public class GlStateManager {
  // Each entry is {scaleX, scaleY, translateX, translateY}.
  private static final Deque<float[]> STACK = new ArrayDeque<float[]>();
  private static float[] current = { 1, 1, 0, 0 };

  public static void func_179094_E() {
    STACK.push(current.clone());
  }

  public static void func_179121_F() {
    current = STACK.pop();
  }

  public static void func_179109_b(float x, float y, float z) {
    current[2] += current[0] * x;
    current[3] += current[1] * y;
  }

  public static void func_179152_a(float x, float y, float z) {
    current[0] *= x;
    current[1] *= y;
  }

  public static float[] map(float x, float y) {
    return new float[] { current[2] + current[0] * x, current[3] + current[1] * y };
  }

  public static float scaleX() {
    return current[0];
  }

  /** Depth of pushed matrices; a frame that ends above 0 left a push without its pop. */
  public static int depth() {
    return STACK.size();
  }

  public static void reset() {
    STACK.clear();
    current = new float[] { 1, 1, 0, 0 };
  }
}
