// Stand-in for Minecraft's TntRenderer. Handlers injected at TAIL of extractRenderState (the
// loader's mixin step) run at the end of it.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.main.Mixins;
import net.minecraft.client.renderer.entity.state.TntRenderState;
import net.minecraft.world.entity.item.PrimedTnt;

public class TntRenderer extends EntityRenderer<PrimedTnt, TntRenderState> {
    @Override
    public TntRenderState createRenderState() {
        return new TntRenderState();
    }

    @Override
    public void extractRenderState(PrimedTnt entity, TntRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.fuseRemainingInTicks = entity.getFuse() - partialTick;
        Mixins.tail(TntRenderer.class, "extractRenderState", entity, state, partialTick);
    }
}
