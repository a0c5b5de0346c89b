/*
 * Holds the client's per-round kill count and several timed HUD messages as static state, each one
 * kept visible until a wall-clock deadline in milliseconds. Every addKill overload funnels into
 * the KillVictim version, which raises the count, starts a 650 ms kill pulse and passes the kill
 * to KillAnimationManager. The getters compare the current time with each deadline and return an
 * empty string once it has passed, so the HUD can poll them every frame without clearing anything.
 */
package de.welbetra.compactbedwars.client;

import net.minecraft.world.phys.Vec3;

public final class BedWarsState {
    private static int roundKills = 0;
    private static long killAnimationUntil = 0L;
    private static long finalKillMessageUntil = 0L;
    private static String finalKillMessage = "";
    private static long roundResetMessageUntil = 0L;
    private static String roundResetMessage = "";
    private static long lastEnemyTeamMessageUntil = 0L;

    private BedWarsState() {
    }

    public static int getRoundKills() {
        return roundKills;
    }

    public static void addKill() {
        addKill(false, (KillVictim) null);
    }

    public static void addKill(boolean finalKill) {
        addKill(finalKill, (KillVictim) null);
    }

    /**
     * A bare position is wrapped in a KillVictim labelled "Defeated Player"; a null position gives
     * a null victim instead.
     */
    public static void addKill(boolean finalKill, Vec3 deathPosition) {
        addKill(finalKill, deathPosition == null ? null : new KillVictim("Defeated Player", deathPosition,
                null));
    }

    public static void addKill(boolean finalKill, KillVictim victim) {
        roundKills++;
        killAnimationUntil = System.currentTimeMillis() + 650L;
        KillAnimationManager.onPlayerKill(finalKill, victim);
    }

    /**
     * Clears the count, the kill pulse and the last-enemy deadline, but leaves any final-kill or
     * round-reset message running until it expires.
     */
    public static void resetRound() {
        roundKills = 0;
        killAnimationUntil = 0L;
        lastEnemyTeamMessageUntil = 0L;
        KillAnimationManager.clear();
    }

    public static float getKillAnimationProgress() {
        long remaining = killAnimationUntil - System.currentTimeMillis();
        if (remaining <= 0L) {
            return 0.0F;
        }
        // Progress falls linearly from 1 to 0 over 650 ms: for example, 325 ms remaining gives
        // 0.5. Math.min keeps the value at or below 1.0.
        return Math.min(1.0F, remaining / 650.0F);
    }

    /**
     * The round is cleared first, and the reset text then stays up for 2500 ms.
     */
    public static void resetRoundWithMessage(String message) {
        resetRound();
        roundResetMessage = message;
        roundResetMessageUntil = System.currentTimeMillis() + 2500L;
    }

    public static void showFinalKill(String message) {
        finalKillMessage = message;
        finalKillMessageUntil = System.currentTimeMillis() + 3500L;
    }

    public static String getFinalKillMessage() {
        return System.currentTimeMillis() <= finalKillMessageUntil ? finalKillMessage : "";
    }

    public static String getRoundResetMessage() {
        return System.currentTimeMillis() <= roundResetMessageUntil ? roundResetMessage : "";
    }

    public static void showLastEnemyTeam() {
        lastEnemyTeamMessageUntil = System.currentTimeMillis() + 4000L;
    }

    public static String getLastEnemyTeamMessage() {
        return System.currentTimeMillis() <= lastEnemyTeamMessageUntil ? "ONLY 1 ENEMY TEAM LEFT!" : "";
    }
}
