// Stand-in for Minecraft's Level: side flag, scoreboard and random source.
package net.minecraft.world.level;

import java.util.Random;

import net.minecraft.world.scores.Scoreboard;

public class Level {
    private final boolean clientSide;
    private final Scoreboard scoreboard = new Scoreboard();
    /**
     * Seeded with zero, so each level repeats the same draws, unlike the game.
     */
    private final Random random = new Random(0L);

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public Random getRandom() {
        return random;
    }
}
