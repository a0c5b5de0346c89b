// Stand-in for Minecraft 1.8.9's GuiMainMenu: the title screen, with its title only.
package net.minecraft.client.gui;

public class GuiMainMenu extends GuiScreen {
  public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    func_73734_a(0, 0, field_146294_l, field_146295_m, 0xFF2A4A6A);
    func_73732_a(field_146289_q, "Minecraft 1.8.9 (stand-in)", field_146294_l / 2, 30, -1);
    super.func_73863_a(mouseX, mouseY, partialTicks);
  }
}
