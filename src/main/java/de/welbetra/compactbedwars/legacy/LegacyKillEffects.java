/*
 * Client-side kill effects. Callers queue an effect at a position with trigger, and each call to
 * tick advances every queued effect by one step. Each step hands particles, lightning bolts or a
 * name-tagged armor stand to mc.field_71441_e, and an effect is dropped once its age reaches its
 * type's duration. The shared ACTIVE list is locked on its own monitor in trigger, clear and tick,
 * so queueing from another thread waits for a tick in progress. Settings clamps the user's numbers
 * before any effect reads them, and tick falls back to clear whenever mc or mc.field_71441_e is
 * null.
 */
package de.welbetra.compactbedwars.legacy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.util.EnumParticleTypes;

final class LegacyKillEffects {

    enum Type {
        NONE("None"),
        THUNDER_STRIKE("Thunder Strike"),
        BLOOD_MOON("Blood Moon"),
        VOID_COLLAPSE("Void Collapse"),
        FIRE_PILLAR("Fire Pillar"),
        ICE_SHATTER("Ice Shatter"),
        GRAVE_SPAWN("Grave Spawn");

        private final String displayName;

        Type(String displayName) {
            this.displayName = displayName;
        }

        String displayName() {
            return displayName;
        }

        /**
         * Wraps around at the end, so GRAVE_SPAWN.next() gives NONE and cycling reaches every
         * constant, including NONE.
         */
        Type next() {
            Type[] values = values();
            return values[(ordinal() + 1) % values.length];
        }

        /**
         * Trims and upper-cases with Locale.ROOT, so " blood_moon " matches BLOOD_MOON and "none"
         * matches NONE. Null or unknown text falls back to THUNDER_STRIKE rather than NONE.
         */
        static Type fromId(String value) {
            if (value == null) {
                return THUNDER_STRIKE;
            }
            try {
                return Type.valueOf(value.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                return THUNDER_STRIKE;
            }
        }

        /**
         * Picks the same effect for a name in any letter case, and NONE is never chosen. A null
         * name hashes to 0, which gives THUNDER_STRIKE.
         */
        static Type forPlayer(String playerName) {
            Type[] available = new Type[]{
                THUNDER_STRIKE,
                BLOOD_MOON,
                VOID_COLLAPSE,
                FIRE_PILLAR,
                ICE_SHATTER,
                GRAVE_SPAWN
            };
            int hash = playerName == null ? 0 : playerName.toLowerCase(Locale.ROOT).hashCode();
            // Masking with Integer.MAX_VALUE clears the sign bit, so a negative hash still gives a
            // valid index. For example, hash -7 becomes 2147483641, and 2147483641 % 6 is 1, which
            // gives BLOOD_MOON.
            return available[(hash & Integer.MAX_VALUE) % available.length];
        }
    }

    enum FireColor {
        ORANGE("Orange"),
        BLUE("Blue"),
        BLACK("Black");

        private final String displayName;

        FireColor(String displayName) {
            this.displayName = displayName;
        }

        String displayName() {
            return displayName;
        }

        FireColor next() {
            FireColor[] values = values();
            return values[(ordinal() + 1) % values.length];
        }

        /**
         * Same parsing as Type.fromId, but null or unknown text falls back to ORANGE.
         */
        static FireColor fromId(String value) {
            if (value == null) {
                return ORANGE;
            }
            try {
                return FireColor.valueOf(value.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                return ORANGE;
            }
        }
    }

    /**
     * Immutable once built. Each count is forced into 1..5, so 0 becomes 1 and 9 becomes 5, and a
     * null colour becomes ORANGE. Keeping thunderStrikes at least 1 stops tickThunder from
     * dividing 12 by zero.
     */
    static final class Settings {
        final int thunderStrikes;
        final int bloodIntensity;
        final int bloodDuration;
        final FireColor fireColor;
        final boolean graveName;
        final boolean audibleThunder;

        Settings(int thunderStrikes, int bloodIntensity, int bloodDuration, FireColor fireColor,
                boolean graveName, boolean audibleThunder) {
            this.thunderStrikes = clamp(thunderStrikes, 1, 5);
            this.bloodIntensity = clamp(bloodIntensity, 1, 5);
            this.bloodDuration = clamp(bloodDuration, 1, 5);
            this.fireColor = fireColor == null ? FireColor.ORANGE : fireColor;
            this.graveName = graveName;
            this.audibleThunder = audibleThunder;
        }
    }

    /**
     * Read and changed only inside synchronized (ACTIVE) blocks.
     */
    private static final List<Effect> ACTIVE = new ArrayList<Effect>();
    private static final Random RANDOM = new Random();
    /**
     * Null when none of the candidate fields exists, and silenceLightning then does nothing.
     */
    private static final Field LIGHTNING_STATE = findLightningState();
    // Client-only entities count down from a large negative id to avoid clashing with server ids.
    private static int nextClientEntityId = -1500000000;

    private LegacyKillEffects() {
    }

    /**
     * Null and NONE are ignored. Settings must not be null, because duration and every tick method
     * read it.
     */
    static void trigger(Type type, double x, double y, double z, String victimName, Settings settings) {
        if (type == null || type == Type.NONE) {
            return;
        }
        synchronized (ACTIVE) {
            ACTIVE.add(new Effect(type, x, y, z, victimName, settings));
        }
    }

    /**
     * Each effect runs cleanup before the list is emptied, so no grave armor stand outlives its
     * effect.
     */
    static void clear() {
        synchronized (ACTIVE) {
            for (Effect effect : ACTIVE) {
                effect.cleanup();
            }
            ACTIVE.clear();
        }
    }

    /**
     * Effect.tick raises age after running, so an effect with duration 36 runs at ages 0 through
     * 35, 36 steps in all, before the check removes it.
     */
    static void tick(Minecraft mc) {
        if (mc == null || mc.field_71441_e == null) {
            clear();
            return;
        }

        synchronized (ACTIVE) {
            Iterator<Effect> iterator = ACTIVE.iterator();
            while (iterator.hasNext()) {
                Effect effect = iterator.next();
                effect.tick(mc);
                if (effect.age >= effect.duration()) {
                    effect.cleanup();
                    // Removing through the iterator keeps the loop valid while it shrinks the
                    // list.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * One queued effect. Its age counts the ticks already run and drives every timing decision
     * below.
     */
    private static final class Effect {
        final Type type;
        final double x;
        final double y;
        final double z;
        final String victimName;
        final Settings settings;
        /**
         * Set only by tickGrave. It is removed either at age 38 or by cleanup, whichever comes
         * first.
         */
        EntityArmorStand graveNameTag;
        int age;

        Effect(Type type, double x, double y, double z, String victimName, Settings settings) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.z = z;
            this.victimName = victimName == null ? "Player" : victimName;
            this.settings = settings;
        }

        /**
         * Blood Moon lasts 26 to 58 ticks depending on bloodDuration (1 gives 26, 5 gives 58).
         * Grave Spawn lasts 65 ticks, and every other type lasts 36.
         */
        int duration() {
            if (type == Type.BLOOD_MOON) {
                return 18 + settings.bloodDuration * 8;
            }
            if (type == Type.GRAVE_SPAWN) {
                return 65;
            }
            return 36;
        }

        void tick(Minecraft mc) {
            if (type == Type.THUNDER_STRIKE) {
                tickThunder(mc);
            } else if (type == Type.BLOOD_MOON) {
                tickBlood(mc);
            } else if (type == Type.VOID_COLLAPSE) {
                tickVoid(mc);
            } else if (type == Type.FIRE_PILLAR) {
                tickFire(mc);
            } else if (type == Type.ICE_SHATTER) {
                tickIce(mc);
            } else if (type == Type.GRAVE_SPAWN) {
                tickGrave(mc);
            }
            // Raised after dispatch, so every tick method first sees age 0, which tickGrave needs
            // to create its name tag.
            age++;
        }

        private void tickThunder(Minecraft mc) {
            // Spreads the strikes over about 12 ticks. With 5 strikes, 12/5 is 2, so bolts fall at
            // ages 0, 2, 4, 6 and 8. With 3 strikes the spacing is 4, giving ages 0, 4 and 8. With
            // 1 strike there is a single bolt at age 0.
            int spacing = Math.max(2, 12 / settings.thunderStrikes);
            if (age >= settings.thunderStrikes * spacing || age % spacing != 0) {
                return;
            }

            // Each bolt lands up to 0.6 blocks off the centre on each horizontal axis, and its
            // sparks follow the same offset.
            double offsetX = (RANDOM.nextDouble() - 0.5D) * 1.2D;
            double offsetZ = (RANDOM.nextDouble() - 0.5D) * 1.2D;
            EntityLightningBolt lightning = new EntityLightningBolt(mc.field_71441_e, x + offsetX, y, z + offsetZ);
            if (!settings.audibleThunder) {
                silenceLightning(lightning);
            }
            mc.field_71441_e.func_72942_c(lightning);

            for (int i = 0; i < 4; i++) {
                spawn(mc, EnumParticleTypes.FIREWORKS_SPARK,
                        x + offsetX + spread(0.10D),
                        y + 0.15D + RANDOM.nextDouble() * 2.2D,
                        z + offsetZ + spread(0.10D),
                        spread(0.020D), 0.010D, spread(0.020D));
            }
        }

        private void tickBlood(Minecraft mc) {
            // Gives 4 to 12 particles per tick for intensities 1 to 5.
            int amount = 2 + settings.bloodIntensity * 2;
            // The radius swings between 0.28 and 0.72 as age advances.
            double radius = 0.50D + Math.sin(age * 0.25D) * 0.22D;
            for (int i = 0; i < amount; i++) {
                // Spaces the particles evenly around the circle and turns the whole circle by 0.18
                // radians each tick.
                double angle = (Math.PI * 2.0D * i / amount) + age * 0.18D;
                spawn(mc, EnumParticleTypes.REDSTONE,
                        x + Math.cos(angle) * radius,
                        y + 0.2D + RANDOM.nextDouble() * 1.8D,
                        z + Math.sin(angle) * radius,
                        0.8D, 0.0D, 0.0D);
            }
            // Every fourth tick adds a ring whose radius grows by 0.018 per tick of age.
            if (age % 4 == 0) {
                spawnRing(mc, EnumParticleTypes.SPELL_MOB, x, y + 0.15D, z, 0.35D + age * 0.018D, 10);
            }
        }

        private void tickVoid(Minecraft mc) {
            // Shrinks by 0.045 per tick from 1.60 and reaches the 0.12 floor after about 33 ticks.
            double radius = Math.max(0.12D, 1.60D - age * 0.045D);
            for (int i = 0; i < 12; i++) {
                double angle = (Math.PI * 2.0D * i / 12.0D) + age * 0.28D;
                double px = x + Math.cos(angle) * radius;
                double pz = z + Math.sin(angle) * radius;
                // The velocity points toward the centre at 8% of the offset, so particles drift
                // inward as the ring closes.
                spawn(mc, EnumParticleTypes.PORTAL, px, y + 0.8D + Math.sin(angle * 2.0D) * 0.25D, pz,
                        (x - px) * 0.08D, 0.0D, (z - pz) * 0.08D);
            }
            spawn(mc, EnumParticleTypes.SMOKE_LARGE, x, y + 0.8D, z, 0.0D, 0.015D, 0.0D);
        }

        private void tickFire(Minecraft mc) {
            for (int i = 0; i < 9; i++) {
                // Steps of PI/4.5 are 40 degrees, so the nine particles cover the full circle. The
                // whole circle turns 0.35 radians per tick.
                double angle = age * 0.35D + i * (Math.PI / 4.5D);
                // Cycles through radii of 0.25, 0.37 and 0.49.
                double radius = 0.25D + (i % 3) * 0.12D;
                EnumParticleTypes particle = settings.fireColor == FireColor.BLUE
                        ? EnumParticleTypes.SPELL_MOB
                        : settings.fireColor == FireColor.BLACK
                                ? EnumParticleTypes.SMOKE_LARGE
                                : EnumParticleTypes.FLAME;
                // Mob-spell particles read their velocity as a colour, so blue fire passes pure blue.
                boolean spell = particle == EnumParticleTypes.SPELL_MOB;
                // Height climbs 0.13 per tick and wraps every 22 ticks, so the top is 21 × 0.13 =
                // 2.73 above y.
                spawn(mc, particle, x + Math.cos(angle) * radius,
                        y + (age % 22) * 0.13D, z + Math.sin(angle) * radius,
                        0.0D, spell ? 0.0D : 0.08D, spell ? 1.0D : 0.0D);
            }
            // A lava particle every eighth tick, at ages 0, 8, 16 and so on.
            if (age % 8 == 0) {
                spawn(mc, EnumParticleTypes.LAVA, x, y + 0.2D, z, 0.0D, 0.1D, 0.0D);
            }
        }

        private void tickIce(Minecraft mc) {
            // For the first 12 ticks, 18 particles per tick burst outward, alternating between two
            // types. After that, one snowball particle rises every third tick until the effect
            // ends.
            if (age < 12) {
                for (int i = 0; i < 18; i++) {
                    double angle = Math.PI * 2.0D * i / 18.0D;
                    double speed = 0.07D + RANDOM.nextDouble() * 0.08D;
                    spawn(mc, i % 2 == 0 ? EnumParticleTypes.SNOW_SHOVEL : EnumParticleTypes.WATER_SPLASH,
                            x, y + 0.8D + RANDOM.nextDouble(), z,
                            Math.cos(angle) * speed, 0.08D + RANDOM.nextDouble() * 0.08D,
                            Math.sin(angle) * speed);
                }
            } else if (age % 3 == 0) {
                spawn(mc, EnumParticleTypes.SNOWBALL, x + spread(0.35D), y + 0.35D + spread(0.20D),
                        z + spread(0.35D), 0.0D, 0.03D, 0.0D);
            }
        }

        private void tickGrave(Minecraft mc) {
            // The tag is created only on the first tick and only if graveName is set.
            if (age == 0 && settings.graveName) {
                graveNameTag = new EntityArmorStand(mc.field_71441_e, x, y + 0.2D, z);
                graveNameTag.func_82142_c(true);
                graveNameTag.func_96094_a("\u00a77" + victimName);
                graveNameTag.func_174805_g(true);
                // Decrementing gives each tag its own id, counting down from the starting value.
                mc.field_71441_e.func_73027_a(nextClientEntityId--, graveNameTag);
            }

            if (age < 8) {
                for (int i = 0; i < 12; i++) {
                    spawn(mc, EnumParticleTypes.SMOKE_LARGE,
                            x + spread(0.45D), y + RANDOM.nextDouble(), z + spread(0.28D),
                            0.0D, 0.025D, 0.0D);
                }
            }

            // Every fourth tick, two witch particles rise 0.28 blocks either side of the centre.
            if (age % 4 == 0) {
                spawn(mc, EnumParticleTypes.SPELL_WITCH, x - 0.28D, y + 0.35D + RANDOM.nextDouble() * 1.2D, z,
                        0.0D, 0.02D, 0.0D);
                spawn(mc, EnumParticleTypes.SPELL_WITCH, x + 0.28D, y + 0.35D + RANDOM.nextDouble() * 1.2D, z,
                        0.0D, 0.02D, 0.0D);
            }

            // The tag disappears at age 38, well before the 65-tick end. cleanup handles effects
            // removed earlier.
            if (age == 38 && graveNameTag != null) {
                graveNameTag.func_70106_y();
                graveNameTag = null;
            }
        }

        /**
         * Can be called more than once, because the field is nulled after removal.
         */
        void cleanup() {
            if (graveNameTag != null) {
                graveNameTag.func_70106_y();
                graveNameTag = null;
            }
        }
    }

    /**
     * Tries the three names in order and returns the first field that exists, made accessible.
     */
    private static Field findLightningState() {
        for (String name : new String[]{"lightningState", "field_70262_b", "b"}) {
            try {
                Field field = EntityLightningBolt.class.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    // Moves the bolt past the state in which it plays its thunder sound.
    private static void silenceLightning(EntityLightningBolt lightning) {
        // Without the field the bolt is left unchanged.
        if (LIGHTNING_STATE == null) {
            return;
        }
        try {
            LIGHTNING_STATE.setInt(lightning, 1);
        } catch (IllegalAccessException ignored) {
        }
    }

    /**
     * Places count particles evenly on a horizontal circle with a slight upward drift. With count
     * 10, they are 36 degrees apart.
     */
    private static void spawnRing(Minecraft mc, EnumParticleTypes particle, double x, double y, double z,
            double radius, int count) {
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2.0D * i / count;
            spawn(mc, particle, x + Math.cos(angle) * radius, y, z + Math.sin(angle) * radius,
                    0.0D, 0.015D, 0.0D);
        }
    }

    private static void spawn(Minecraft mc, EnumParticleTypes particle, double x, double y, double z,
            double vx, double vy, double vz) {
        // Checked on every call, so an effect stepped after mc.field_71441_e becomes null emits
        // nothing.
        if (mc.field_71441_e == null) {
            return;
        }
        mc.field_71441_e.func_175688_a(particle, x, y, z, vx, vy, vz);
    }

    /**
     * Returns a uniform value between -amount and amount, so spread(0.35D) falls in [-0.35, 0.35).
     */
    private static double spread(double amount) {
        return (RANDOM.nextDouble() - 0.5D) * amount * 2.0D;
    }

    /**
     * Bounds the value to min..max. For example, clamp(7, 1, 5) gives 5 and clamp(-2, 1, 5) gives
     * 1.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
