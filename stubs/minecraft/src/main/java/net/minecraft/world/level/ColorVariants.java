// Stand-in for the game's sixteen dye-coloured variants of one block or item (wool, glass, concrete).
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ColorVariants<T extends ItemLike> {
    public static final List<String> COLORS = List.of("white", "orange", "magenta", "light_blue", "yellow", "lime",
            "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black");
    private final Map<String, T> variants = new LinkedHashMap<>();

    public ColorVariants(String suffix, Function<String, T> factory) {
        COLORS.forEach(color -> variants.put(color, factory.apply(color + "_" + suffix)));
    }

    public List<T> all() {
        return List.copyOf(variants.values());
    }

    public T white() {
        return variants.get("white");
    }

    public T orange() {
        return variants.get("orange");
    }

    public T lightBlue() {
        return variants.get("light_blue");
    }

    public T cyan() {
        return variants.get("cyan");
    }

    public T black() {
        return variants.get("black");
    }
}
