// Stand-in for Minecraft 1.8.9's KeyBinding: only what this mod calls. press() queues one press,
// which func_151468_f consumes.
package net.minecraft.client.settings;

public class KeyBinding {
  public final String description;
  public final int keyCode;
  public final String category;
  private int pressTime;

  public KeyBinding(String description, int keyCode, String category) {
    this.description = description;
    this.keyCode = keyCode;
    this.category = category;
  }

  public void press() {
    pressTime++;
  }

  public boolean func_151468_f() {
    if (pressTime == 0)
      return false;
    pressTime--;
    return true;
  }
}
