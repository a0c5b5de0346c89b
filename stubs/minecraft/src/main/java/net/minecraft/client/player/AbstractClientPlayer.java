// Stand-in for Minecraft's AbstractClientPlayer: a player on the client, with a skin.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    public PlayerSkin getSkin() {
        // Derives the texture id from the profile UUID; Minecraft looks skins up.
        return new PlayerSkin(Identifier.fromNamespaceAndPath("minecraft", "skins/" + getGameProfile().id()));
    }
}
