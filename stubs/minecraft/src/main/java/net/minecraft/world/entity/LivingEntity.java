// Stand-in for Minecraft's LivingEntity: attributes, equipment and active effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Only scale exists here, so getAttribute gives null for any other attribute.
        attributes.put(Attributes.SCALE, new AttributeInstance(Attributes.SCALE));
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    /** Replaces an active effect of the same kind. */
    public void addEffect(MobEffectInstance effect) {
        // The game keeps the stronger or longer of the two effects, but here the new one always
        // wins.
        effects.removeIf(active -> active.getDescriptionId().equals(effect.getDescriptionId()));
        effects.add(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects;
    }

    /** Effects run down one tick at a time and end at zero. */
    @Override
    public void tick() {
        effects.forEach(MobEffectInstance::tick);
        effects.removeIf(effect -> effect.getDuration() <= 0);
    }
}
