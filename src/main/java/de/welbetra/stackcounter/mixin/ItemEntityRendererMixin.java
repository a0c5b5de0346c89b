/*
 * Adds a stack-size label such as "72x" to dropped item entities. The label is added after the
 * vanilla render-state extraction has finished. The count comes from the entity's item stack. For
 * stacks above one that are within 24 blocks of the camera, the label text and its attachment
 * point are written into the render state, which the renderer then draws as a name tag.
 */
package de.welbetra.stackcounter.mixin;

import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Item-Entities mit Stapelgröße über 1 bekommen ein Mengen-Nametag wie "72x".
 */
@Mixin(ItemEntityRenderer.class)
public abstract class ItemEntityRendererMixin {

    /** Außer Reichweite (≈24 Blöcke) lohnt die Beschriftung nicht. */
    private static final double MAX_RENDER_DISTANCE_SQUARED = 24.0D * 24.0D;
    /** Abstand des Nametags über der Oberkante der Bounding-Box. */
    private static final double TEXT_Y_OFFSET = 0.45D;

    /**
     * TAIL runs after the original method has filled the state, so distanceToCameraSq and
     * boundingBoxHeight are already set when they are read.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void drbaumsStackCounter$extractCountLabel(ItemEntity itemEntity, ItemEntityRenderState state,
                                                     float tickProgress, CallbackInfo ci) {
        ItemStack stack = itemEntity.getItem();
        int count = stack.getCount();
        // Comparing squared values avoids a square root, e.g. 25 blocks gives 625 > 576, so no
        // label; single items keep the state as vanilla left it.
        if (count <= 1
                || state.distanceToCameraSq > MAX_RENDER_DISTANCE_SQUARED) {
            return;
        }

        state.nameTag = Component.literal(count + "x");
        // The attachment offset is relative to the entity origin, so the label floats 0.45 above
        // the top of its box.
        state.nameTagAttachment = new Vec3(0.0D, state.boundingBoxHeight + TEXT_Y_OFFSET, 0.0D);
    }
}
