/*
 * Draws the in-game BedWars overlay each frame: the experience level, inventory resource and wool
 * counters, a kill counter with a "+1" pop, a timer for the nearest primed TNT, potion timers and
 * centred event messages. `render` is the single entry point and calls one draw method per element
 * in a fixed order. Each draw method checks its own `HudConfig` switches and then reads position
 * offsets, scale, colours and shadow from `HudConfig`. It also reads live game data from the
 * player, the level or `BedWarsState`. Every element wraps its drawing in a pose push/pop, so
 * translate and scale never leak into the next element.
 */
package de.welbetra.compactbedwars.client;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CompactHudRenderer {

    /**
     * Colours are ARGB ints. The metal and gem colours are fully opaque, and `PANEL_BORDER` is a
     * translucent white line drawn over panels.
     */
    private static final int BLACK = 0xFF000000;
    private static final int GOLD = 0xFFFFD24A;
    private static final int DIAMOND = 0xFF58EFFF;
    private static final int EMERALD = 0xFF50FF84;
    private static final int IRON = 0xFFd8d8d8;
    private static final int PANEL_BORDER = 0x66FFFFFF;

    private CompactHudRenderer() {
    }

    /**
     * Called once per frame. It draws nothing while the HUD is hidden, before a local player
     * exists, or before the font is loaded, so no draw method below ever sees a null player or
     * font.
     */
    public static void render(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (client.gui.hud.isHidden() || player == null || client.font == null) {
            return;
        }

        // GUI-scaled sizes are used so that the hotbar-relative offsets below follow the player's
        // GUI scale setting.
        int width = client.getWindow().getGuiScaledWidth();
        int height = client.getWindow().getGuiScaledHeight();

        drawLevelNumber(context, client, player, width, height);
        drawResourceCounter(context, client, player, width, height);
        drawWoolCounter(context, client, player, width, height);
        drawKillCounter(context, client, width, height);
        // A tick delta of 0 is passed, so the TNT countdown is built from the fuse value as
        // stored, with no partial-tick offset.
        drawNearestTntTimer(context, client, player, 0.0F, width);
        drawPotionTimers(context, client, player, width, height);
        drawTemporaryMessages(context, client, width, height);
    }

    private static void drawLevelNumber(GuiGraphicsExtractor context, Minecraft client, LocalPlayer player, int width, int height) {
        if (!HudConfig.enabled(HudElement.XP)) {
            return;
        }
        int level = player.experienceLevel;
        if (level <= 0) {
            return;
        }

        Font font = client.font;
        String text = Integer.toString(level);
        // The number is centred horizontally and sits 35 scaled pixels above the bottom edge,
        // before the configured offset is added.
        int x = (width - font.width(text)) / 2 + HudConfig.x(HudElement.XP);
        int y = height - 35 + HudConfig.y(HudElement.XP);

        float scale = scale(HudElement.XP);
        // Translating first and scaling second makes the element grow from its own top-left
        // corner. Coordinates inside the push/pop are local to that corner.
        context.pose().pushMatrix();
        context.pose().translate(x, y);
        context.pose().scale(scale, scale);

        // Four black copies offset by one pixel up, down, left and right form an outline instead
        // of the usual drop shadow.
        if (HudConfig.textShadow(HudElement.XP)) {
            context.text(font, text, 1, 0, BLACK, false);
            context.text(font, text, -1, 0, BLACK, false);
            context.text(font, text, 0, 1, BLACK, false);
            context.text(font, text, 0, -1, BLACK, false);
        }
        context.text(font, text, 0, 0, HudConfig.accentColor(HudElement.XP), false);
        context.pose().popMatrix();
    }

    private static void drawResourceCounter(GuiGraphicsExtractor context, Minecraft client, LocalPlayer player, int width, int height) {
        if (!HudConfig.enabled(HudElement.RESOURCES)) {
            return;
        }

        Map<Item, Integer> counts = countResources(player);

        ItemStack[] icons = {
                new ItemStack(Items.IRON_INGOT),
                new ItemStack(Items.GOLD_INGOT),
                new ItemStack(Items.DIAMOND),
                new ItemStack(Items.EMERALD)
        };
        int[] amounts = {
                counts.getOrDefault(Items.IRON_INGOT, 0),
                counts.getOrDefault(Items.GOLD_INGOT, 0),
                counts.getOrDefault(Items.DIAMOND, 0),
                counts.getOrDefault(Items.EMERALD, 0)
        };
        int[] colors = {IRON, GOLD, DIAMOND, EMERALD};
        String[] labels = {"Iron", "Gold", "Diamond", "Emerald"};

        // Only non-zero resources get a row, so the number of rows decides how far upward the
        // column starts.
        int shown = 0;
        for (int amount : amounts) {
            if (amount > 0) shown++;
        }
        if (shown == 0) {
            return;
        }

        int hotbarLeft = width / 2 - 91;
        int x = Math.max(4, hotbarLeft - 46) + HudConfig.x(HudElement.RESOURCES);
        float scale = scale(HudElement.RESOURCES);
        // The column is shifted up so its last row stays at the same height. For example, three
        // resources at scale 1.0 move the start up by round(2 × 16 × 1.0) = 32 pixels.
        int startY = height - 22 + HudConfig.y(HudElement.RESOURCES) - Math.round((shown - 1) * 16 * scale);
        context.pose().pushMatrix();
        context.pose().translate(x, startY);
        context.pose().scale(scale, scale);

        // `line` advances only for drawn rows, so skipped resources leave no gaps. The order is
        // always iron, gold, diamond, emerald.
        int line = 0;
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] > 0) {
                drawResourceLine(context, client, icons[i], amounts[i], labels[i], 0, line * 16, colors[i]);
                line++;
            }
        }
        context.pose().popMatrix();
    }

    /**
     * Scans every inventory slot and sums stack counts per item for the four currencies only.
     * Items never found are absent from the map, which is why callers use `getOrDefault`.
     */
    private static Map<Item, Integer> countResources(LocalPlayer player) {
        Map<Item, Integer> result = new HashMap<>();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            Item item = stack.getItem();
            if (item == Items.IRON_INGOT || item == Items.GOLD_INGOT || item == Items.DIAMOND || item == Items.EMERALD) {
                result.merge(item, stack.getCount(), Integer::sum);
            }
        }
        return result;
    }

    private static void drawWoolCounter(GuiGraphicsExtractor context, Minecraft client, LocalPlayer player, int width, int height) {
        if (!HudConfig.enabled(HudElement.WOOL)) {
            return;
        }

        WoolInfo wool = countWool(player);
        // A zero count still shows the panel when the "show at zero" option is on.
        if (wool.count <= 0 && !HudConfig.woolShowAtZero()) {
            return;
        }

        Font font = client.font;
        String text = Integer.toString(wool.count);
        // The panel is at least 42 pixels wide. Beyond that it grows with the digit count to leave
        // room for the icon on the left and padding on the right.
        int panelWidth = Math.max(42, font.width(text) + 28);
        int hotbarRight = width / 2 + 91;
        int x = hotbarRight + 8 + HudConfig.x(HudElement.WOOL);
        int y = height - 47 + HudConfig.y(HudElement.WOOL);
        float scale = scale(HudElement.WOOL);
        context.pose().pushMatrix();
        context.pose().translate(x, y);
        context.pose().scale(scale, scale);

        context.fill(0, 0, panelWidth, 18, HudConfig.panelBackground(HudElement.WOOL));
        context.fill(0, 0, 3, 18, HudConfig.accentColor(HudElement.WOOL));
        drawPanelBorder(context, 0, 0, panelWidth, 18, HudElement.WOOL);

        // The number is right-aligned 6 pixels from the panel edge, so panels of different widths
        // keep the same right margin.
        context.item(wool.icon, 5, 1);
        drawHudText(context, font, text, panelWidth - font.width(text) - 6, 5, HudConfig.textColor(HudElement.WOOL), HudElement.WOOL);
        context.pose().popMatrix();
    }

    /**
     * The icon is a copy of the first wool-tagged stack found, set to a count of 1 so no stack
     * number is drawn over it. With no wool it stays white wool. All wool colours are added into
     * one count.
     */
    private static WoolInfo countWool(LocalPlayer player) {
        int count = 0;
        ItemStack icon = new ItemStack(Items.WOOL.white());
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.isEmpty() || !stack.is(ItemTags.WOOL)) {
                continue;
            }
            if (count == 0) {
                icon = stack.copy();
                icon.setCount(1);
            }
            count += stack.getCount();
        }
        return new WoolInfo(count, icon);
    }

    private static void drawResourceLine(GuiGraphicsExtractor context, Minecraft client, ItemStack icon, int count, String label, int x, int y, int color) {
        Font font = client.font;
        // With labels on, a row reads like "Gold 12", otherwise just "12".
        String text = HudConfig.resourceLabelsEnabled() ? label + " " + count : String.valueOf(count);
        int textX = x + 19;
        // The text box is at least 24 pixels wide and starts 19 pixels to the right of the item
        // icon, with a 2-pixel colour strip on its left edge.
        int textWidth = Math.max(24, font.width(text) + 8);

        context.item(icon, x, y);
        context.fill(textX, y + 2, textX + textWidth, y + 15, HudConfig.panelBackground(HudElement.RESOURCES));
        context.fill(textX, y + 2, textX + 2, y + 15, color);
        drawPanelBorder(context, textX, y + 2, textWidth, 13, HudElement.RESOURCES);
        drawHudText(context, font, text, textX + 5, y + 5, HudConfig.textColor(HudElement.RESOURCES), HudElement.RESOURCES);
    }

    private static void drawKillCounter(GuiGraphicsExtractor context, Minecraft client, int width, int height) {
        if (!HudConfig.enabled(HudElement.KILLS)) {
            return;
        }

        Font font = client.font;
        String label = HudConfig.killLabel();
        String kills = String.valueOf(BedWarsState.getRoundKills());

        // With animation turned off, progress is forced to 0, which removes the lift, the colour
        // swap and the "+1".
        float animation = HudConfig.animationEnabled(HudElement.KILLS) ? BedWarsState.getKillAnimationProgress() : 0.0F;
        int lift = Math.round(animation * 5.0F);
        int hotbarRight = width / 2 + 91;
        int panelX = hotbarRight + 8 + HudConfig.x(HudElement.KILLS);
        int panelY = height - 24 + HudConfig.y(HudElement.KILLS);
        // Without a label the panel only needs room for the number (at least 34 pixels). With a
        // label it is at least 68 pixels wide.
        int panelWidth = label.isEmpty()
                ? Math.max(34, font.width(kills) + 16)
                : Math.max(68, font.width(label) + font.width(kills) + 20);
        int panelHeight = 18;

        int accent = HudConfig.accentColor(HudElement.KILLS);
        int textColor = HudConfig.textColor(HudElement.KILLS);
        // While an animation runs, the number switches from the accent colour to the text colour.
        int numberColor = animation > 0.0F ? textColor : accent;
        float scale = scale(HudElement.KILLS);
        context.pose().pushMatrix();
        context.pose().translate(panelX, panelY);
        context.pose().scale(scale, scale);
        context.fill(0, 0, panelWidth, panelHeight, HudConfig.panelBackground(HudElement.KILLS));
        drawPanelBorder(context, 0, 0, panelWidth, panelHeight, HudElement.KILLS);
        context.fill(0, 0, 3, panelHeight, accent);

        if (!label.isEmpty()) {
            drawHudText(context, font, label, 7, 5, textColor, HudElement.KILLS);
        }
        drawHudText(context, font, kills, panelWidth - font.width(kills) - 6, 5 - lift, numberColor, HudElement.KILLS);

        if (animation > 0.0F) {
            // The alpha follows animation progress. For example, 0.5 gives round(127.5) = 128,
            // which is placed in the top byte over the accent's RGB.
            int alpha = Math.min(255, Math.max(0, Math.round(animation * 255.0F)));
            int popColor = (alpha << 24) | (accent & 0x00FFFFFF);
            String pop = "+1";
            int popX = panelWidth - font.width(pop) - 5;
            // The "+1" sits at y −7 when progress is 1.0 and moves up as progress drops. At 0.5 it
            // is −7 − 5 = −12, and at 0 it reaches −17.
            int popY = -7 - Math.round((1.0F - animation) * 10.0F);
            drawHudText(context, font, pop, popX, popY, popColor, HudElement.KILLS);
        }
        context.pose().popMatrix();
    }

    private static void drawNearestTntTimer(GuiGraphicsExtractor context, Minecraft client, LocalPlayer player, float tickDelta, int width) {
        if (client.level == null || !HudConfig.enabled(HudElement.TNT) || !HudConfig.tntHudEnabled()) {
            return;
        }

        PrimedTnt nearest = null;
        // Distances are compared squared, so no square root is needed. Only TNT within 48 blocks
        // (2304 squared) is considered, and the closest one wins.
        double nearestDistance = 48.0 * 48.0;
        for (Entity entity : client.level.entitiesForRendering()) {
            if (entity instanceof PrimedTnt tnt) {
                double distance = tnt.distanceToSqr(player);
                if (distance < nearestDistance) {
                    nearest = tnt;
                    nearestDistance = distance;
                }
            }
        }

        if (nearest == null) {
            return;
        }

        // A fuse tick is 50 ms. A fuse of 37 ticks gives 1850 ms, shown as "TNT 1.850s". The
        // `Locale.ROOT` format keeps the decimal point independent of the system locale.
        float remainingTicks = Math.max(0.0F, nearest.getFuse() - tickDelta);
        int remainingMillis = Math.max(0, Math.round(remainingTicks * 50.0F));
        String text = String.format(Locale.ROOT, "TNT %d.%03ds", remainingMillis / 1000, remainingMillis % 1000);

        Font font = client.font;
        int panelWidth = font.width(text) + 18;
        int x = (width - panelWidth) / 2 + HudConfig.x(HudElement.TNT);
        int y = 28 + HudConfig.y(HudElement.TNT);
        int accent = HudConfig.accentColor(HudElement.TNT);
        float scale = scale(HudElement.TNT);
        context.pose().pushMatrix();
        context.pose().translate(x, y);
        context.pose().scale(scale, scale);
        context.fill(0, 0, panelWidth, 18, HudConfig.panelBackground(HudElement.TNT));
        context.fill(0, 0, 3, 18, accent);
        drawPanelBorder(context, 0, 0, panelWidth, 18, HudElement.TNT);
        drawHudText(context, font, text, 9, 5, accent, HudElement.TNT);
        context.pose().popMatrix();
    }

    private static void drawPotionTimers(GuiGraphicsExtractor context, Minecraft client, LocalPlayer player, int width, int height) {
        if (!HudConfig.enabled(HudElement.POTIONS)) {
            return;
        }

        Collection<MobEffectInstance> effects = player.getActiveEffects();
        if (effects.isEmpty()) {
            return;
        }

        Font font = client.font;
        // The column is anchored 96 pixels above the bottom on the left, and later lines go upward
        // from there.
        int x = 8 + HudConfig.x(HudElement.POTIONS);
        int y = height - 96 + HudConfig.y(HudElement.POTIONS);
        int shown = 0;

        float scale = scale(HudElement.POTIONS);
        context.pose().pushMatrix();
        context.pose().translate(x, y);
        context.pose().scale(scale, scale);

        for (MobEffectInstance effect : effects) {
            // The cap counts only effects actually drawn, so skipped effects do not use up a slot.
            if (shown >= HudConfig.maxCount(HudElement.POTIONS)) {
                break;
            }
            int durationTicks = effect.getDuration();
            // Effects with zero or negative duration, or longer than 72000 ticks (one hour at 20
            // ticks per second), are left out.
            if (durationTicks <= 0 || durationTicks > 72000) {
                continue;
            }

            String name = Component.translatable(effect.getDescriptionId()).getString();
            String line = compactEffectName(name) + " " + formatTicks(durationTicks);
            // Each further effect is drawn 11 pixels higher than the previous one.
            drawHudText(context, font, line, 0, -shown * 11, HudConfig.accentColor(HudElement.POTIONS), HudElement.POTIONS);
            shown++;
        }
        context.pose().popMatrix();
    }

    /**
     * Matches the localised display name in lower case, so the short forms only apply when the
     * names are those English strings. Any other name is cut to its first 9 characters, and a
     * blank or null name becomes "Effect".
     */
    private static String compactEffectName(String name) {
        if (name == null || name.isBlank()) {
            return "Effect";
        }
        return switch (name.toLowerCase(Locale.ROOT)) {
            case "speed" -> "Speed";
            case "jump boost" -> "Jump";
            case "invisibility" -> "Invis";
            case "regeneration" -> "Regen";
            case "absorption" -> "Gap";
            case "haste" -> "Haste";
            case "mining fatigue" -> "Fatigue";
            default -> name.length() > 9 ? name.substring(0, 9) : name;
        };
    }

    /**
     * Whole seconds come from integer division by 20. For example, 1250 ticks give 62 seconds,
     * shown as "1:02".
     */
    private static String formatTicks(int ticks) {
        int totalSeconds = Math.max(0, ticks / 20);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return minutes + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }

    private static void drawTemporaryMessages(GuiGraphicsExtractor context, Minecraft client, int width, int height) {
        Font font = client.font;
        String finalKill = HudConfig.finalKillMessageEnabled() ? BedWarsState.getFinalKillMessage() : "";
        if (!finalKill.isEmpty()) {
            Component text = Component.literal("FINAL KILL: ").withStyle(ChatFormatting.LIGHT_PURPLE)
                    .append(Component.literal(finalKill).withStyle(ChatFormatting.WHITE));
            int x = (width - font.width(text)) / 2;
            drawHudText(context, font, text, x, height / 2 - 45, HudConfig.accentColor(HudElement.KILLS), HudElement.KILLS);
        }

        String reset = HudConfig.roundResetMessageEnabled() ? BedWarsState.getRoundResetMessage() : "";
        if (!reset.isEmpty()) {
            int x = (width - font.width(reset)) / 2;
            drawHudText(context, font, reset, x, height / 2 - 25, HudConfig.accentColor(HudElement.KILLS), HudElement.KILLS);
        }

        String lastEnemy = HudConfig.lastEnemyTeamMessageEnabled() ? BedWarsState.getLastEnemyTeamMessage() : "";
        if (!lastEnemy.isEmpty()) {
            int x = (width - font.width(lastEnemy)) / 2;
            drawHudText(context, font, lastEnemy, x, height / 2 - 65, 0xFFFF5555, HudElement.KILLS);
        }
    }

    private static float scale(HudElement element) {
        // Converts the stored percentage to a multiplier, for example 150 to 1.5.
        return HudConfig.scalePercent(element) / 100.0F;
    }

    /**
     * Only the top and bottom one-pixel edges are drawn. The left side already has the coloured
     * accent strip.
     */
    private static void drawPanelBorder(GuiGraphicsExtractor context, int x, int y, int width, int height, HudElement element) {
        if (!HudConfig.panelBorder(element)) {
            return;
        }
        context.fill(x, y, x + width, y + 1, PANEL_BORDER);
        context.fill(x, y + height - 1, x + width, y + height, PANEL_BORDER);
    }

    /**
     * Both overloads turn the per-element shadow setting into the matching `text` call. This one
     * takes plain strings and the next takes styled `Component` text.
     */
    private static void drawHudText(GuiGraphicsExtractor context, Font font, String text, int x, int y, int color, HudElement element) {
        if (HudConfig.textShadow(element)) {
            context.text(font, text, x, y, color);
        } else {
            context.text(font, text, x, y, color, false);
        }
    }

    private static void drawHudText(GuiGraphicsExtractor context, Font font, Component text, int x, int y, int color, HudElement element) {
        if (HudConfig.textShadow(element)) {
            context.text(font, text, x, y, color);
        } else {
            context.text(font, text, x, y, color, false);
        }
    }

    /**
     * Lets `countWool` return the total and the icon stack together in one value.
     */
    private record WoolInfo(int count, ItemStack icon) {
    }
}
