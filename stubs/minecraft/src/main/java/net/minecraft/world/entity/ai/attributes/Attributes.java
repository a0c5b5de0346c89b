// Stand-in for Minecraft's attribute constants: only the scale.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute SCALE = new Attribute("scale", 1.0D);

    private Attributes() {
    }
}
