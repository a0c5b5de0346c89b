// Stand-in for Minecraft 1.8.9's ISound: only the members this mod's sound implements.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public interface ISound {
  ResourceLocation func_147650_b();
  boolean func_147657_c();
  int func_147652_d();
  float func_147653_e();
  float func_147655_f();
  float func_147649_g();
  float func_147654_h();
  float func_147651_i();
  AttenuationType func_147656_j();

  enum AttenuationType { NONE, LINEAR }
}
