// Stand-in for Minecraft 1.8.9's GuiScreen: only what this mod calls or overrides. A left click on
// an enabled button runs func_146284_a; Escape closes the screen.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
  public List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
  public int field_146294_l;
  public int field_146295_m;
  public Minecraft field_146297_k;
  public FontRenderer field_146289_q;

  /** Sets the game and GUI size and builds the widgets, as opening a screen does. */
  public void open(Minecraft mc, int width, int height) {
    field_146297_k = mc;
    field_146289_q = mc.field_71466_p;
    field_146294_l = width;
    field_146295_m = height;
    func_73866_w_();
  }

  public void func_73866_w_() {}

  public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    for (GuiButton button : new ArrayList<GuiButton>(field_146292_n))
      button.func_146112_a(field_146297_k, mouseX, mouseY);
  }

  protected void func_146284_a(GuiButton button) throws IOException {}

  protected void func_73869_a(char typedChar, int keyCode) throws IOException {
    if (keyCode == 1)
      field_146297_k.func_147108_a(null);
  }

  protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
    if (mouseButton != 0)
      return;
    for (GuiButton button : new ArrayList<GuiButton>(field_146292_n)) {
      if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
        func_146284_a(button);
        return;
      }
    }
  }

  protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {}

  protected void func_146286_b(int mouseX, int mouseY, int state) {}

  /** Mouse events other than the wheel reach the screen through the click, drag and release methods. */
  public void func_146274_d() throws IOException {}

  public void func_146276_q_() {
    func_73734_a(0, 0, field_146294_l, field_146295_m, 0xC0101010);
  }

  public void func_146283_a(List<String> lines, int x, int y) {
    int width = 0;
    for (String line : lines)
      width = Math.max(width, field_146289_q.func_78256_a(line));
    func_73734_a(x + 12, y - 12, x + 16 + width, y - 8 + lines.size() * 10, 0xF0100010);
    for (int i = 0; i < lines.size(); i++)
      field_146289_q.func_175063_a(lines.get(i), x + 14, y - 10 + i * 10, -1);
  }

  // The stand-in client reaches the protected input methods through these.
  public void keyTyped(char typedChar, int keyCode) throws IOException {
    func_73869_a(typedChar, keyCode);
  }

  public void mouseClicked(int mouseX, int mouseY, int button) throws IOException {
    func_73864_a(mouseX, mouseY, button);
  }

  public void mouseDragged(int mouseX, int mouseY, int button, long time) {
    func_146273_a(mouseX, mouseY, button, time);
  }

  public void mouseReleased(int mouseX, int mouseY, int state) {
    func_146286_b(mouseX, mouseY, state);
  }
}
