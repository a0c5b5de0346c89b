// Stand-in for Minecraft's EquipmentSlot: only the slot this mod uses.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    HEAD
}
