// Stand-in for Forge 1.8.9's Loader: only what this mod calls. The config folder is
// <standin.gameDir>/config (default run/config).
package net.minecraftforge.fml.common;

import java.io.File;

public class Loader {
  private static final Loader INSTANCE = new Loader();

  public static Loader instance() {
    return INSTANCE;
  }

  public File getConfigDir() {
    return new File(System.getProperty("standin.gameDir", "run"), "config");
  }
}
