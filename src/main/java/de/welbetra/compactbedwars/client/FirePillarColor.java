/*
 * Lists the fire pillar colors with display labels. next cycles through them in declaration order,
 * and fromId parses a name case-insensitively, returning the fallback for null, blank or unknown
 * input.
 */
package de.welbetra.compactbedwars.client;

import java.util.Locale;

public enum FirePillarColor {
    ORANGE("Orange"),
    BLUE("Blue"),
    BLACK("Black");

    private final String displayName;

    FirePillarColor(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }

    public FirePillarColor next() {
        FirePillarColor[] values = values();
        // BLACK wraps back to ORANGE.
        return values[(ordinal() + 1) % values.length];
    }

    public static FirePillarColor fromId(String value, FirePillarColor fallback) {
        if (value == null || value.isBlank()) return fallback;
        try {
            return FirePillarColor.valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }
}
