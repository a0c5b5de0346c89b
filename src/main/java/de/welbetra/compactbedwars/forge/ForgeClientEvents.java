/*
 * Forwards client-side Forge events to the mod's HUD, kill, team and chat logic, and adds count
 * and fuse labels to entities. HUD drawing runs on the chat overlay event, and the kill trackers
 * and team detector update once per tick. Every tick, labels are rewritten for all rendered item
 * and primed TNT entities near the player.
 */
package de.welbetra.compactbedwars.forge;

import de.welbetra.compactbedwars.client.BedWarsTeamDetector;
import de.welbetra.compactbedwars.client.ChatDetector;
import de.welbetra.compactbedwars.client.CompactHudRenderer;
import de.welbetra.compactbedwars.client.HudConfig;
import de.welbetra.compactbedwars.client.HudElement;
import de.welbetra.compactbedwars.client.KillAnimationManager;
import de.welbetra.compactbedwars.client.KillTracker;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

    @Mod.EventBusSubscriber(modid = CompactBedWarsForge.MOD_ID, value = Dist.CLIENT)
    public final class ForgeClientEvents {
        private ForgeClientEvents() {
        }

        @SubscribeEvent
        public static void renderHud(CustomizeGuiOverlayEvent.Chat event) {
            CompactHudRenderer.render(event.getGuiGraphics(), Minecraft.getInstance().getTimer());
        }

        @SubscribeEvent
        public static void clientTick(TickEvent.ClientTickEvent event) {
            // Client tick events fire in both the START and END phases, so filtering to END runs
            // the per-tick work once per tick.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            Minecraft client = Minecraft.getInstance();
            KillTracker.tick(client);
            KillAnimationManager.tick(client);
            BedWarsTeamDetector.tick(client);
            updateClientNameTags(client);
        }

        @SubscribeEvent
        public static void attackEntity(AttackEntityEvent event) {
            // The attacking player's own level is passed along with the target.
            KillTracker.recordAttack(event.getEntity(), event.getEntity().level(), event.getTarget());
        }

        @SubscribeEvent
        public static void chat(ClientChatReceivedEvent event) {
            ChatDetector.handleMessage(event.getMessage());
        }

        private static void updateClientNameTags(Minecraft client) {
            // No world or player means no distances can be measured, so labelling is skipped.
            if (client.level == null || client.player == null) {
                return;
            }

            for (Entity entity : client.level.entitiesForRendering()) {
                if (entity instanceof ItemEntity itemEntity) {
                    int count = itemEntity.getItem().getCount();
                    // Squared distances are compared to avoid a square root; a stack of 5 at 20
                    // blocks gets "5x", while single items never show a label.
                    boolean show = count > 1 && itemEntity.distanceToSqr(client.player) <= 24.0D * 24.0D;
                    // A null name is written every tick, so labels clear as soon as a stack
                    // shrinks to one or moves out of range.
                    itemEntity.setCustomName(show ? Component.literal(count + "x") : null);
                    itemEntity.setCustomNameVisible(show);
                } else if (entity instanceof PrimedTnt tnt) {
                    boolean show = HudConfig.enabled(HudElement.TNT)
                            && HudConfig.tntNameTagEnabled()
                            && tnt.distanceToSqr(client.player) <= 40.0D * 40.0D;

                    if (!show) {
                        tnt.setCustomName(null);
                        tnt.setCustomNameVisible(false);
                        continue;
                    }

                    // fuse is counted in ticks, 50 ms each
                    int remainingMillis = Math.max(0, tnt.getFuse() * 50);
                    // For example, a fuse of 37 ticks gives 1850 ms and is shown as "1.850s".
                    String timer = String.format(Locale.ROOT, "%d.%03ds", remainingMillis / 1000, remainingMillis % 1000);
                    // The mask keeps only the RGB bits of the configured accent colour and drops
                    // the alpha byte.
                    tnt.setCustomName(Component.literal(timer).withStyle(style -> style.withColor(HudConfig.accentColor(HudElement.TNT) & 0xFFFFFF)));
                    tnt.setCustomNameVisible(true);
                }
            }
        }
    }
