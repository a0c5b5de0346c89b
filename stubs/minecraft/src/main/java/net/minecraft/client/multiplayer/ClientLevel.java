// Stand-in for Minecraft's ClientLevel: the entities the client knows, ticked by the stand-in client.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /**
     * Takes the entity itself and discards it; Minecraft's removeEntity takes an entity id and a
     * removal reason.
     */
    public void removeEntity(Entity entity) {
        entity.discard();
        entities.remove(entity);
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id && !entity.isRemoved()) {
                return entity;
            }
        }
        return null;
    }

    public List<Entity> entitiesForRendering() {
        return entities.stream().filter(entity -> !entity.isRemoved()).toList();
    }

    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entitiesForRendering()) {
            if (entity instanceof AbstractClientPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** One game tick: every entity ticks, then removed ones are dropped. */
    public void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }
}
