/*
 * Lists the configurable HUD elements, each with a display label and seven capability flags that
 * decide which option buttons the HUD editor offers for it.
 */
package de.welbetra.compactbedwars.client;

public enum HudElement {
    /**
     * Flag order after the label: accent colour, text colour, background, animation toggle, TNT
     * options, count limit, text shadow. Every constant sets text shadow, so the editor always
     * offers it.
     */
    RESOURCES("Resources", false, true, true, false, false, false, true),
    WOOL("Wool Counter", true, true, true, false, false, false, true),
    KILLS("Kills", true, true, true, true, false, false, true),
    TNT("TNT Timer", true, false, true, false, true, false, true),
    XP("XP Level", true, false, false, false, false, false, true),
    POTIONS("Potion Timers", true, false, false, false, false, true, true);

    private final String label;
    private final boolean accentColor;
    private final boolean textColor;
    private final boolean background;
    private final boolean animationToggle;
    private final boolean tntOptions;
    private final boolean countLimit;
    private final boolean textShadow;

    /**
     * Argument positions must match the flag order in the constants above, because all seven are
     * plain booleans and a swap would still compile.
     */
    HudElement(
            String label,
            boolean accentColor,
            boolean textColor,
            boolean background,
            boolean animationToggle,
            boolean tntOptions,
            boolean countLimit,
            boolean textShadow
    ) {
        this.label = label;
        this.accentColor = accentColor;
        this.textColor = textColor;
        this.background = background;
        this.animationToggle = animationToggle;
        this.tntOptions = tntOptions;
        this.countLimit = countLimit;
        this.textShadow = textShadow;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasAccentColor() {
        return accentColor;
    }

    public boolean hasTextColor() {
        return textColor;
    }

    public boolean hasBackground() {
        return background;
    }

    public boolean hasAnimationToggle() {
        return animationToggle;
    }

    public boolean hasTntOptions() {
        return tntOptions;
    }

    public boolean hasCountLimit() {
        return countLimit;
    }

    public boolean hasTextShadow() {
        return textShadow;
    }
}
