// Stand-in for Minecraft's sound event constants: only the sounds this mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    /**
     * Ids are bare strings here, not namespaced identifiers as in Minecraft.
     */
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = new SoundEvent("entity.lightning_bolt.impact");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = new SoundEvent("block.respawn_anchor.charge");
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent FIRECHARGE_USE = new SoundEvent("item.firecharge.use");
    public static final SoundEvent GLASS_BREAK = new SoundEvent("block.glass.break");
    public static final SoundEvent ANVIL_LAND = new SoundEvent("block.anvil.land");

    private SoundEvents() {
    }
}
