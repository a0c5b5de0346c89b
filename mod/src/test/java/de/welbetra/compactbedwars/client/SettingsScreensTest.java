/*
 * Checks how the settings home is reached and left: through four chat commands, a key binding and
 * the mod menu, with each screen's Done returning to the screen beneath it. It also checks the
 * confirmation step before the invite link is opened, and that each toggle on the messages screen
 * writes its setting to the config straight away.
 */
package de.welbetra.compactbedwars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;

class SettingsScreensTest extends ClientTest {
    @Test
    void commandsAndKeyOpenTheSettingsAfterTwoTicksOfDelay() {
        // The entry "key" marks the pass that presses the menu key binding instead of typing a
        // command.
        for (String command : List.of("/cbh", "/compacthud", "/compactbedwars", "/compactbedwarshud", "key")) {
            if (command.equals("key")) {
                host.pressKey("open_menu");
            } else {
                // The host reports each client command with its result, and every command is
                // expected to return 1.
                assertEquals("client command ran, result 1", host.type(command));
            }
            // After two ticks no screen is open yet, and the settings home appears on the third
            // tick.
            ticks(2);
            assertNull(host.client.gui.screen(), command);
            host.tick();
            assertInstanceOf(ConfigHomeScreen.class, host.client.gui.screen(), command);
            host.click("Done (Esc)");
            assertNull(host.client.gui.screen());
        }
    }

    @Test
    void modMenuOpensTheSettingsOverItsScreenAndClosingReturnsThere() {
        host.leave();
        Screen title = host.client.gui.screen();
        // Opened from the mod menu, the settings sit over the title screen, and Done on a
        // sub-screen returns to this settings instance.
        Screen settings = host.openModMenu();
        assertInstanceOf(ConfigHomeScreen.class, settings);
        host.click("Messages");
        host.click("Done (Esc)");
        assertSame(settings, host.client.gui.screen());
        host.click("Done (Esc)");
        assertSame(title, host.client.gui.screen());
    }

    @Test
    void discordButtonAsksBeforeOpeningTheInvite() {
        host.type("/cbh");
        ticks(3);
        Screen home = host.client.gui.screen();
        host.click("Discord");
        ConfirmLinkScreen confirm = assertInstanceOf(ConfirmLinkScreen.class, host.client.gui.screen());
        assertEquals(CompactBedWarsClient.DISCORD_INVITE_URL, confirm.getUri().toString());
        // Open records the URI in `ConfirmLinkScreen.OPENED` and returns to the same home screen
        // instead of closing it.
        host.click("Open");
        assertEquals(CompactBedWarsClient.DISCORD_INVITE_URL, ConfirmLinkScreen.OPENED.getLast().toString());
        assertSame(home, host.client.gui.screen());
    }

    @Test
    void messagesScreenTogglesEachMessageAndSavesIt() throws Exception {
        host.type("/cbh");
        ticks(3);
        host.click("Messages");
        assertInstanceOf(MessagesConfigScreen.class, host.client.gui.screen());
        // Each row pairs a button label prefix with the config key that its toggle writes.
        String[][] toggles = {
                {"Final Kill Message: ", "messages.finalKill"},
                {"Round Reset Message: ", "messages.roundReset"},
                {"Last Enemy Team: ", "messages.lastEnemyTeam"}};
        for (String[] toggle : toggles) {
            host.click(toggle[0] + "On");
            assertEquals(toggle[0] + "Off", host.widget(toggle[0]).getMessage().getString());
            // The property is already "false" after a single click, so each toggle saves on its
            // own.
            assertEquals("false", config().getProperty(toggle[1]));
        }
    }
}
