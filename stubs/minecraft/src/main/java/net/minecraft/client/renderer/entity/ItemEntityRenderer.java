// Stand-in for Minecraft's ItemEntityRenderer. Handlers injected at TAIL of extractRenderState
// (the loader's mixin step) run at the end of it.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.main.Mixins;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.world.entity.item.ItemEntity;

public class ItemEntityRenderer extends EntityRenderer<ItemEntity, ItemEntityRenderState> {
    @Override
    public ItemEntityRenderState createRenderState() {
        return new ItemEntityRenderState();
    }

    @Override
    public void extractRenderState(ItemEntity entity, ItemEntityRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.item = entity.getItem().copy();
        Mixins.tail(ItemEntityRenderer.class, "extractRenderState", entity, state, partialTick);
    }
}
