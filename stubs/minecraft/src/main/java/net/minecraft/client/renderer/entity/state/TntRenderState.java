// Stand-in for Minecraft's TntRenderState.
package net.minecraft.client.renderer.entity.state;

public class TntRenderState extends EntityRenderState {
    public float fuseRemainingInTicks;
}
