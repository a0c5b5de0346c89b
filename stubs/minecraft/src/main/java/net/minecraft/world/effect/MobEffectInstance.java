// Stand-in for Minecraft's MobEffectInstance: an effect id (e.g. "speed") and its remaining ticks.
package net.minecraft.world.effect;

public final class MobEffectInstance {
    private final String effect;
    private int duration;

    public MobEffectInstance(String effect, int duration) {
        this.effect = effect;
        this.duration = duration;
    }

    public String getDescriptionId() {
        return "effect.minecraft." + effect;
    }

    public int getDuration() {
        return duration;
    }

    public void tick() {
        duration--;
    }
}
