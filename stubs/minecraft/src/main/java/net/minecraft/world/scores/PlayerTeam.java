// Stand-in for Minecraft's PlayerTeam: name, prefix, suffix, colour and members.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class PlayerTeam {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component playerPrefix = Component.empty();
    private Component playerSuffix = Component.empty();
    private ChatFormatting color;

    public PlayerTeam(String name) {
        this.name = name;
    }

    /** The name with the team's prefix and suffix around it; without a team, the name alone. */
    public static MutableComponent formatNameForTeam(PlayerTeam team, Component name) {
        MutableComponent result = Component.empty();
        if (team == null) {
            return result.append(name);
        }
        // Unlike the game, the team colour is not applied to the name.
        return result.append(team.playerPrefix).append(name).append(team.playerSuffix);
    }

    public String getName() {
        return name;
    }

    public Component getDisplayName() {
        // Always the plain name here; the game keeps a separate, settable display name that starts
        // as this.
        return Component.literal(name);
    }

    public Component getPlayerPrefix() {
        return playerPrefix;
    }

    public void setPlayerPrefix(Component prefix) {
        this.playerPrefix = prefix;
    }

    public Component getPlayerSuffix() {
        return playerSuffix;
    }

    public void setPlayerSuffix(Component suffix) {
        this.playerSuffix = suffix;
    }

    public Optional<ChatFormatting> getColor() {
        return Optional.ofNullable(color);
    }

    public void setColor(ChatFormatting color) {
        this.color = color;
    }

    public Set<String> getPlayers() {
        return players;
    }
}
