/*
 * Draws a countdown label above each primed TNT entity near the player during world rendering.
 * render stops early when any of the four client fields, the context's matrices or consumers, or
 * the camera is null. Otherwise it turns each nearby TNT's remaining ticks into a seconds string
 * and passes it to drawFloatingText. That method positions, rotates and scales the label, then
 * draws a shadow and the text. The class holds no state and cannot be instantiated.
 */
package de.welbetra.compactbedwars.client;

import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1297;
import net.minecraft.class_1541;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

public final class TntTimerRenderer {
    private static final int TIMER_COLOR = 0xFFFFFF00;

    private TntTimerRenderer() {
    }

    public static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null || client.field_1772 == null || client.field_1773 == null) {
            return;
        }

        class_4587 matrices = context.matrices();
        class_4597 consumers = context.consumers();
        class_4184 camera = client.field_1773.method_19418();
        if (matrices == null || consumers == null || camera == null) {
            return;
        }

        for (class_1297 entity : client.field_1687.method_18112()) {
            // Only primed TNT within 40 blocks of the player.
            if (!(entity instanceof class_1541 tnt) || tnt.method_5858(client.field_1724) > 1600.0) {
                continue;
            }

            // Subtracting this fraction of the current tick lets the shown time fall smoothly
            // between ticks instead of stepping once per tick.
            float tickProgress = client.method_61966().method_60637(false);
            // Once the remaining ticks drop below the tick fraction the difference would be
            // negative, so it is clamped and the label reads 0.000s.
            float remainingTicks = Math.max(0.0F, tnt.method_6969() - tickProgress);
            // One tick is 50 ms.
            int remainingMillis = Math.max(0, Math.round(remainingTicks * 50.0F));
            // For example, 37.4 ticks give 1870 ms, printed as 1.870s, and 0.9 ticks give 45 ms,
            // which %03d pads to 0.045s.
            String text = String.format(
                    Locale.ROOT,
                    "%d.%03ds",
                    remainingMillis / 1000,
                    remainingMillis % 1000
            );
            drawFloatingText(client.field_1772, matrices, consumers, camera, tnt, text);
        }
    }

    private static void drawFloatingText(
            class_327 textRenderer,
            class_4587 matrices,
            class_4597 consumers,
            class_4184 camera,
            class_1541 tnt,
            String text
    ) {
        class_243 camPos = camera.method_71156();
        // The anchor is taken relative to the camera position, and y is placed 0.55 above the sum
        // of the entity's y and method_17682.
        double x = tnt.method_23317() - camPos.field_1352;
        double y = tnt.method_23318() + tnt.method_17682() + 0.55 - camPos.field_1351;
        double z = tnt.method_23321() - camPos.field_1350;

        matrices.method_22903();
        matrices.method_22904(x, y, z);
        matrices.method_22907(camera.method_23767());
        // The camera rotation already faces the viewer, so only the negative Y scale is needed to
        // flip the text upright. A factor of 0.025 puts 40 text units in one block.
        matrices.method_22905(0.025F, -0.025F, 0.025F);

        Matrix4f matrix = matrices.method_23760().method_23761();
        // Starting at minus half of method_1727's result centers the label on the anchor, so a
        // result of 30 starts the text at -15.
        float drawX = -textRenderer.method_1727(text) / 2.0F;
        // Dark shadow offset by one unit, then the timer text on top.
        textRenderer.method_27521(
                text,
                drawX + 1.0F,
                1.0F,
                0xAA000000,
                false,
                matrix,
                consumers,
                class_327.class_6415.field_33994,
                0,
                15728880
        );
        textRenderer.method_27521(
                text,
                drawX,
                0.0F,
                TIMER_COLOR,
                false,
                matrix,
                consumers,
                class_327.class_6415.field_33994,
                0,
                15728880
        );
        matrices.method_22909();
    }
}
