package de.welbetra.compactbedwars.client;

import java.awt.Color;
import java.util.Locale;

/**
 * HUD accent and text colours. next() cycles in declaration order; simple colour mode skips the
 * colours that only one of the two numeric tables held (Lime, Warm, Gray).
 */
public enum HudColorMode {
    HOT_PINK("Hot Pink", 0xFFFF2E9F, true),
    PURPLE("Purple", 0xFFD35CFF, true),
    BLUE("Blue", 0xFF55AAFF, true),
    GOLD("Gold", 0xFFFFD24A, true),
    GREEN("Green", 0xFF50FF84, true),
    RED("Red", 0xFFFF5555, true),
    ORANGE("Orange", 0xFFFF8C2A, true),
    LIME("Lime", 0xFFAAFF33, false),
    AQUA("Aqua", 0xFF55FFFF, true),
    WHITE("White", 0xFFFFFFFF, true),
    WARM("Warm", 0xFFFFF6D6, false),
    GRAY("Gray", 0xFFD8D8D8, false),
    BLACK("Black", 0xFF101010, true),
    RAINBOW("Rainbow", 0, true);

    /** Order of the numeric "accent" values written by older configs. */
    private static final HudColorMode[] LEGACY_ACCENT = {
            HOT_PINK, PURPLE, BLUE, GOLD, GREEN, RED, ORANGE, LIME, AQUA, WHITE, BLACK, RAINBOW
    };
    /** Order of the numeric "text" values written by older configs. */
    private static final HudColorMode[] LEGACY_TEXT = {
            WHITE, WARM, GRAY, AQUA, HOT_PINK, GOLD, GREEN, RED, PURPLE, BLUE, ORANGE, BLACK, RAINBOW
    };

    private final String displayName;
    private final int argb;
    private final boolean simple;

    HudColorMode(String displayName, int argb, boolean simple) {
        this.displayName = displayName;
        this.argb = argb;
        this.simple = simple;
    }

    public String displayName() {
        return displayName;
    }

    /**
     * Rainbow cycles its hue once every 5000 ms and is always opaque.
     */
    public int resolve() {
        if (this != RAINBOW) {
            return argb;
        }
        float hue = (System.currentTimeMillis() % 5000L) / 5000.0F;
        return 0xFF000000 | Color.HSBtoRGB(hue, 0.85F, 1.0F) & 0xFFFFFF;
    }

    /**
     * Wraps around; with simpleOnly the advanced-only colours are skipped.
     */
    public HudColorMode next(boolean simpleOnly) {
        HudColorMode[] values = values();
        HudColorMode next = this;
        do {
            next = values[(next.ordinal() + 1) % values.length];
        } while (simpleOnly && !next.simple);
        return next;
    }

    /**
     * Trims and ignores case; null, blank and unknown names give the fallback.
     */
    public static HudColorMode fromId(String value, HudColorMode fallback) {
        if (value == null || value.isBlank()) {
            return fallback;
        }
        try {
            return valueOf(value.trim().toUpperCase(Locale.ROOT).replace(' ', '_').replace('-', '_'));
        } catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }

    /** Out-of-range values give the table's first colour. */
    public static HudColorMode fromLegacyAccentIndex(int index) {
        return index >= 0 && index < LEGACY_ACCENT.length ? LEGACY_ACCENT[index] : LEGACY_ACCENT[0];
    }

    public static HudColorMode fromLegacyTextIndex(int index) {
        return index >= 0 && index < LEGACY_TEXT.length ? LEGACY_TEXT[index] : LEGACY_TEXT[0];
    }

    /** Colours outside the table report 0, which reads back as the table's first colour. */
    public int legacyAccentIndex() {
        return indexIn(LEGACY_ACCENT);
    }

    public int legacyTextIndex() {
        return indexIn(LEGACY_TEXT);
    }

    private int indexIn(HudColorMode[] table) {
        for (int i = 0; i < table.length; i++) {
            if (table[i] == this) {
                return i;
            }
        }
        return 0;
    }
}
