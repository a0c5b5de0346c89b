/*
 * Checks when the release notes popup opens over the title screen: once per recorded version, only
 * outside a world, and only after the start delay. The shown version is saved in the config, so a
 * client restarted on the same config does not show the popup again.
 */
package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;

class ReleaseNotesTest extends ClientTest {
    @Test
    void popupOpensOnceOnTheTitleScreenFortyTicksAfterStart() throws Exception {
        host.leave();
        Screen title = host.client.gui.screen();
        // After 40 ticks the title screen is still showing, and the popup appears on the 41st
        // tick.
        ticks(40);
        assertSame(title, host.client.gui.screen());
        host.tick();
        Screen notes = assertInstanceOf(ReleaseNotesScreen.class, host.client.gui.screen());
        // Recording the version in the config is what keeps the popup from opening again.
        assertEquals("1.2.2", config().getProperty("ui.lastShownReleasePopupVersion"));

        host.click("Join the Discord");
        ConfirmLinkScreen confirm = assertInstanceOf(ConfirmLinkScreen.class, host.client.gui.screen());
        assertEquals(CompactBedWarsClient.DISCORD_INVITE_URL, confirm.getUri().toString());
        // Cancelling the link confirmation returns to the same notes screen instance.
        host.click("Cancel");
        assertSame(notes, host.client.gui.screen());
        host.click("Got it");
        assertSame(title, host.client.gui.screen());

        // The restarted client reads the saved version, so after 60 ticks it still shows the title
        // screen.
        host = start();
        ticks(60);
        assertInstanceOf(TitleScreen.class, host.client.gui.screen());
    }

    @Test
    void popupWaitsWhileInAWorld() {
        // Inside a world, nothing opens even well past the delay, and the popup appears on the
        // first tick after leaving.
        ticks(60);
        assertNull(host.client.gui.screen());
        host.leave();
        host.tick();
        assertInstanceOf(ReleaseNotesScreen.class, host.client.gui.screen());
    }
}
