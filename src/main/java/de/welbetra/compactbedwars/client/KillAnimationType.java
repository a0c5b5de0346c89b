/*
 * Lists the kill animation choices. Each constant carries a display name, a one-line description
 * used as the settings-screen subtitle, and a flag telling the config screen whether to show a
 * settings gear. next cycles the constants in declaration order, and fromId turns a stored text id
 * back into a constant.
 */
package de.welbetra.compactbedwars.client;

import java.util.Locale;

public enum KillAnimationType {
    NONE("None", "No visual effect is played.", false),
    THUNDER_STRIKE(
            "Thunder Strike",
            "One or more cosmetic lightning bolts strike the defeated player.",
            true),
    BLOOD_MOON(
            "Blood Moon",
            "A configurable crimson lunar burst erupts around the defeated player.",
            true),
    VOID_COLLAPSE(
            "Void Collapse",
            "A custom black hole forms and pulls a dark ring inward.",
            true),
    FIRE_PILLAR(
            "Fire Pillar",
            "A configurable three-dimensional flame pillar spirals upward.",
            true),
    ICE_SHATTER(
            "Ice Shatter",
            "Ice explodes outward while a miniature snow golem appears.",
            true),
    GRAVE_SPAWN(
            "Grave Spawn",
            "A temporary grave appears with the defeated player's name.",
            true);

    private final String displayName;
    private final String description;
    /**
     * Only NONE has this flag false, so it is the only type shown without a gear button.
     */
    private final boolean settings;

    KillAnimationType(String displayName, String description, boolean settings) {
        this.displayName = displayName;
        this.description = description;
        this.settings = settings;
    }

    public String displayName() {
        return displayName;
    }

    public String description() {
        return description;
    }

    public boolean hasSettings() {
        return settings;
    }

    /**
     * Wraps around at the end. GRAVE_SPAWN has ordinal 6 of 7 values, so (6 + 1) % 7 = 0 and the
     * next type is NONE.
     */
    public KillAnimationType next() {
        KillAnimationType[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    /**
     * Matching ignores case and surrounding spaces, so " blood_moon " gives BLOOD_MOON. Null,
     * blank or unknown ids return the fallback. The id ANGEL_ASCENSION has no constant and maps to
     * THUNDER_STRIKE.
     */
    public static KillAnimationType fromId(String value, KillAnimationType fallback) {
        if (value == null || value.isBlank()) {
            return fallback;
        }
        String normalized = value.trim().toUpperCase(Locale.ROOT);
        if ("ANGEL_ASCENSION".equals(normalized)) {
            return THUNDER_STRIKE;
        }
        try {
            return KillAnimationType.valueOf(normalized);
        } catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }
}
