// Stand-in for Minecraft's EntityType: an id and the bounding box height.
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(String id, float height) {
}
