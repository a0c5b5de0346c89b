/*
 * Drives the Fabric HUD editor with mouse events and button clicks and checks the selection text,
 * the option rows and the config file. Dragging changes the file only on release, and option
 * clicks and wheel steps write it at once; the resets open a confirmation screen that returns to
 * the same editor.
 */
package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.Test;

/** The stand-in window is 427 x 240: the wool counter's box centre is 333 202, the kill counter's 346 225. */
class HudEditorTest extends ClientTest {
    @Test
    void leftClickSelectsDragSavesOnReleaseWheelScalesAndOptionsToggle() throws Exception {
        // The editor opens with the kill counter selected.
        Screen editor = openEditor();
        assertTrue(texts().contains("Editing: Kills"));
        // A right click on the wool box is not handled and leaves the selection as it was.
        assertFalse(editor.mouseClicked(new MouseButtonEvent(333, 202, 1), false));
        assertTrue(texts().contains("Editing: Kills"));
        assertTrue(editor.mouseClicked(new MouseButtonEvent(333, 202, 0), false));
        assertTrue(texts().contains("Editing: Wool Counter"));

        // Fractions add up and whole pixels move: 4.5 + 4.5 = 9, -2.5 - 2.5 = -5; the file waits for the release.
        editor.mouseDragged(new MouseButtonEvent(337, 200, 0), 4.5, -2.5);
        editor.mouseDragged(new MouseButtonEvent(342, 197, 0), 4.5, -2.5);
        // During the drag the file still holds the old x.
        assertEquals("0", config().getProperty("wool.x"));
        editor.mouseReleased(new MouseButtonEvent(342, 197, 0));
        assertEquals("9", config().getProperty("wool.x"));
        assertEquals("-5", config().getProperty("wool.y"));

        // Hiding the wool counter writes it to the file at once, and the editor draws OFF in its
        // place.
        host.click("Shown: On");
        assertEquals("false", config().getProperty("wool.enabled"));
        assertTrue(texts().containsAll(List.of("Shown: Off", "OFF")));

        // One wheel event is one 5 % step however far the wheel turned; it also selects the element.
        assertTrue(editor.mouseScrolled(346, 225, 0, 3));
        // Scrolling over the kill box raises its scale from 100 to 105 even though the wheel
        // turned three steps.
        assertEquals("105", config().getProperty("kills.scale"));
        assertTrue(texts().containsAll(List.of("Editing: Kills", "Wheel: 105% | Drag: move")));
    }

    @Test
    void resetsAskFirstThenResetTheSelectedElementOrTheWholeHud() throws Exception {
        Screen editor = openEditor();
        // The kill scale is raised first to show that Reset Selected leaves other elements alone.
        editor.mouseScrolled(346, 225, 0, 1);
        editor.mouseClicked(new MouseButtonEvent(333, 202, 0), false);
        editor.mouseDragged(new MouseButtonEvent(340, 202, 0), 7, 0);
        editor.mouseReleased(new MouseButtonEvent(340, 202, 0));
        // The wool counter is moved 7 pixels and hidden before it is reset.
        host.click("Shown: On");

        // Eight option rows fit; the resets are on the second page.
        host.click(">");
        assertTrue(texts().contains("Page 2/2"));
        host.click("Reset Selected");
        // The reset asks first, on its own screen, and Reset returns to the same editor.
        assertInstanceOf(ConfirmHudResetScreen.class, host.client.gui.screen());
        assertTrue(texts().contains("Reset Wool Counter?"));
        host.click("Reset");
        assertSame(editor, host.client.gui.screen());
        // The wool counter is back at x 0 and shown, while the kill scale keeps 105.
        assertEquals("0", config().getProperty("wool.x"));
        assertEquals("true", config().getProperty("wool.enabled"));
        assertEquals("105", config().getProperty("kills.scale"));

        host.click("Reset Entire HUD");
        assertTrue(texts().contains("Reset the entire HUD?"));
        // Cancel changes nothing; only the confirmed whole-HUD reset puts the kill scale back to
        // 100.
        host.click("Cancel");
        assertSame(editor, host.client.gui.screen());
        assertEquals("105", config().getProperty("kills.scale"));
        host.click("Reset Entire HUD");
        host.click("Reset");
        assertEquals("100", config().getProperty("kills.scale"));
    }

    /**
     * The menu opens on the third tick after the command, and the editor is reached from there.
     */
    private Screen openEditor() {
        host.type("/cbh");
        ticks(3);
        host.click("HUD Editor");
        return assertInstanceOf(HudConfigScreen.class, host.client.gui.screen());
    }
}
