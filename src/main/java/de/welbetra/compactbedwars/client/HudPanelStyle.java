/*
 * Defines panel background presets as a display name plus an ARGB colour, with cycling for the
 * editor and lookups from stored names or older numeric indices.
 */
package de.welbetra.compactbedwars.client;

import java.util.Locale;

public enum HudPanelStyle {
    SOFT("Soft", 0x88000000),
    DARK("Dark", 0xAA000000),
    LIGHT("Light", 0x66202020),
    /**
     * An argb of 0 has zero alpha, so OFF draws nothing.
     */
    OFF("Off", 0),
    PURPLE("Purple", 0x55241438),
    PINK("Pink", 0x55380A27),
    BLUE("Blue", 0x55112644),
    GREEN("Green", 0x55113A24),
    GOLD("Gold", 0x55382D08),
    SOLID("Solid", 0xBB000000),
    GRAY("Gray", 0x66555555),
    DARK_GRAY("Dark Gray", 0x77303030),
    RED("Red", 0x553A1010),
    ORANGE("Orange", 0x55452A0C),
    CYAN("Cyan", 0x55103A42),
    AQUA("Aqua", 0x55204A4A),
    VIOLET("Violet", 0x5535154D),
    GLASS("Glass", 0x334A6070),
    EXTRA_DARK("Extra Dark", 0xCC050505);

    private final String displayName;
    private final int argb;

    HudPanelStyle(String displayName, int argb) {
        this.displayName = displayName;
        this.argb = argb;
    }

    public String displayName() {
        return displayName;
    }

    public int argb() {
        return argb;
    }

    /**
     * Cycles in declaration order and wraps around, so EXTRA_DARK is followed by SOFT.
     */
    public HudPanelStyle next() {
        HudPanelStyle[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    /**
     * Names are trimmed and upper-cased, and spaces and hyphens become underscores, so "dark gray"
     * maps to DARK_GRAY; null, blank or unknown names return the fallback.
     */
    public static HudPanelStyle fromId(String value, HudPanelStyle fallback) {
        if (value == null || value.isBlank()) {
            return fallback;
        }
        String normalized = value.trim()
                .toUpperCase(Locale.ROOT)
                .replace(' ', '_')
                .replace('-', '_');
        try {
            return valueOf(normalized);
        } catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }

    /**
     * Only the first ten styles have legacy indices; any index outside 0..9 gives SOFT.
     */
    public static HudPanelStyle fromLegacyIndex(int index) {
        HudPanelStyle[] legacy = {
                SOFT, DARK, LIGHT, OFF, PURPLE,
                PINK, BLUE, GREEN, GOLD, SOLID
        };
        return index >= 0 && index < legacy.length ? legacy[index] : SOFT;
    }

    /**
     * Styles outside the legacy list report 0, which fromLegacyIndex maps back to SOFT.
     */
    public int legacyIndex() {
        HudPanelStyle[] legacy = {
                SOFT, DARK, LIGHT, OFF, PURPLE,
                PINK, BLUE, GREEN, GOLD, SOLID
        };
        for (int i = 0; i < legacy.length; i++) {
            if (legacy[i] == this) {
                return i;
            }
        }
        return 0;
    }
}
