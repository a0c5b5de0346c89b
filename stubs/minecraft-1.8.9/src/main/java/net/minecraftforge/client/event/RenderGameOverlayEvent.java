// Stand-in for Forge 1.8.9's RenderGameOverlayEvent: only the ALL element and the Post event this mod handles.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
  public enum ElementType { ALL, TEXT }

  public final ElementType type;
  public final ScaledResolution resolution;

  public RenderGameOverlayEvent(ElementType type, ScaledResolution resolution) {
    this.type = type;
    this.resolution = resolution;
  }

  public static class Post extends RenderGameOverlayEvent {
    public Post(ElementType type, ScaledResolution resolution) {
      super(type, resolution);
    }
  }
}
