/*
 * Client-side kill effects: on a kill it picks the configured animation, plays its sound, and
 * spawns client-only armor stands, a snow golem, lightning bolts and particles around the victim's
 * position. Animations that move over time are stored as ActiveVisual entries in a static list,
 * and tick advances them. Each tick calls the update routine for that type and discards the
 * entry's entities once its age reaches its duration. Thunder bolts are not tracked and remove
 * themselves after a few ticks. The pending fields record the most recent local kill for other
 * code to read, and clear resets both the visuals and that state.
 */
package de.welbetra.compactbedwars.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.PowerParticleOption;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.golem.SnowGolem;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class KillAnimationManager {
    /**
     * Each fake entity takes its id from this counter, which counts down from -200000. The ids
     * therefore stay negative and no two visuals share one. getAndDecrement keeps the step atomic.
     */
    private static final AtomicInteger NEXT_VISUAL_ENTITY_ID = new AtomicInteger(-200_000);
    /**
     * Holds every animation that needs per-tick updates, and only tick, clear and the spawn
     * methods touch it. Thunder strike bolts never enter this list.
     */
    private static final List<ActiveVisual> ACTIVE_VISUALS = new ArrayList<>();

    /**
     * Together with the next two fields, this describes only the latest local kill.
     * onOtherPlayerKill leaves these fields alone, and clear resets them to NONE, false and 0.
     */
    private static KillAnimationType pendingType = KillAnimationType.NONE;
    private static boolean pendingFinalKill;
    private static long pendingAtMillis;

    private KillAnimationManager() {
    }

    /**
     * The pending state is written at once on the calling thread, but the sound and visual are
     * queued through client.execute. A reader of pendingType can therefore see the kill before its
     * visual exists. pendingAtMillis stays 0 when no animation is selected. The sound call runs
     * even for NONE, while the visual needs both an animation and a victim position.
     */
    public static void onPlayerKill(boolean finalKill, KillVictim victim) {
        KillAnimationType animation = resolveAnimationForKill();
        pendingType = animation;
        pendingFinalKill = finalKill;
        pendingAtMillis = animation == KillAnimationType.NONE ? 0L : System.currentTimeMillis();
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> {
            KillSoundManager.playConfigured(client, animation);
            if (animation != KillAnimationType.NONE && victim != null && victim.position() != null) {
                playVisual(client, animation, victim);
            }
        });
    }


    /**
     * Animate another player's kill if enabled by settings.
     * Unlike {@link #onPlayerKill} this does not update the pending kill state.
     */
    public static void onOtherPlayerKill(boolean finalKill, KillVictim victim) {
        // Returns before any sound is played when the setting is off or the victim has no
        // position. So other players' kills with no known location are fully silent.
        if (!HudConfig.showOtherPlayersKillAnimations() || victim == null || victim.position() == null) return;
        // Other players' kills use the same configured type as the local player's kills.
        KillAnimationType animation = resolveAnimationForKill();
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> {
            KillSoundManager.playConfigured(client, animation);
            if (animation != KillAnimationType.NONE) {
                playVisual(client, animation, victim);
            }
        });
    }

    /**
     * Maps both "animations disabled" and "no type configured" to NONE, so callers never receive
     * null.
     */
    public static KillAnimationType resolveAnimationForKill() {
        if (!HudConfig.killAnimationsEnabled()) return KillAnimationType.NONE;
        KillAnimationType selected = HudConfig.killAnimationType();
        return selected == null ? KillAnimationType.NONE : selected;
    }

    public static void previewSelected() {
        previewSelected(true, true);
    }

    /**
     * Does nothing without a player and level. The victim uses the local player's own name,
     * profile and skin, placed 3 blocks along the current look direction.
     */
    public static void previewSelected(boolean showAnimation, boolean playSound) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.player == null || client.level == null) return;
        KillAnimationType type = HudConfig.killAnimationType();
        if (type == null) type = KillAnimationType.NONE;

        // Removes every running visual, resets the pending kill state and stops the previous
        // preview sound. This keeps repeated previews from stacking.
        clear();
        KillSoundManager.stopPreview();

        if (showAnimation && type != KillAnimationType.NONE) {
            Vec3 forward = client.player.getViewVector(1.0f).scale(3.0D);
            Vec3 position = client.player.position().add(forward);
            KillVictim victim = new KillVictim(
                    client.player.getName().getString(),
                    position,
                    client.player.getGameProfile(),
                    client.player.getSkin()
            );
            playVisual(client, type, victim);
        }

        if (playSound) {
            KillSoundManager.previewSelected();
        }
    }

    /**
     * Age is incremented before the update, so the first update sees age 1. The entry is removed
     * on the tick its age reaches duration. For example, a duration of 54 gives updates at ages 1
     * through 54, and a duration of 0 or less still gets one update. Without a level, every visual
     * is dropped.
     */
    public static void tick(Minecraft client) {
        if (client == null || client.level == null) {
            clear();
            return;
        }

        // An explicit iterator is needed because finished entries are removed while looping.
        Iterator<ActiveVisual> iterator = ACTIVE_VISUALS.iterator();
        while (iterator.hasNext()) {
            ActiveVisual visual = iterator.next();
            visual.age++;
            updateVisual(client, visual);
            if (visual.age >= visual.duration) {
                discardAll(visual.entities);
                iterator.remove();
            }
        }
    }

    private static void playVisual(Minecraft client, KillAnimationType type, KillVictim victim) {
        if (client.level == null || type == KillAnimationType.NONE || victim.position() == null) return;
        switch (type) {
            case THUNDER_STRIKE -> spawnThunderStrike(client, victim);
            case BLOOD_MOON -> spawnBloodMoon(client, victim);
            case VOID_COLLAPSE -> spawnVoidCollapse(client, victim);
            case FIRE_PILLAR -> spawnFirePillar(client, victim);
            case ICE_SHATTER -> spawnIceShatter(client, victim);
            case GRAVE_SPAWN -> spawnGrave(client, victim);
            default -> {
            }
        }
    }

    /**
     * Spreads the bolts evenly on a circle of radius 0.55. With count 4, the angles are 0, π/2, π
     * and 3π/2, giving offsets (0.55,0), (0,0.55), (-0.55,0) and (0,-0.55). A count of 1 puts a
     * single bolt exactly on the victim, and 0 or less spawns nothing.
     */
    private static void spawnThunderStrike(Minecraft client, KillVictim victim) {
        int count = HudConfig.thunderStrikeCount();
        Vec3 base = victim.position();
        for (int i = 0; i < count; i++) {
            double angle = count <= 1 ? 0.0D : Math.PI * 2.0D * i / count;
            double radius = count <= 1 ? 0.0D : 0.55D;
            Vec3 pos = base.add(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
            VisualLightningEntity lightning = new VisualLightningEntity(client.level);
            // Assigns the unique id and UUID before the entity is added to the level.
            prepareEntity(lightning);
            lightning.setPos(pos.x, pos.y, pos.z);
            client.level.addEntity(lightning);
        }
    }

    private static void spawnBloodMoon(Minecraft client, KillVictim victim) {
        // Setting 1 maps to 0.7, setting 3 to 1.4, and any other value, including 2, to 1.0. The
        // result becomes the visual's strength, which scales the initial burst and the ring radius
        // in updateBloodMoon.
        double amount = switch (HudConfig.bloodMoonAmount()) {
            case 1 -> 0.7D;
            case 3 -> 1.4D;
            default -> 1.0D;
        };
        // The entity list is empty because this animation is made only of particles.
        ACTIVE_VISUALS.add(new ActiveVisual(KillAnimationType.BLOOD_MOON, victim, List.of(), HudConfig.bloodMoonDuration(), amount));
        spawnBurst(client, victim.position().add(0.0D, 1.0D, 0.0D), ParticleTypes.CRIMSON_SPORE, 18, 0.55D * amount, 0.08D);
    }

    private static void spawnVoidCollapse(Minecraft client, KillVictim victim) {
        // Follows the same 1/3/other mapping, giving 0.75, 1.35 or 1.0. The value is stored as
        // strength and is the starting orbit radius in updateVoid.
        double size = switch (HudConfig.voidCollapseSize()) {
            case 1 -> 0.75D;
            case 3 -> 1.35D;
            default -> 1.0D;
        };
        Vec3 center = victim.position().add(0.0D, 0.92D, 0.0D);
        List<Entity> entities = new ArrayList<>();

        // Insertion order matters: updateVoid treats indices 0 and 1 as the two cores and
        // everything after them as orbiters.
        VisualArmorStandEntity outerCore = createHeadDisplay(client, center, new ItemStack(Blocks.CONCRETE.black()));
        VisualArmorStandEntity innerCore = createHeadDisplay(client, center, new ItemStack(Blocks.CRYING_OBSIDIAN));
        setVisualScale(outerCore, 0.58D);
        setVisualScale(innerCore, 0.42D);
        entities.add(outerCore);
        entities.add(innerCore);

        for (int i = 0; i < 14; i++) {
            // Block choice by index: indices 0, 3, 6, 9 and 12 get crying obsidian. Indices 2, 4,
            // 8 and 10 get black glass. Indices 1, 5, 7, 11 and 13 get obsidian.
            ItemStack stack = new ItemStack(i % 3 == 0 ? Blocks.CRYING_OBSIDIAN : i % 2 == 0 ? Blocks.STAINED_GLASS.black() : Blocks.OBSIDIAN);
            VisualArmorStandEntity orbiter = createHeadDisplay(client, center, stack);
            setVisualScale(orbiter, 0.28D);
            entities.add(orbiter);
        }

        // The duration is fixed at 54 ticks here, unlike the configured durations of blood moon,
        // ice and grave.
        ACTIVE_VISUALS.add(new ActiveVisual(KillAnimationType.VOID_COLLAPSE, victim, entities, 54, size));
        spawnBurst(client, center, ParticleTypes.PORTAL, 26, size * 0.55D, 0.02D);
    }

    private static void spawnFirePillar(Minecraft client, KillVictim victim) {
        int layers = 8;
        List<Entity> entities = new ArrayList<>();
        // Each higher layer is slightly larger: the scale grows from 0.50 at index 0 to 0.675 at
        // index 7.
        for (int i = 0; i < layers; i++) {
            VisualArmorStandEntity flamePiece = createHeadDisplay(client, victim.position(), firePillarItem(i));
            setVisualScale(flamePiece, 0.50D + i * 0.025D);
            entities.add(flamePiece);
        }
        // The height is stored as strength. updateFire uses it as the y offset of the top layer
        // and as the particle column height.
        double height = switch (HudConfig.firePillarHeight()) {
            case 1 -> 1.7D;
            case 3 -> 3.6D;
            default -> 2.6D;
        };
        ACTIVE_VISUALS.add(new ActiveVisual(KillAnimationType.FIRE_PILLAR, victim, entities, 42, height));
    }

    /**
     * Index i follows the same pattern in every color: indices 0, 3 and 6 get the first block, 2
     * and 4 the glass, and 1, 5 and 7 the third block.
     */
    private static ItemStack firePillarItem(int index) {
        return switch (HudConfig.firePillarColor()) {
            case BLUE -> new ItemStack(index % 3 == 0 ? Blocks.SOUL_LANTERN : index % 2 == 0 ? Blocks.STAINED_GLASS.lightBlue() : Blocks.SOUL_CAMPFIRE);
            case BLACK -> new ItemStack(index % 3 == 0 ? Blocks.OBSIDIAN : index % 2 == 0 ? Blocks.STAINED_GLASS.black() : Blocks.CONCRETE.black());
            case ORANGE -> new ItemStack(index % 3 == 0 ? Blocks.SHROOMLIGHT : index % 2 == 0 ? Blocks.STAINED_GLASS.orange() : Blocks.MAGMA_BLOCK);
        };
    }

    private static void spawnIceShatter(Minecraft client, KillVictim victim) {
        VisualSnowGolemEntity golem = new VisualSnowGolemEntity(client.level);
        prepareEntity(golem);
        golem.setPos(victim.position().x, victim.position().y, victim.position().z);
        golem.setNoGravity(true);
        golem.setSilent(true);
        golem.setDeltaMovement(Vec3.ZERO);
        // The scale is applied only when the attribute exists, shrinking the golem to 0.55.
        AttributeInstance scale = golem.getAttribute(Attributes.SCALE);
        if (scale != null) {
            scale.setBaseValue(0.55D);
        }
        // The golem must be the first list entry, because updateIce reads it with getFirst.
        client.level.addEntity(golem);
        List<Entity> entities = new ArrayList<>();
        entities.add(golem);
        ACTIVE_VISUALS.add(new ActiveVisual(KillAnimationType.ICE_SHATTER, victim, entities, HudConfig.iceGolemDuration(), 1.0D));
        spawnBurst(client, victim.position().add(0.0D, 0.4D, 0.0D), ParticleTypes.SNOWFLAKE, 52, 0.75D, 0.24D);
        spawnBurst(client, victim.position().add(0.0D, 0.2D, 0.0D), ParticleTypes.CLOUD, 18, 0.45D, 0.12D);
    }

    private static void spawnGrave(Minecraft client, KillVictim victim) {
        // Every grave part is positioned relative to this point, lifted 0.04 above the victim
        // position. The stones stack upward from 0.10 to 1.06, and the lantern sits on top at
        // 1.42.
        Vec3 base = victim.position().add(0.0D, 0.04D, 0.0D);
        List<Entity> entities = new ArrayList<>();
        VisualArmorStandEntity platformStone = createHeadDisplay(client, base.add(0.0D, 0.10D, 0.02D), new ItemStack(Blocks.POLISHED_BLACKSTONE_BRICK_SLAB));
        VisualArmorStandEntity lowerBodyStone = createHeadDisplay(client, base.add(0.0D, 0.38D, 0.02D), new ItemStack(Blocks.POLISHED_BLACKSTONE_BRICKS));
        VisualArmorStandEntity upperBodyStone = createHeadDisplay(client, base.add(0.0D, 0.72D, 0.04D), new ItemStack(Blocks.POLISHED_BLACKSTONE_BRICKS));
        VisualArmorStandEntity headStone = createHeadDisplay(client, base.add(0.0D, 1.06D, 0.10D), new ItemStack(Blocks.POLISHED_BLACKSTONE_BRICK_WALL));
        VisualArmorStandEntity lantern = createHeadDisplay(client, base.add(0.0D, 1.42D, 0.06D), new ItemStack(Blocks.SOUL_LANTERN));
        VisualArmorStandEntity leftFlower = createHeadDisplay(client, base.add(-0.42D, 0.16D, 0.08D), new ItemStack(Blocks.WITHER_ROSE));
        VisualArmorStandEntity rightFlower = createHeadDisplay(client, base.add(0.42D, 0.16D, 0.08D), new ItemStack(Blocks.WITHER_ROSE));
        setVisualScale(platformStone, 1.08D);
        setVisualScale(lowerBodyStone, 0.94D);
        setVisualScale(upperBodyStone, 0.76D);
        setVisualScale(headStone, 0.96D);
        setVisualScale(lantern, 0.56D);
        setVisualScale(leftFlower, 0.56D);
        setVisualScale(rightFlower, 0.56D);
        // Whether to show the name is read once at spawn time. Only the head stone carries the
        // "R.I.P." label.
        if (HudConfig.graveShowName()) {
            headStone.setCustomName(Component.literal("R.I.P. " + victim.name()));
            headStone.setCustomNameVisible(true);
        }
        entities.add(platformStone);
        entities.add(lowerBodyStone);
        entities.add(upperBodyStone);
        entities.add(headStone);
        entities.add(lantern);
        entities.add(leftFlower);
        entities.add(rightFlower);
        ACTIVE_VISUALS.add(new ActiveVisual(KillAnimationType.GRAVE_SPAWN, victim, entities, HudConfig.graveDuration(), 1.0D));
        spawnColumn(client, base.add(0.0D, 0.08D, 0.0D), ParticleTypes.SOUL, 14, 1.35D, 0.07D);
        spawnBurst(client, base.add(0.0D, 0.12D, 0.0D), ParticleTypes.ASH, 14, 0.30D, 0.035D);
        spawnBurst(client, base.add(0.0D, 0.90D, 0.0D), ParticleTypes.GLOW, 8, 0.18D, 0.02D);
    }

    private static void updateVisual(Minecraft client, ActiveVisual visual) {
        switch (visual.type) {
            case BLOOD_MOON -> updateBloodMoon(client, visual);
            case VOID_COLLAPSE -> updateVoid(client, visual);
            case FIRE_PILLAR -> updateFire(client, visual);
            case ICE_SHATTER -> updateIce(client, visual);
            case GRAVE_SPAWN -> updateGrave(client, visual);
            default -> {
            }
        }
    }

    /**
     * The ring count uses the same 1/3/other setting, giving 3, 7 or 5 spores. The radius is 0.55
     * + strength·0.22, so a strength of 1.4 gives 0.858. The ring rotates 0.18 rad per tick and
     * bobs ±0.10.
     */
    private static void updateBloodMoon(Minecraft client, ActiveVisual visual) {
        Vec3 center = visual.victim.position().add(0.0D, 1.0D, 0.0D);
        int count = switch (HudConfig.bloodMoonAmount()) {
            case 1 -> 3;
            case 3 -> 7;
            default -> 5;
        };
        double radius = 0.55D + visual.strength * 0.22D;
        // Runs only on even ages, halving the particle rate.
        if (visual.age % 2 == 0) {
            for (int i = 0; i < count; i++) {
                double angle = Math.PI * 2.0D * i / count + visual.age * 0.18D;
                double px = center.x + Math.cos(angle) * radius;
                double py = center.y + Math.sin(visual.age * 0.12D + i) * 0.10D;
                double pz = center.z + Math.sin(angle) * radius;
                client.particleEngine.createParticle(ParticleTypes.CRIMSON_SPORE, px, py, pz, 0.0D, 0.01D, 0.0D);
            }
            // Uses integer division with a floor of 1: counts 3, 5 and 7 give 1, 2 and 3 damage
            // particles.
            spawnBurst(client, center, ParticleTypes.DAMAGE_INDICATOR, Math.max(1, count / 2), 0.28D * visual.strength, 0.04D);
        }
    }

    private static void updateVoid(Minecraft client, ActiveVisual visual) {
        // Progress runs from 1/54 up to 1. The orbit radius shrinks linearly to 26% of strength.
        // For example, at size 1.0 and age 27, progress is 0.5 and the radius is 1 − 0.37 = 0.63.
        double progress = visual.age / (double) visual.duration;
        Vec3 center = visual.victim.position().add(0.0D, 0.92D, 0.0D);
        double radius = visual.strength * (1.0D - progress * 0.74D);
        // The two cores stay at the center with a ±0.025 pulse. They spin in opposite directions:
        // core 0 at +10° per tick and core 1 at −18° per tick.
        for (int i = 0; i < 2; i++) {
            Entity core = visual.entities.get(i);
            double pulse = Math.sin(visual.age * 0.22D + i * 1.6D) * 0.025D;
            setHeadDisplayPosition(core, center.add(0.0D, pulse, 0.0D));
            core.setYRot(visual.age * (10.0F + i * 8.0F) * (i % 2 == 0 ? 1.0F : -1.0F));
        }
        int orbiters = visual.entities.size() - 2;
        for (int i = 2; i < visual.entities.size(); i++) {
            int orbitIndex = i - 2;
            // The orbiters are spaced 2π/orbiters apart and all advance 0.16 rad per tick.
            // Math.max keeps the division valid if only the cores are present.
            double angle = Math.PI * 2.0D * orbitIndex / Math.max(1, orbiters) + visual.age * 0.16D;
            double y = Math.sin(angle * 2.0D + visual.age * 0.10D) * 0.07D;
            Vec3 pos = center.add(Math.cos(angle) * radius, y, Math.sin(angle) * radius);
            Entity orbiter = visual.entities.get(i);
            setHeadDisplayPosition(orbiter, pos);
            orbiter.setYRot((float) Math.toDegrees(angle));
        }
        // Runs every third tick. The portal spread is floored at 0.14, so it stays visible as the
        // radius collapses.
        if (visual.age % 3 == 0) {
            spawnBurst(client, center, ParticleTypes.PORTAL, 6, Math.max(0.14D, radius), -0.01D);
            spawnBurst(client, center, PowerParticleOption.create(ParticleTypes.DRAGON_BREATH, 0.75F), 3, radius * 0.45D, 0.0D);
        }
    }

    private static void updateFire(Minecraft client, ActiveVisual visual) {
        // Progress runs from 1/42 up to 1 over the fixed duration.
        double progress = visual.age / (double) visual.duration;
        Vec3 base = visual.victim.position();
        int count = visual.entities.size();
        for (int i = 0; i < count; i++) {
            // The layers are spread evenly from 0 to 1. With 8 entities, layer i is i/7, so the y
            // offset runs from 0 to the full height, plus a ±0.12 wobble.
            double layer = i / (double) Math.max(1, count - 1);
            double angle = visual.age * (0.24D) + i * 1.35D;
            // The spiral radius tightens from 0.34 toward 0.187 (0.34·0.55) by the end.
            double radius = 0.34D * (1.0D - progress * 0.45D);
            double y = layer * visual.strength + Math.sin(angle * 1.8D) * 0.12D;
            Vec3 pos = base.add(Math.cos(angle) * radius, y, Math.sin(angle) * radius);
            Entity entity = visual.entities.get(i);
            setHeadDisplayPosition(entity, pos);
            entity.setYRot(visual.age * 18.0F + i * 37.0F);
        }
        // The particle type follows the current setting on each tick, while the block items were
        // fixed at spawn.
        ParticleOptions particle = switch (HudConfig.firePillarColor()) {
            case BLUE -> ParticleTypes.SOUL_FIRE_FLAME;
            case BLACK -> ParticleTypes.ASH;
            case ORANGE -> ParticleTypes.FLAME;
        };
        if (visual.age % 2 == 0) {
            spawnColumn(client, base, particle, 7, visual.strength, 0.22D);
            if (HudConfig.firePillarColor() == FirePillarColor.BLACK) {
                spawnColumn(client, base, ParticleTypes.LARGE_SMOKE, 4, visual.strength * 0.8D, 0.20D);
            }
        }
    }

    private static void updateIce(Minecraft client, ActiveVisual visual) {
        // Relies on spawnIceShatter having put the golem at index 0.
        Entity golem = visual.entities.getFirst();
        Vec3 base = visual.victim.position();
        // The golem bobs ±0.05 around the victim position and turns 8° per tick with its body and
        // 11° per tick with its head. Snowflakes appear every fourth tick.
        golem.setPos(base.x, base.y + Math.sin(visual.age * 0.25D) * 0.05D, base.z);
        golem.setYRot(visual.age * 8.0F);
        golem.setYHeadRot(visual.age * 11.0F);
        if (visual.age % 4 == 0) {
            spawnBurst(client, base.add(0.0D, 0.70D, 0.0D), ParticleTypes.SNOWFLAKE, 6, 0.36D, 0.08D);
        }
    }

    /**
     * Each particle type has its own cadence: souls every 14 ticks, a lantern glow every 10, and
     * ash near the ground every 20. Age 70, for example, triggers both the 14- and the 10-tick
     * bursts.
     */
    private static void updateGrave(Minecraft client, ActiveVisual visual) {
        Vec3 center = visual.victim.position().add(0.0D, 0.78D, 0.0D);
        if (visual.age % 14 == 0) {
            spawnBurst(client, center, ParticleTypes.SOUL, 4, 0.22D, 0.04D);
        }
        if (visual.age % 10 == 0) {
            spawnBurst(client, center.add(0.0D, 0.58D, 0.0D), ParticleTypes.SOUL, 2, 0.08D, 0.015D);
            spawnBurst(client, center.add(0.0D, 0.60D, 0.0D), ParticleTypes.GLOW, 2, 0.08D, 0.010D);
        }
        if (visual.age % 20 == 0) {
            spawnBurst(client, center.add(0.0D, -0.42D, 0.0D), ParticleTypes.ASH, 3, 0.18D, 0.02D);
        }
    }

    /**
     * The stand is placed 1.42 below the requested point, and setHeadDisplayPosition subtracts the
     * same amount. Both must change together, or updates would move the displays away from where
     * they spawned.
     */
    private static VisualArmorStandEntity createHeadDisplay(Minecraft client, Vec3 visualPosition, ItemStack stack) {
        VisualArmorStandEntity stand = new VisualArmorStandEntity(client.level, visualPosition.x, visualPosition.y - 1.42D, visualPosition.z);
        prepareEntity(stand);
        stand.setInvisible(true);
        stand.setNoBasePlate(true);
        stand.setItemSlot(EquipmentSlot.HEAD, stack);
        client.level.addEntity(stand);
        return stand;
    }

    private static void setHeadDisplayPosition(Entity entity, Vec3 visualPosition) {
        entity.setPos(visualPosition.x, visualPosition.y - 1.42D, visualPosition.z);
    }

    /**
     * Leaves entities that are not LivingEntity unchanged, as well as living entities without a
     * scale attribute.
     */
    private static void setVisualScale(Entity entity, double value) {
        if (entity instanceof LivingEntity living) {
            AttributeInstance scale = living.getAttribute(Attributes.SCALE);
            if (scale != null) {
                scale.setBaseValue(value);
            }
        }
    }

    /**
     * Runs before addEntity. Each visual then enters the level with a fresh negative id, a random
     * UUID, and no gravity, sound or physics.
     */
    private static void prepareEntity(Entity entity) {
        entity.setId(NEXT_VISUAL_ENTITY_ID.getAndDecrement());
        entity.setUUID(UUID.randomUUID());
        entity.setNoGravity(true);
        entity.setSilent(true);
        entity.noPhysics = true;
    }

    /**
     * Recognizes only the marker interface, so it matches exactly the three visual subclasses
     * below.
     */
    static boolean isVisualEntity(Entity entity) {
        return entity instanceof KillAnimationVisualEntity;
    }

    /**
     * Skips null and already-removed entities, so discarding a list twice, or discarding a bolt
     * that expired itself, is harmless.
     */
    private static void discardAll(List<Entity> entities) {
        for (Entity entity : entities) {
            if (entity != null && !entity.isRemoved()) {
                entity.discard();
            }
        }
    }

    /**
     * Particles scatter ±horizontal on x and z, and ±0.4·horizontal on y. Only a positive vertical
     * adds a y lift of 0.2·vertical. For example, a horizontal of 0.55 and vertical of 0.08 give a
     * y spread of ±0.22 plus 0.016, with an upward speed of about 0.08±0.06. A negative vertical
     * adds no lift but still sets a downward base speed.
     */
    private static void spawnBurst(Minecraft client, Vec3 center, ParticleOptions particle, int count, double horizontal, double vertical) {
        if (client.particleEngine == null) return;
        for (int i = 0; i < count; i++) {
            double px = center.x + randomCentered(client, horizontal);
            double py = center.y + randomCentered(client, horizontal * 0.4D) + Math.max(0.0D, vertical * 0.2D);
            double pz = center.z + randomCentered(client, horizontal);
            double vx = randomCentered(client, 0.08D);
            double vy = vertical + randomCentered(client, 0.06D);
            double vz = randomCentered(client, 0.08D);
            client.particleEngine.createParticle(particle, px, py, pz, vx, vy, vz);
        }
    }

    /**
     * Particles are stacked evenly from the base up to height. With count 7 and height 2.6, they
     * sit at 0, 0.433 and so on up to 2.6. Their upward speed grows from 0.015 to 0.055 with
     * progress. A count of 1 puts a single particle at the base.
     */
    private static void spawnColumn(Minecraft client, Vec3 center, ParticleOptions particle, int count, double height, double horizontal) {
        if (client.particleEngine == null) return;
        for (int i = 0; i < count; i++) {
            double progress = i / (double) Math.max(1, count - 1);
            double px = center.x + randomCentered(client, horizontal);
            double py = center.y + progress * height;
            double pz = center.z + randomCentered(client, horizontal);
            double vx = randomCentered(client, 0.02D);
            double vy = 0.015D + progress * 0.04D;
            double vz = randomCentered(client, 0.02D);
            client.particleEngine.createParticle(particle, px, py, pz, vx, vy, vz);
        }
    }

    /**
     * Returns a uniform value in [-radius, radius), using the level's random source when a level
     * exists and Math.random otherwise.
     */
    private static double randomCentered(Minecraft client, double radius) {
        return (client.level != null ? client.level.getRandom().nextDouble() : Math.random()) * radius * 2.0D - radius;
    }

    public static KillAnimationType pendingType() {
        return pendingType;
    }

    public static boolean pendingFinalKill() {
        return pendingFinalKill;
    }

    public static long pendingAtMillis() {
        return pendingAtMillis;
    }

    /**
     * Discards every tracked entity before emptying the list, then resets the pending kill fields.
     * Self-expiring bolts are not in the list and are not touched.
     */
    public static void clear() {
        for (ActiveVisual visual : ACTIVE_VISUALS) {
            discardAll(visual.entities);
        }
        ACTIVE_VISUALS.clear();
        pendingType = KillAnimationType.NONE;
        pendingFinalKill = false;
        pendingAtMillis = 0L;
    }

    /**
     * One running animation. Its age counts ticks already processed by tick and is compared with
     * duration.
     */
    private static final class ActiveVisual {
        private final KillAnimationType type;
        private final KillVictim victim;
        private final List<Entity> entities;
        private final int duration;
        /**
         * The meaning of strength depends on type: the amount for blood moon, the orbit size for
         * void collapse, and the pillar height for fire pillar. Ice and grave store 1.0.
         */
        private final double strength;
        private int age;

        private ActiveVisual(KillAnimationType type, KillVictim victim, List<Entity> entities, int duration, double strength) {
            this.type = type;
            this.victim = victim;
            this.entities = entities;
            this.duration = duration;
            this.strength = strength;
        }
    }

    /**
     * Marker type used by isVisualEntity to tell these fake entities apart from real ones.
     */
    private interface KillAnimationVisualEntity {
    }

    /**
     * An invisible-by-caller armor stand whose head slot shows a block. The settings in its
     * constructor repeat those in prepareEntity.
     */
    private static final class VisualArmorStandEntity extends ArmorStand implements KillAnimationVisualEntity {
        private VisualArmorStandEntity(ClientLevel world, double x, double y, double z) {
            super(world, x, y, z);
            this.setNoGravity(true);
            this.setSilent(true);
            this.noPhysics = true;
        }

        /**
         * Together with the next three overrides, this makes the stand impossible to target,
         * attack, collide with or push.
         */
        @Override
        public boolean isPickable() {
            return false;
        }

        @Override
        public boolean isAttackable() {
            return false;
        }

        @Override
        public boolean canBeCollidedWith(Entity entity) {
            return false;
        }

        @Override
        public boolean isPushable() {
            return false;
        }
    }

    /**
     * A snow golem used only as a prop, with the same four interaction overrides as the armor
     * stand.
     */
    private static final class VisualSnowGolemEntity extends SnowGolem implements KillAnimationVisualEntity {
        private VisualSnowGolemEntity(ClientLevel world) {
            super(EntityTypes.SNOW_GOLEM, world);
            this.setNoGravity(true);
            this.setSilent(true);
            this.noPhysics = true;
        }

        @Override
        public boolean isPickable() {
            return false;
        }

        @Override
        public boolean isAttackable() {
            return false;
        }

        @Override
        public boolean canBeCollidedWith(Entity entity) {
            return false;
        }

        @Override
        public boolean isPushable() {
            return false;
        }
    }

    /**
     * A lightning bolt that is visual only. It lives outside ACTIVE_VISUALS and manages its own
     * lifetime.
     */
    private static final class VisualLightningEntity extends LightningBolt implements KillAnimationVisualEntity {
        /**
         * The bolt's lifetime in ticks before it discards itself.
         */
        private static final int VISIBLE_TICKS = 8;
        private int visualAge;

        private VisualLightningEntity(ClientLevel world) {
            super(EntityTypes.LIGHTNING_BOLT, world);
            this.setVisualOnly(true);
            this.setSilent(true);
            this.noPhysics = true;
        }

        @Override
        public boolean isPickable() {
            return false;
        }

        @Override
        public boolean isAttackable() {
            return false;
        }

        @Override
        public boolean canBeCollidedWith(Entity entity) {
            return false;
        }

        @Override
        public boolean isPushable() {
            return false;
        }

        /**
         * Replaces the inherited tick entirely, without calling super. The bolt therefore only
         * counts its own ticks and discards itself once VISIBLE_TICKS is reached.
         */
        @Override
        public void tick() {
            visualAge++;
            if (visualAge >= VISIBLE_TICKS) {
                this.discard();
            }
        }
    }
}
