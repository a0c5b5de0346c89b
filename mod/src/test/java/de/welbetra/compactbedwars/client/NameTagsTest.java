/*
 * Checks the name tags that the client adds while building entity render states: item stacks get a
 * count tag and primed TNT gets a fuse countdown, each only within a distance.
 */
package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.item.PrimedTnt;

import org.junit.jupiter.api.Test;

class NameTagsTest extends ClientTest {
    @Test
    void droppedStacksShowTheirCountWithinTwentyFourBlocks() {
        // A single item gets no tag, a stack of 72 reads "72x" and sits 0.45 above its bounding
        // box, and a stack 25 blocks along x is out of range.
        assertNull(host.renderState(host.item("iron_ingot", 1, 2, 64, 0), 0).nameTag);
        EntityRenderState stack = host.renderState(host.item("iron_ingot", 72, 2, 64, 0), 0);
        assertEquals("72x", stack.nameTag.getString());
        assertEquals(stack.boundingBoxHeight + 0.45, stack.nameTagAttachment.y, 1e-6);
        assertNull(host.renderState(host.item("gold_ingot", 5, 25, 64, 0), 0).nameTag);
    }

    @Test
    void primedTntShowsItsFuseInTheTntAccentColourUnlessTheNameTagIsOff() {
        PrimedTnt tnt = host.tnt(1, 64, 0, 69);
        EntityRenderState state = host.renderState(tnt, 0.58F);
        // Fuse 69 with partial tick 0.58 gives (69 - 0.58) / 20 = 3.421 s; fuse 1 at 0.9 gives 0.1
        // / 20 = 0.005 s.
        assertEquals("3.421s", state.nameTag.getString());
        // The colour is compared without its alpha byte.
        assertEquals(HudConfig.accentColor(HudElement.TNT) & 0xFFFFFF, state.nameTag.getStyle().getColor());
        tnt.setFuse(1);
        assertEquals("0.005s", host.renderState(tnt, 0.9F).nameTag.getString());
        // TNT at x = 41 is out of range, so it gets no tag.
        assertNull(host.renderState(host.tnt(41, 64, 0, 40), 0).nameTag);
        HudConfig.toggleTntNameTag();
        assertNull(host.renderState(tnt, 0).nameTag);
    }
}
