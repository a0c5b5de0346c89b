// Stand-in for Minecraft's entity type constants: only the types this mod and the stand-in client use.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.golem.SnowGolem;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;

/**
 * These constants are plain objects with no registry behind them, unlike the game, which registers
 * each type under its id.
 */
public final class EntityTypes {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", 1.8F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", 0.25F);
    public static final EntityType<PrimedTnt> TNT = new EntityType<>("tnt", 0.98F);
    public static final EntityType<ArmorStand> ARMOR_STAND = new EntityType<>("armor_stand", 1.975F);
    public static final EntityType<SnowGolem> SNOW_GOLEM = new EntityType<>("snow_golem", 1.9F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt", 0.0F);

    private EntityTypes() {
    }
}
