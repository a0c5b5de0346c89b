/*
 * Entry point for the Fabric client. It loads the config and registers the menu key, the HUD
 * element, four command aliases, an attack hook, a per-tick handler, connection resets and chat
 * hooks. Screen opening is deferred through tick counters held in static fields: -1 means idle, a
 * positive value counts down, and 0 opens the screen. Each tick first handles key presses and
 * pending screens, then advances KillTracker, KillAnimationManager and BedWarsTeamDetector in that
 * order.
 */
package de.welbetra.compactbedwars.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;

public final class CompactBedWarsClient implements ClientModInitializer {
    public static final String MOD_ID = "compact_bedwars_helper";
    public static final String MOD_VERSION = "1.2.2";
    public static final String DISCORD_INVITE_URL = "https://discord.com/invite/example-invite";

    /**
     * -1 means no screen is pending; 0 means open on this tick.
     */
    private static int pendingConfigOpenTicks = -1;
    private static int pendingReleasePopupTicks = -1;
    private static final KeyMapping.Category KEY_CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(MOD_ID, "controls"));
    private static KeyMapping openMenuKey;
    private static Screen previewReturnScreen;
    private static long previewReturnAt;

    @Override
    public void onInitializeClient() {
        HudConfig.load();
        if (HudConfig.shouldShowReleasePopup(MOD_VERSION)) {
            // The release popup waits 40 ticks before it starts trying to open.
            pendingReleasePopupTicks = 40;
        }
        CustomSoundLibrary.initialize();
        openMenuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.compact_bedwars_helper.open_menu",
                InputConstants.Type.KEYBOARD,
                InputConstants.UNKNOWN.getValue(),
                KEY_CATEGORY));
        // The compact HUD is drawn directly after the vanilla boss bar.
        HudElementRegistry.attachElementAfter(VanillaHudElements.BOSS_BAR,
                Identifier.fromNamespaceAndPath(MOD_ID, "compact_hud"),
                CompactHudRenderer::render);

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommands.literal("compacthud")
                    .executes(context -> openConfigHome()));
            dispatcher.register(ClientCommands.literal("compactbedwarshud")
                    .executes(context -> openConfigHome()));
            dispatcher.register(ClientCommands.literal("compactbedwars")
                    .executes(context -> openConfigHome()));
            dispatcher.register(ClientCommands.literal("cbh")
                    .executes(context -> openConfigHome()));
        });

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            KillTracker.recordAttack(player, world, entity);
            // Returning PASS leaves the attack unchanged; the hook only records it.
            return InteractionResult.PASS;
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // All queued presses are drained. Each one just sets the counter to 2, so several
            // presses still open a single screen.
            while (openMenuKey.consumeClick()) {
                openConfigHome();
            }
            openPendingReleasePopup(client);
            openPendingConfigScreen(client);
            openPendingPreviewReturn(client);
            KillTracker.tick(client);
            KillAnimationManager.tick(client);
            BedWarsTeamDetector.tick(client);
        });
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            BedWarsState.resetRound();
            KillTracker.reset();
            BedWarsTeamDetector.reset();
        });
        // Unlike join, disconnect also stops any sound preview.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            BedWarsState.resetRound();
            KillTracker.reset();
            BedWarsTeamDetector.reset();
            KillAnimationManager.clear();
            KillSoundManager.stopPreview();
        });
        // The overlay flag is ignored, so action-bar game messages are parsed as well as chat.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> ChatDetector.handleMessage(message));
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params,
                receptionTimestamp) -> ChatDetector.handleMessage(message));
    }

    // Opening is deferred a couple of ticks so the command/chat screen can close first
    private static int openConfigHome() {
        pendingConfigOpenTicks = 2;
        return 1;
    }

    /**
     * Closes the current screen, plays the preview, and queues a return to returnScreen after 1900
     * ms with the animation or 1000 ms without it. Outside a world nothing happens.
     */
    public static void schedulePreview(Screen returnScreen, boolean animation, boolean sound) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) {
            return;
        }
        previewReturnScreen = returnScreen;
        previewReturnAt = System.currentTimeMillis() + (animation ? 1900L : 1000L);
        client.gui.setScreen(null);
        KillAnimationManager.previewSelected(animation, sound);
    }

    private static void openPendingPreviewReturn(Minecraft client) {
        if (previewReturnScreen == null || System.currentTimeMillis() < previewReturnAt) {
            return;
        }

        Screen screen = previewReturnScreen;
        previewReturnScreen = null;
        previewReturnAt = 0L;
        // Both fields are cleared first, so if another screen opened meanwhile or the world is
        // gone, the saved screen is dropped rather than retried.
        if (client.gui.screen() == null && client.player != null && client.level != null) {
            client.gui.setScreen(screen);
        }
    }

    private static void openPendingReleasePopup(Minecraft client) {
        if (pendingReleasePopupTicks < 0) {
            return;
        }
        if (pendingReleasePopupTicks > 0) {
            pendingReleasePopupTicks--;
            return;
        }
        // While the counter is 0, this retries every tick until a screen is open with no world
        // loaded. The popup is marked as shown before it opens and takes the current screen as its
        // parent.
        if (client.gui.screen() != null && client.level == null) {
            pendingReleasePopupTicks = -1;
            HudConfig.markReleasePopupShown(MOD_VERSION);
            client.gui.setScreen(new ReleaseNotesScreen(client.gui.screen()));
        }
    }

    private static void openPendingConfigScreen(Minecraft client) {
        if (pendingConfigOpenTicks < 0) {
            return;
        }
        if (pendingConfigOpenTicks > 0) {
            pendingConfigOpenTicks--;
            return;
        }
        pendingConfigOpenTicks = -1;
        // The config screen opens with a null parent.
        client.gui.setScreen(new ConfigHomeScreen(null));
    }
}
