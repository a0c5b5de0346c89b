// Stand-in for Minecraft 1.8.9's SoundHandler: records every sound played (name, volume, pitch,
// position, attenuation) instead of playing it.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SoundHandler {
  public final List<String> played = new ArrayList<String>();

  public void func_147682_a(ISound sound) {
    played.add(String.format(Locale.ROOT, "%s volume %.2f pitch %.2f at %.1f %.1f %.1f %s", sound.func_147650_b(), sound.func_147653_e(), sound.func_147655_f(), sound.func_147649_g(), sound.func_147654_h(), sound.func_147651_i(), sound.func_147656_j()));
  }
}
