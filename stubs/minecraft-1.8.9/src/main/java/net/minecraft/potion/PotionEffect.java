// Stand-in for Minecraft 1.8.9's PotionEffect: a potion id and the ticks left.
package net.minecraft.potion;

public class PotionEffect {
  private final int potionId;
  private int duration;

  public PotionEffect(int potionId, int duration) {
    this.potionId = potionId;
    this.duration = duration;
  }

  public int func_76456_a() {
    return potionId;
  }

  public int func_76459_b() {
    return duration;
  }

  /** Counts one tick down; true once the effect has run out. */
  public boolean tick() {
    return --duration <= 0;
  }
}
