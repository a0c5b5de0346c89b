// Stand-in for Minecraft 1.8.9's ResourceLocation: a "domain:path" name, domain minecraft by default.
package net.minecraft.util;

public class ResourceLocation {
  private final String name;

  public ResourceLocation(String name) {
    this.name = name.contains(":") ? name : "minecraft:" + name;
  }

  public String toString() {
    return name;
  }
}
