// Stand-in for Minecraft 1.8.9's GameSettings: only the hide-GUI flag (F1) this mod reads.
package net.minecraft.client.settings;

public class GameSettings {
  public boolean field_74330_P;
}
