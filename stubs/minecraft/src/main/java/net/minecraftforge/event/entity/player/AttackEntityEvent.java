// Stand-in for Forge's AttackEntityEvent: a player attacks an entity.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Cannot be cancelled here, unlike Forge's event, where cancelling stops the attack.
 */
public class AttackEntityEvent {
    private final Player player;
    private final Entity target;

    public AttackEntityEvent(Player player, Entity target) {
        this.player = player;
        this.target = target;
    }

    public Player getEntity() {
        return player;
    }

    public Entity getTarget() {
        return target;
    }
}
