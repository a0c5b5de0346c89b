package de.welbetra.compactbedwars.client;

import java.util.Locale;

public enum KillSoundMode {
    AUTO("Auto"),
    CUSTOM("Custom"),
    CUSTOM_RANDOM("Custom Random"),
    OFF("Off");

    private final String displayName;

    KillSoundMode(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }

    /**
     * Cycles AUTO, CUSTOM, CUSTOM_RANDOM, OFF and then wraps back to AUTO.
     */
    public KillSoundMode next() {
        KillSoundMode[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    /**
     * Accepts the display names too, so "Custom Random" and "custom-random" both give
     * CUSTOM_RANDOM. Null, blank and unknown text give the fallback.
     */
    public static KillSoundMode fromId(String value, KillSoundMode fallback) {
        if (value == null || value.isBlank()) {
            return fallback;
        }
        try {
            return valueOf(value.trim().toUpperCase(Locale.ROOT).replace(' ', '_').replace('-', '_'));
        } catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }
}
