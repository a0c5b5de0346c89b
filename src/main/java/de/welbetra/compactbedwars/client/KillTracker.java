/*
 * Remembers where other players were last seen and which of them the local player recently hit, so
 * that a kill can be credited to a named victim with a position, game profile and skin.
 * recordAttack stores hits in RECENT_ATTACKS. tick refreshes every visible player's position and,
 * only when the client hosts the world, reports an attacked player who vanished or died through
 * BedWarsState.addKill. Chat handling instead resolves names through findVictim or
 * findObservedVictim and then calls consumeMatchedVictim, which drops the matching pending attacks
 * and pauses tick-based detection briefly so one death is not counted twice. All state is static
 * and kept in plain HashMaps with no locking.
 */
package de.welbetra.compactbedwars.client;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class KillTracker {
    /**
     * How long an attack stays pending after the hit; if the target is still alive after this,
     * tick drops the attack without crediting a kill.
     */
    private static final long TRACK_TIME_MS = 4500L;
    /**
     * Remembered positions older than this are purged by tick and rejected by every lookup, so a
     * match can never point at a stale spot.
     */
    private static final long POSITION_MEMORY_MS = 12000L;
    /**
     * Window after a chat-matched kill in which tick skips attack-based detection.
     */
    private static final long CHAT_KILL_SUPPRESS_MS = 1200L;

    /**
     * Keyed by the victim's entity id, so a second hit on the same player replaces the first entry
     * and restarts its timer.
     */
    private static final Map<Integer, RecentAttack> RECENT_ATTACKS = new HashMap<>();
    /**
     * Keyed by the lowercased player name, which lets the matchers compare keys directly against
     * lowercased message text.
     */
    private static final Map<String, LastKnownPosition> PLAYER_POSITIONS = new HashMap<>();
    /**
     * Victim returned by findVictim when the message names no one it knows.
     */
    private static LastKnownPosition lastAttackedPlayer;
    private static long lastChatHandledAt;

    private KillTracker() {
    }

    /**
     * Only a hit by the local player, in a client-side world, on another player who is not one of
     * KillAnimationManager's visual entities is recorded.
     */
    public static void recordAttack(Player player, Level world, Entity entity) {
        Minecraft client = Minecraft.getInstance();
        if (!world.isClientSide() || client.player == null || player != client.player || entity == player) {
            return;
        }
        if (!(entity instanceof Player victim) || KillAnimationManager.isVisualEntity(victim)) {
            return;
        }

        long now = System.currentTimeMillis();
        LastKnownPosition lastPosition = remember(victim, now);
        RECENT_ATTACKS.put(entity.getId(), new RecentAttack(now, lastPosition));
        lastAttackedPlayer = lastPosition;
    }

    /**
     * Positions are refreshed on every call, whatever the server type, so chat matching always has
     * recent coordinates.
     */
    public static void tick(Minecraft client) {
        if (client.level == null || client.player == null) {
            return;
        }

        long now = System.currentTimeMillis();
        for (Player player : client.level.players()) {
            if (player != client.player && !KillAnimationManager.isVisualEntity(player)) {
                remember(player, now);
            }
        }
        removeExpiredPositions(now);

        // Pending attacks are only resolved here when the client hosts the world; otherwise this
        // method leaves them untouched.
        if (!client.isLocalServer()) {
            return;
        }
        // Example: if a chat kill was matched at 10000 ms, ticks before 11200 ms do not resolve
        // any attacks.
        if (now - lastChatHandledAt < CHAT_KILL_SUPPRESS_MS) {
            return;
        }

        Iterator<Map.Entry<Integer, RecentAttack>> iterator = RECENT_ATTACKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, RecentAttack> entry = iterator.next();
            Entity entity = client.level.getEntity(entry.getKey());
            RecentAttack attack = entry.getValue();
            // While the victim is still loaded its position is refreshed, so a later kill is
            // placed where it was last seen; lastAttackedPlayer follows the same player by
            // case-insensitive name.
            if (entity instanceof Player player) {
                attack.position = remember(player, now);
                if (lastAttackedPlayer != null && lastAttackedPlayer.playerName().equalsIgnoreCase(attack.position.playerName())) {
                    lastAttackedPlayer = attack.position;
                }
            }

            // A null lookup covers any player who has left the client level. The death check comes
            // before the timeout check, so a victim dying in the same tick the window ends still
            // counts.
            boolean removed = entity == null || entity.isRemoved() || !entity.isAlive();
            if (removed) {
                BedWarsState.addKill(false, attack.position.toVictim());
                iterator.remove();
                continue;
            }
            // Example: a hit at 10000 ms on a player who stays alive is dropped by the first tick
            // after 14500 ms.
            if (now - attack.attackedAtMillis > TRACK_TIME_MS) {
                iterator.remove();
            }
        }
    }

    /**
     * The time is recorded before the null checks, so even an unnamed match pauses tick detection
     * for CHAT_KILL_SUPPRESS_MS.
     */
    public static void consumeMatchedVictim(KillVictim victim) {
        lastChatHandledAt = System.currentTimeMillis();
        if (victim == null || victim.name() == null || victim.name().isBlank()) {
            return;
        }

        // Every pending attack whose remembered name matches case-insensitively is removed, as is
        // lastAttackedPlayer, so neither tick nor fallbackVictim reports this death again.
        String victimLower = victim.name().toLowerCase(Locale.ROOT);
        RECENT_ATTACKS.entrySet().removeIf(entry -> entry.getValue().position != null
                && entry.getValue().position.playerName().toLowerCase(Locale.ROOT).equals(victimLower));
        if (lastAttackedPlayer != null && lastAttackedPlayer.playerName().toLowerCase(Locale.ROOT).equals(victimLower)) {
            lastAttackedPlayer = null;
        }
    }

    /**
     * Picks the longest remembered name that appears as a whole word in the message, regardless of
     * where it appears. Example: in "bob was killed by alice_99" with both names known, alice_99
     * (8 characters) beats bob (3).
     */
    public static KillVictim findVictim(String rawMessage) {
        if (rawMessage == null || rawMessage.isBlank()) {
            return fallbackVictim();
        }

        String lowerMessage = stripFormatting(rawMessage).toLowerCase(Locale.ROOT);
        LastKnownPosition best = null;
        int bestNameLength = -1;
        for (Map.Entry<String, LastKnownPosition> entry : PLAYER_POSITIONS.entrySet()) {
            String lowerName = entry.getKey();
            LastKnownPosition candidate = entry.getValue();
            if (containsWholePlayerName(lowerMessage, lowerName) && lowerName.length() > bestNameLength) {
                best = candidate;
                bestNameLength = lowerName.length();
            }
        }
        // A stale best match goes straight to the fallback rather than to the next candidate; it
        // matters between ticks, before removeExpiredPositions has purged it.
        if (best == null || System.currentTimeMillis() - best.recordedAtMillis() > POSITION_MEMORY_MS) {
            return fallbackVictim();
        }
        return best.toVictim();
    }

    /**
     * Works in three passes, and the local player's name is never returned. First, for each
     * victim-first phrase in list order, it takes the last known name before the phrase. Then, for
     * each killer-first phrase, it takes the first name after it. Finally it takes the first name
     * anywhere. The first fresh hit wins. Unlike findVictim it returns null instead of falling
     * back to the last attacked player.
     */
    public static KillVictim findObservedVictim(String rawMessage, String localPlayerName) {
        if (rawMessage == null || rawMessage.isBlank()) {
            return null;
        }

        String lowerMessage = stripFormatting(rawMessage).toLowerCase(Locale.ROOT);
        // An empty string turns exclusion off in findMention.
        String localLower = localPlayerName == null ? "" : localPlayerName.toLowerCase(Locale.ROOT);
        String[] victimFirstMarkers = new String[]{
                " was killed by ",
                " was slain by ",
                " was shot by ",
                " was thrown into the void by ",
                " was knocked into the void by ",
                " was fireballed by ",
                " wurde von ",
                " wurde durch "
        };
        for (String marker : victimFirstMarkers) {
            int markerIndex = lowerMessage.indexOf(marker);
            if (markerIndex < 0) {
                continue;
            }
            // Example: in "alice was killed by bob" the phrase starts at 5, so only "alice" in the
            // range 0 to 5 is considered.
            LastKnownPosition victim = findMention(lowerMessage, 0, markerIndex, localLower, false);
            if (isFresh(victim)) {
                return victim.toVictim();
            }
        }

        String[] killerFirstMarkers = new String[]{
                " killed ",
                " eliminated ",
                " hat "
        };
        for (String marker : killerFirstMarkers) {
            int markerIndex = lowerMessage.indexOf(marker);
            if (markerIndex < 0) {
                continue;
            }
            // The search starts just past the phrase, so the killer named before it is not picked
            // up.
            LastKnownPosition victim = findMention(lowerMessage, markerIndex + marker.length(), lowerMessage.length(), localLower, true);
            if (isFresh(victim)) {
                return victim.toVictim();
            }
        }

        LastKnownPosition fallback = findMention(lowerMessage, 0, lowerMessage.length(), localLower, true);
        return isFresh(fallback) ? fallback.toVictim() : null;
    }

    /**
     * Goes through findVictim, so it may return the last attacked player's position when the
     * message names nobody known.
     */
    public static Vec3 findVictimPosition(String rawMessage) {
        KillVictim victim = findVictim(rawMessage);
        return victim == null ? null : victim.position();
    }

    public static void reset() {
        RECENT_ATTACKS.clear();
        PLAYER_POSITIONS.clear();
        lastAttackedPlayer = null;
        lastChatHandledAt = 0L;
    }

    /**
     * Replaces any earlier entry for the same lowercased name and returns the new snapshot. The
     * skin is only available for AbstractClientPlayer instances, otherwise it is null.
     */
    private static LastKnownPosition remember(Player player, long now) {
        String name = player.getName().getString();
        GameProfile profile = player.getGameProfile();
        PlayerSkin skin = player instanceof AbstractClientPlayer clientPlayer ? clientPlayer.getSkin() : null;
        LastKnownPosition position = new LastKnownPosition(name, player.position(), profile, skin, now);
        PLAYER_POSITIONS.put(name.toLowerCase(Locale.ROOT), position);
        return position;
    }

    private static KillVictim fallbackVictim() {
        if (lastAttackedPlayer == null) {
            return null;
        }
        if (System.currentTimeMillis() - lastAttackedPlayer.recordedAtMillis() > POSITION_MEMORY_MS) {
            return null;
        }
        return lastAttackedPlayer.toVictim();
    }

    /**
     * Uses a strict greater-than, so an entry exactly 12000 ms old survives; isFresh accepts the
     * same age with less-or-equal.
     */
    private static void removeExpiredPositions(long now) {
        PLAYER_POSITIONS.entrySet().removeIf(entry -> now - entry.getValue().recordedAtMillis() > POSITION_MEMORY_MS);
        if (lastAttackedPlayer != null && now - lastAttackedPlayer.recordedAtMillis() > POSITION_MEMORY_MS) {
            lastAttackedPlayer = null;
        }
    }

    /**
     * Returns the mention with the smallest index when earliest is true, otherwise the largest; a
     * tie at the same index goes to the longer name. Each name contributes only its first
     * whole-word occurrence inside the range.
     */
    private static LastKnownPosition findMention(String message, int fromIndex, int toIndex, String excludedName, boolean earliest) {
        LastKnownPosition best = null;
        int bestIndex = earliest ? Integer.MAX_VALUE : -1;
        int bestLength = -1;
        for (Map.Entry<String, LastKnownPosition> entry : PLAYER_POSITIONS.entrySet()) {
            String playerName = entry.getKey();
            if (!excludedName.isEmpty() && playerName.equals(excludedName)) {
                continue;
            }
            int index = findWholePlayerName(message, playerName, fromIndex, toIndex);
            if (index < 0) {
                continue;
            }
            boolean betterIndex = earliest ? index < bestIndex : index > bestIndex;
            if (betterIndex || (index == bestIndex && playerName.length() > bestLength)) {
                best = entry.getValue();
                bestIndex = index;
                bestLength = playerName.length();
            }
        }
        return best;
    }

    /**
     * The range ends count as word boundaries, and a toIndex below fromIndex collapses the range
     * to empty.
     */
    private static int findWholePlayerName(String message, String playerName, int fromIndex, int toIndex) {
        int searchFrom = Math.max(0, fromIndex);
        int searchTo = Math.min(message.length(), Math.max(searchFrom, toIndex));
        int index = searchFrom - 1;
        while ((index = message.indexOf(playerName, index + 1)) >= 0 && index < searchTo) {
            int beforeIndex = index - 1;
            int afterIndex = index + playerName.length();
            // A match that runs past the range end ends the search; any later occurrence starts
            // further right and would overrun as well. Example: "bob" in "alice was killed by bob"
            // with range 0 to 5 is found at 20, beyond 5, so the result is -1.
            if (afterIndex > searchTo) {
                return -1;
            }
            boolean validBefore = beforeIndex < searchFrom || !isNameCharacter(message.charAt(beforeIndex));
            boolean validAfter = afterIndex >= searchTo || !isNameCharacter(message.charAt(afterIndex));
            if (validBefore && validAfter) {
                return index;
            }
        }
        return -1;
    }

    private static boolean isFresh(LastKnownPosition position) {
        return position != null && System.currentTimeMillis() - position.recordedAtMillis() <= POSITION_MEMORY_MS;
    }

    /**
     * Example: "bob" is rejected inside "bobby" because a letter follows it, but accepted in
     * "[bob]".
     */
    private static boolean containsWholePlayerName(String message, String playerName) {
        int index = -1;
        while ((index = message.indexOf(playerName, index + 1)) >= 0) {
            int beforeIndex = index - 1;
            int afterIndex = index + playerName.length();
            boolean validBefore = beforeIndex < 0 || !isNameCharacter(message.charAt(beforeIndex));
            boolean validAfter = afterIndex >= message.length() || !isNameCharacter(message.charAt(afterIndex));
            if (validBefore && validAfter) {
                return true;
            }
        }
        return false;
    }

    /**
     * Letters and digits include Unicode ones, since Character.isLetterOrDigit is used.
     */
    private static boolean isNameCharacter(char character) {
        return Character.isLetterOrDigit(character) || character == '_';
    }

    /**
     * Removes each section sign together with the character after it, the formatting code pair in
     * Minecraft text.
     */
    private static String stripFormatting(String text) {
        return text.replaceAll("§.", "");
    }

    /**
     * Immutable snapshot of one sighting; toVictim drops the timestamp.
     */
    private record LastKnownPosition(String playerName, Vec3 position, GameProfile profile, PlayerSkin skin, long recordedAtMillis) {
        private KillVictim toVictim() {
            return new KillVictim(playerName, position, profile, skin);
        }
    }

    /**
     * The position is mutable so tick can refresh it, while attackedAtMillis stays fixed so
     * refreshes never extend the tracking window.
     */
    private static final class RecentAttack {
        private final long attackedAtMillis;
        private LastKnownPosition position;

        private RecentAttack(long attackedAtMillis, LastKnownPosition position) {
            this.attackedAtMillis = attackedAtMillis;
            this.position = position;
        }
    }
}
