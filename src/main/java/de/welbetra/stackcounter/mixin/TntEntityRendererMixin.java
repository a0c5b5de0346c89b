/*
 * Shows the remaining fuse time of primed TNT as a coloured name tag above the block. After
 * vanilla extraction, the tag is shown only if HudConfig enables both the TNT element and its name
 * tag, and the camera is within 40 blocks. The remaining ticks are then converted to a
 * seconds-and-milliseconds string.
 */
package de.welbetra.stackcounter.mixin;

import de.welbetra.compactbedwars.client.HudConfig;
import de.welbetra.compactbedwars.client.HudElement;

import java.util.Locale;

import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraft.client.renderer.entity.state.TntRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Zeigt die verbleibende Zündzeit wie {@code 3.421s} als Nametag über einem gezündeten TNT.
 */
@Mixin(TntRenderer.class)
public abstract class TntEntityRendererMixin {

    /** Außer Reichweite (≈40 Blöcke) wird keine Anzeige erzeugt. */
    private static final double MAX_RENDER_DISTANCE_SQUARED = 40.0D * 40.0D;
    /** Abstand über dem TNT-Block (≈ +0.75 Blöcke). */
    private static final double TEXT_Y_OFFSET = 0.75D;

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void compactBedWarsHelper$showFuseTimer(PrimedTnt tnt, TntRenderState state,
                                                    float tickProgress, CallbackInfo ci) {
        // All three checks must pass; the distance limit is 40² = 1600 in squared blocks.
        boolean show = HudConfig.enabled(HudElement.TNT)
                && HudConfig.tntNameTagEnabled()
                && state.distanceToCameraSq <= MAX_RENDER_DISTANCE_SQUARED;
        if (!show) {
            return;
        }

        // Subtracting the partial tick makes the countdown move smoothly between ticks, and the
        // clamp keeps a fuse about to end from going negative, e.g. fuse 69 at progress 0.5 gives
        // 68.5.
        float remainingTicks = Math.max(0.0F, tnt.getFuse() - tickProgress);
        // One tick is 50 ms, so 68.5 ticks becomes 3425 ms.
        int remainingMillis = Math.max(0, Math.round(remainingTicks * 50.0F));
        // 3425 ms formats as "3.425s", and %03d pads 5 ms to "0.005s".
        String timer = String.format(Locale.ROOT, "%d.%03ds",
                remainingMillis / 1000, remainingMillis % 1000);

        // Akzentfarbe ohne Alpha-Kanal
        state.nameTag = Component.literal(timer)
                .withStyle(style ->
                        style.withColor(HudConfig.accentColor(HudElement.TNT) & 0xFFFFFF));
        state.nameTagAttachment = new Vec3(0.0D, state.boundingBoxHeight + TEXT_Y_OFFSET, 0.0D);
    }
}
