/*
 * Classifies every incoming chat and game message, using English and German phrases matched
 * against lowercase text. First it records a Bed Wars context timestamp, then it checks for a
 * round start or end, which resets the round and stops processing. Otherwise it detects kills by
 * the local player or, if configured, by others, suppresses repeats, resolves the victim through
 * KillTracker and feeds BedWarsState or KillAnimationManager. Finally it shows a final-kill
 * banner. Start and end phrases without "bed wars" count only while the sidebar shows Bed Wars or
 * within 15 s of a context message.
 */
package de.welbetra.compactbedwars.client;

import java.util.Locale;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class ChatDetector {
    private static String lastKillMessage = "";
    private static long lastKillMessageAt = 0L;
    // Far in the past so no Bed Wars context is assumed at startup
    private static long lastBedWarsContextAt = Long.MIN_VALUE / 2L;

    private ChatDetector() {
    }

    public static void handleMessage(Component message) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || message == null) {
            return;
        }

        String raw = message.getString();
        if (raw == null || raw.isBlank()) {
            return;
        }

        String lower = raw.toLowerCase(Locale.ROOT);
        String playerName = client.player.getName().getString();
        String playerLower = playerName.toLowerCase(Locale.ROOT);
        long now = System.currentTimeMillis();

        // The timestamp is updated before the round check, so this very message already opens the
        // 15-second window.
        if (isBedWarsContextMessage(lower)) {
            lastBedWarsContextAt = now;
        }

        // Returning here means a message that both ends a round and reports a kill counts only as
        // a reset.
        if (isRoundStartOrEnd(lower, now)) {
            BedWarsState.resetRoundWithMessage("Round reset");
            return;
        }

        boolean finalKill = isFinalKill(lower);
        boolean localKill = isKillMessage(lower, playerLower);
        boolean observedKill = !localKill && HudConfig.showOtherPlayersKillAnimations()
                && isAnyPlayerKillMessage(lower);
        // Because && short-circuits, isNewKillMessage runs only for kill lines, so other messages
        // never overwrite the last-kill record.
        if ((localKill || observedKill) && isNewKillMessage(raw)) {
            if (localKill) {
                // A local kill is counted even when no victim is found; the victim, which may be
                // null, goes through KillTracker's consume step before being credited.
                KillVictim victim = KillTracker.findVictim(raw);
                KillTracker.consumeMatchedVictim(victim);
                BedWarsState.addKill(finalKill, victim);
            } else {
                KillVictim victim = KillTracker.findObservedVictim(raw, playerName);
                // An observed kill with no resolved victim is dropped without animation.
                if (victim != null) {
                    KillAnimationManager.onOtherPlayerKill(finalKill, victim);
                }
            }
        }

        // The banner appears for any final-kill line: the player's own death, kills by others and
        // repeats rejected by the duplicate filter.
        if (finalKill) {
            BedWarsState.showFinalKill(cleanFinalKillText(raw));
        }
    }

    private static boolean isRoundStartOrEnd(String lower, long now) {
        boolean mentionsBedWars = lower.contains("bed wars") || lower.contains("bedwars");
        if (mentionsBedWars && (lower.contains("start") || lower.contains("begin") || lower.contains("game over")
                ||
                lower.contains("winner") || lower.contains("won") || lower.contains("lost")
                || lower.contains("victory") || lower.contains("defeat") || lower.contains("sieg")
                ||
                lower.contains("gewonnen") || lower.contains("verloren") || lower.contains("niederlage"))) {
            return true;
        }

        // The field starts at Long.MIN_VALUE / 2, so now minus it stays a large positive number
        // without overflowing.
        if (!BedWarsTeamDetector.isBedWarsActive() && now - lastBedWarsContextAt > 15000L) {
            return false;
        }

        return lower.contains("game starts")
                || lower.contains("game started") || lower.contains("game begins")
                ||
                lower.contains("game begin") || lower.contains("starting in")
                || lower.contains("the game starts")
                || lower.contains("the game has started")
                ||
                lower.contains("round started") || lower.contains("runde startet")
                ||
                lower.contains("runde gestartet") || lower.contains("spiel startet")
                ||
                lower.contains("spiel gestartet") || lower.contains("das spiel startet")
                ||
                lower.contains("das spiel hat begonnen") || lower.contains("game over")
                ||
                lower.contains("winner") || lower.contains("winners")
                || lower.contains("you won")
                || lower.contains("you lost")
                || lower.contains("victory") || lower.contains("defeat")
                || lower.contains("sieg")
                ||
                lower.contains("gewonnen") || lower.contains("verloren")
                || lower.contains("niederlage");
    }

    private static boolean isBedWarsContextMessage(String lower) {
        return lower.contains("bed wars") || lower.contains("bedwars")
                || lower.contains("bed destroyed")
                || lower.contains("bed was destroyed")
                || lower.contains("bed has been destroyed")
                || lower.contains("destroyed the bed")
                || lower.contains("bett zerstört")
                || lower.contains("bett wurde zerstört");
    }

    private static boolean isKillMessage(String lower, String playerLower) {
        if (isTotemActivationMessage(lower)) {
            return false;
        }

        // The name must end where the player's name ends: a longer name that begins with it
        // ("player2" for "player") is another player.
        String name = Pattern.quote(playerLower) + "(?![a-z0-9_])";
        // A final-kill line counts as local when it names the player anywhere but at its start,
        // where the victim stands, so the player's own final death is no kill.
        if (lower.contains("final kill")) {
            // Color codes are stripped first: in "§csteve" the "c" is a name character and would
            // block the match at that point. For "bob was killed by steve. final kill!" the player
            // steve matches after the space; as the victim at the start he does not.
            return Pattern.compile("[^a-z0-9_]" + name).matcher(lower.replaceAll("§.", "").trim()).find()
                    || lower.contains("you killed");
        }

        // Outside final-kill lines, the player must appear after "was <verb> by", in a German
        // "von/durch <name> getötet" phrase, or in a "<name> hat … getötet" line.
        return lower.contains("you killed")
                || lower.contains("you knocked")
                || lower.contains("you eliminated")
                || Pattern.compile("was (killed|slain|shot|thrown into the void|knocked into the void|fireballed) by "
                        + name).matcher(lower).find()
                || lower.contains("von " + playerLower + " getötet")
                || lower.contains("durch " + playerLower + " getötet")
                || (lower.contains(playerLower + " hat") && lower.contains("getötet"));
    }

    private static boolean isAnyPlayerKillMessage(String lower) {
        if (isTotemActivationMessage(lower)) {
            return false;
        }

        // These checks are broad: any line containing the word " killed " or " eliminated " with
        // spaces around it qualifies.
        return lower.contains(" was killed by ")
                || lower.contains(" was slain by ")
                || lower.contains(" was shot by ")
                || lower.contains(" was thrown into the void by ")
                || lower.contains(" was knocked into the void by ")
                || lower.contains(" was fireballed by ")
                || lower.contains(" killed ")
                || lower.contains(" eliminated ")
                || (lower.contains(" wurde von ") && lower.contains("getötet"))
                || (lower.contains(" wurde durch ") && lower.contains("getötet"))
                || (lower.contains(" hat ") && lower.contains("getötet"));
    }

    /**
     * A line needs both "totem" and a use verb to count; such lines are rejected by both kill
     * checks.
     */
    private static boolean isTotemActivationMessage(String lower) {
        if (!lower.contains("totem")) {
            return false;
        }

        return lower.contains("used")
                || lower.contains("activated")
                || lower.contains("popped")
                || lower.contains("benutzt")
                || lower.contains("aktiviert");
    }

    private static boolean isFinalKill(String lower) {
        return lower.contains("final kill")
                || lower.contains("finale kill")
                || lower.contains("finaler kill")
                || lower.contains("endgültig eliminiert")
                || lower.contains("permanent eliminated")
                || lower.contains("final eliminated");
    }

    /**
     * Identical text arriving again within 750 ms is ignored. A different text in between replaces
     * the stored one, so the repeat would then count.
     */
    private static boolean isNewKillMessage(String raw) {
        long now = System.currentTimeMillis();
        if (raw.equals(lastKillMessage) && now - lastKillMessageAt < 750L) {
            return false;
        }

        lastKillMessage = raw;
        lastKillMessageAt = now;
        return true;
    }

    private static String cleanFinalKillText(String raw) {
        String text = raw.replaceAll("§.", "").trim();
        // A 60-character line becomes its first 43 characters plus "...", which is 46 in total.
        if (text.length() > 46) {
            return text.substring(0, 43) + "...";
        }
        return text;
    }
}
