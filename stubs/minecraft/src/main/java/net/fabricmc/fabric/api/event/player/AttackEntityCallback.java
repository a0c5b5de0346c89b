// Stand-in for Fabric API's AttackEntityCallback: the first listener that does not PASS decides.
// The hand and hit result are opaque here.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

@FunctionalInterface
public interface AttackEntityCallback {
    Event<AttackEntityCallback> EVENT = new Event<>(listeners -> (player, world, hand, entity, hitResult) -> {
        for (AttackEntityCallback listener : listeners) {
            InteractionResult result = listener.interact(player, world, hand, entity, hitResult);
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        return InteractionResult.PASS;
    });

    InteractionResult interact(Player player, Level world, Object hand, Entity entity, Object hitResult);
}
