// Stand-in for Forge 1.8.9's ClientRegistry: only what this mod calls. Keeps the registered key bindings.
package net.minecraftforge.fml.client.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
  public static final List<KeyBinding> KEYS = new ArrayList<KeyBinding>();

  public static void registerKeyBinding(KeyBinding key) {
    KEYS.add(key);
  }
}
