// Stand-in for Minecraft's EntityRenderer: fills a render state from an entity. The camera is the
// local player; the name tag is the custom name when it is set visible.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    @SuppressWarnings("unchecked")
    public S createRenderState() {
        return (S) new EntityRenderState();
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        Minecraft client = Minecraft.getInstance();
        state.x = entity.position().x;
        state.y = entity.position().y;
        state.z = entity.position().z;
        state.distanceToCameraSq = client.player == null ? 0.0D : entity.distanceToSqr(client.player);
        state.boundingBoxHeight = entity.getType().height();
        boolean named = entity.getCustomName() != null && entity.isCustomNameVisible();
        state.nameTag = named ? entity.getCustomName() : null;
        state.nameTagAttachment = named ? new Vec3(0.0D, state.boundingBoxHeight + 0.5D, 0.0D) : null;
    }
}
