// Stand-in for Minecraft's EntityRenderState: what a renderer extracted from an entity for a frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public double distanceToCameraSq;
    public float boundingBoxHeight;
    public Component nameTag;
    public Vec3 nameTagAttachment;
}
