// Stand-in for Minecraft's Entity: position, rotation, flags and custom name, only what this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;
    private final EntityType<?> type;
    private final Level level;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private Component customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private boolean silent;
    private boolean invisible;
    private boolean removed;
    public boolean noPhysics;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void setPos(double x, double y, double z) {
        // Only stores the coordinates; Minecraft's setPos also moves the bounding box and block
        // position.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Unit vector of the look direction: yaw 0 looks along +z, pitch 90 looks down. */
    public Vec3 getViewVector(float partialTick) {
        // Ignores partialTick; Minecraft interpolates from the previous tick's rotation.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public Component getName() {
        // Falls back to the literal type id; Minecraft uses the translatable type name.
        return customName != null ? customName : Component.literal(type.id());
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    /** Marks the entity removed; the level drops it from its lists. */
    public void discard() {
        // Only sets the flag; Minecraft also records the removal reason and notifies the level.
        removed = true;
    }

    public void tick() {
    }

    public boolean isPickable() {
        // True here; Minecraft's Entity returns false by default.
        return true;
    }

    public boolean isAttackable() {
        return true;
    }

    public boolean canBeCollidedWith(Entity entity) {
        return false;
    }

    public boolean isPushable() {
        return false;
    }
}
