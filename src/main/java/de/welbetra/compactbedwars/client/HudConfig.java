/*
 * Keeps the client's HUD and kill-effect settings in static memory and mirrors them to a
 * properties file in the Fabric config directory. load() first restores defaults, then overlays
 * the keys the file holds, clamping numbers and falling back key by key on malformed values; a
 * missing file is written out with defaults. Per-element position and look live in two EnumMaps of
 * small mutable holders, while global options are plain static fields. Most setters flip or cycle
 * one value and then call save(), which rebuilds the whole file from a copy of the last persisted
 * keys so keys it does not write survive. Accessors expect load() to have run first, because the
 * maps are empty until then.
 */
package de.welbetra.compactbedwars.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Static-only holder; the private constructor blocks instances.
 */
public final class HudConfig {
    /**
     * Resolved once at class initialisation against the loader's config directory; load() and
     * save() both use this single path.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("compact-bedwars-hud.properties");
    /**
     * One Offset per HudElement, filled by resetInMemory() or resetAll(); x(), y() and move()
     * dereference get() directly, so an element without an entry would throw a
     * NullPointerException.
     */
    private static final Map<HudElement, Offset> OFFSETS = new EnumMap<>(HudElement.class);
    /**
     * One Style per element; reset(element) swaps in a fresh Style object, so callers must not
     * hold on to a Style across a reset.
     */
    private static final Map<HudElement, Style> STYLES = new EnumMap<>(HudElement.class);
    /**
     * Copy of the keys last read from disk or successfully written; save() starts from it so keys
     * this class does not write itself are carried over. resetInMemory() clears it, so after a
     * failed read those extra keys are gone.
     */
    private static final Properties PERSISTED_PROPERTIES = new Properties();
    /**
     * KILL_LABELS holds the strings drawn on the HUD and KILL_LABEL_NAMES their menu names, both
     * indexed by Style.killLabel; the fourth entry draws nothing and is listed as "None".
     */
    private static final String[] KILL_LABELS = {"KILLS", "K", "ELIMS", ""};
    private static final String[] KILL_LABEL_NAMES = {"KILLS", "K", "ELIMS", "None"};
    private static boolean finalKillMessageEnabled;
    private static boolean roundResetMessageEnabled;
    private static boolean lastEnemyTeamMessageEnabled;
    private static boolean woolShowAtZero;
    private static boolean killAnimationsEnabled;
    private static boolean showOtherPlayersKillAnimations;
    /**
     * load() and nextKillAnimationType() set killAnimationsEnabled from whether this is NONE.
     */
    private static KillAnimationType killAnimationType;
    private static KillSoundMode killSoundMode;
    private static String customKillSoundId;
    /**
     * Ids the user switched off; any id not in the set counts as enabled. Persisted as one
     * comma-joined string in HashSet iteration order.
     */
    private static final Set<String> disabledCustomSounds = new HashSet<>();
    private static int killSoundVolume;
    private static boolean advancedColorMode;
    private static FirePillarColor firePillarColor;
    private static int firePillarHeight;
    private static int thunderStrikeCount;
    private static int bloodMoonAmount;
    private static int bloodMoonDuration;
    private static int voidCollapseSize;
    private static int iceGolemDuration;
    private static int graveDuration;
    private static boolean graveShowName;
    /**
     * Version string last passed to markReleasePopupShown; empty by default, so any non-null
     * version compares unequal.
     */
    private static String lastShownReleasePopupVersion;
    private static boolean killAnimationsNewSeen;

    private HudConfig() {
    }

    public static void load() {
        // Defaults are restored before reading so every absent or unparsable key keeps its default
        // rather than a value left from an earlier load.
        resetInMemory();
        // On a first run the defaults are written out at once, creating the file.
        if (!Files.exists(CONFIG_PATH)) {
            save();
            return;
        }

        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
            properties.load(input);
        } catch (IOException ignored) {
            // A read failure leaves the defaults from resetInMemory() in place and nothing is
            // written back here.
            return;
        }

        // Snapshot of the raw file, so save() can re-emit keys not handled below.
        PERSISTED_PROPERTIES.clear();
        PERSISTED_PROPERTIES.putAll(properties);

        // Each element reads its keys under its lower-cased name, e.g. KILLS reads kills.x,
        // kills.y and kills.enabled; every read falls back to the default Offset or Style just
        // created.
        for (HudElement element : HudElement.values()) {
            Offset offset = OFFSETS.get(element);
            offset.x = readInt(properties, key(element, "x"), offset.x);
            offset.y = readInt(properties, key(element, "y"), offset.y);

            Style style = STYLES.get(element);
            // Named mode keys take precedence over the older numeric keys; see readColorMode.
            style.accent = readColorMode(properties, key(element, "accentMode"), key(element, "accent"), "accent", style.accent, true);
            style.text = readColorMode(properties, key(element, "textMode"), key(element, "text"), "text", style.text, false);
            style.panel = readPanelStyle(properties, element, style.panel);
            style.enabled = readBoolean(properties, key(element, "enabled"), style.enabled);
            style.animation = readBoolean(properties, key(element, "animation"), style.animation);
            style.tntHud = readBoolean(properties, key(element, "hud"), style.tntHud);
            style.tntNameTag = readBoolean(properties, key(element, "nametag"), style.tntNameTag);
            // Out-of-range counts are pulled into 1..8, e.g. a stored 12 becomes 8 and 0 becomes
            // 1.
            style.maxCount = clamp(readInt(properties, key(element, "max"), style.maxCount), 1, 8);
            style.panelBorder = readBoolean(properties, key(element, "border"), style.panelBorder);
            style.textShadow = readBoolean(properties, key(element, "shadow"), style.textShadow);
            // An index outside the label arrays resets to 0 rather than the nearest value, e.g. 7
            // becomes 0, which keeps killLabel() from indexing past the array.
            style.killLabel = clampIndex(readInt(properties, key(element, "killLabel"), style.killLabel), KILL_LABELS.length);
            style.scale = readScale(properties, element, style.scale);
            style.resourceLabels = readBoolean(properties, key(element, "resourceLabels"), style.resourceLabels);
        }

        finalKillMessageEnabled = readBoolean(properties, "messages.finalKill", true);
        roundResetMessageEnabled = readBoolean(properties, "messages.roundReset", true);
        lastEnemyTeamMessageEnabled = readBoolean(properties, "messages.lastEnemyTeam", true);
        woolShowAtZero = readBoolean(properties, "wool.showAtZero", false);
        killAnimationsEnabled = readBoolean(properties, "killAnimations.enabled", false);
        showOtherPlayersKillAnimations = readBoolean(properties, "killAnimations.showOtherPlayers", true);
        advancedColorMode = readBoolean(properties, "colors.advancedMode", false);
        // The raw property is null when the key is missing; NONE is passed as the fallback.
        killAnimationType = KillAnimationType.fromId(properties.getProperty("killAnimations.type"), KillAnimationType.NONE);
        // A stored flag of false wins over any stored type, so enabled=false loads as type NONE.
        if (!killAnimationsEnabled) {
            killAnimationType = KillAnimationType.NONE;
        }
        // The flag is then re-derived from the type, so enabled=true with type NONE also ends up
        // disabled; after load the two agree.
        killAnimationsEnabled = killAnimationType != KillAnimationType.NONE;
        killSoundMode = KillSoundMode.fromId(properties.getProperty("killSounds.mode"), KillSoundMode.AUTO);
        customKillSoundId = properties.getProperty("killSounds.customId", "");
        if (customKillSoundId.startsWith("builtin:")) {
            // builtin: ids are not kept as a custom sound selection
            customKillSoundId = "";
        }
        // Split on commas, trim, drop blanks: "a, ,b" yields {a, b}.
        disabledCustomSounds.clear();
        String disabledSounds = properties.getProperty("killSounds.disabled", "");
        if (!disabledSounds.isBlank()) {
            for (String id : disabledSounds.split(",")) {
                String trimmed = id.trim();
                if (!trimmed.isEmpty()) disabledCustomSounds.add(trimmed);
            }
        }
        // Volume is a percentage held in 0..100; a stored 150 loads as 100.
        killSoundVolume = clamp(readInt(properties, "killSounds.volume", 100), 0, 100);
        firePillarColor = FirePillarColor.fromId(properties.getProperty("killAnimations.firePillarColor"), FirePillarColor.ORANGE);
        // Each effect setting is clamped to the range its cycling method walks, e.g. thunder
        // strikes 1..5 and grave duration 60..180.
        firePillarHeight = clamp(readInt(properties, "killAnimations.firePillarHeight", 2), 1, 3);
        thunderStrikeCount = clamp(readInt(properties, "killAnimations.thunderStrikeCount", 1), 1, 5);
        bloodMoonAmount = clamp(readInt(properties, "killAnimations.bloodMoonAmount", 2), 1, 3);
        bloodMoonDuration = clamp(readInt(properties, "killAnimations.bloodMoonDuration", 40), 20, 80);
        voidCollapseSize = clamp(readInt(properties, "killAnimations.voidCollapseSize", 2), 1, 3);
        iceGolemDuration = clamp(readInt(properties, "killAnimations.iceGolemDuration", 30), 20, 50);
        graveDuration = clamp(readInt(properties, "killAnimations.graveDuration", 100), 60, 180);
        graveShowName = readBoolean(properties, "killAnimations.graveShowName", true);
        lastShownReleasePopupVersion = properties.getProperty("ui.lastShownReleasePopupVersion", "");
        killAnimationsNewSeen = readBoolean(properties, "ui.killAnimationsNewSeen121", false);
    }

    public static void save() {
        Properties properties = new Properties();
        // Starts from the last persisted keys so entries this class does not write are kept.
        properties.putAll(PERSISTED_PROPERTIES);
        // These two keys are dropped from the output on every save.
        properties.remove("killAnimations.angelSize");
        properties.remove("killAnimations.angelSpeed");
        // Every file written carries a config.version key.
        properties.setProperty("config.version", "1.2.2");

        for (HudElement element : HudElement.values()) {
            Offset offset = OFFSETS.get(element);
            Style style = STYLES.get(element);
            properties.setProperty(key(element, "x"), Integer.toString(offset.x));
            properties.setProperty(key(element, "y"), Integer.toString(offset.y));
            // Each color and panel choice is written twice: by name under the *Mode keys, which
            // load() prefers, and as a numeric legacy index under the plain key.
            properties.setProperty(key(element, "accentMode"), style.accent.name());
            properties.setProperty(key(element, "textMode"), style.text.name());
            properties.setProperty(key(element, "panelMode"), style.panel.name());
            properties.setProperty(key(element, "accent"), Integer.toString(style.accent.legacyAccentIndex()));
            properties.setProperty(key(element, "text"), Integer.toString(style.text.legacyTextIndex()));
            properties.setProperty(key(element, "panel"), Integer.toString(style.panel.legacyIndex()));
            properties.setProperty(key(element, "enabled"), Boolean.toString(style.enabled));
            properties.setProperty(key(element, "animation"), Boolean.toString(style.animation));
            properties.setProperty(key(element, "hud"), Boolean.toString(style.tntHud));
            properties.setProperty(key(element, "nametag"), Boolean.toString(style.tntNameTag));
            properties.setProperty(key(element, "max"), Integer.toString(style.maxCount));
            properties.setProperty(key(element, "border"), Boolean.toString(style.panelBorder));
            properties.setProperty(key(element, "shadow"), Boolean.toString(style.textShadow));
            properties.setProperty(key(element, "killLabel"), Integer.toString(style.killLabel));
            properties.setProperty(key(element, "scale"), Integer.toString(style.scale));
            properties.setProperty(key(element, "resourceLabels"), Boolean.toString(style.resourceLabels));
        }

        properties.setProperty("messages.finalKill", Boolean.toString(finalKillMessageEnabled));
        properties.setProperty("messages.roundReset", Boolean.toString(roundResetMessageEnabled));
        properties.setProperty("messages.lastEnemyTeam", Boolean.toString(lastEnemyTeamMessageEnabled));
        properties.setProperty("wool.showAtZero", Boolean.toString(woolShowAtZero));
        properties.setProperty("killAnimations.enabled", Boolean.toString(killAnimationsEnabled));
        properties.setProperty("killAnimations.showOtherPlayers", Boolean.toString(showOtherPlayersKillAnimations));
        properties.setProperty("colors.advancedMode", Boolean.toString(advancedColorMode));
        properties.setProperty("killAnimations.type", killAnimationType.name());
        properties.setProperty("killSounds.mode", killSoundMode.name());
        // Null is written as empty because Properties, being a Hashtable, rejects null values.
        properties.setProperty("killSounds.customId", customKillSoundId == null ? "" : customKillSoundId);
        // Ids are comma-joined in HashSet order, matching the split in load().
        properties.setProperty("killSounds.disabled", String.join(",", disabledCustomSounds));
        properties.setProperty("killSounds.volume", Integer.toString(killSoundVolume));
        properties.setProperty("killAnimations.firePillarColor", firePillarColor.name());
        properties.setProperty("killAnimations.firePillarHeight", Integer.toString(firePillarHeight));
        properties.setProperty("killAnimations.thunderStrikeCount", Integer.toString(thunderStrikeCount));
        properties.setProperty("killAnimations.bloodMoonAmount", Integer.toString(bloodMoonAmount));
        properties.setProperty("killAnimations.bloodMoonDuration", Integer.toString(bloodMoonDuration));
        properties.setProperty("killAnimations.voidCollapseSize", Integer.toString(voidCollapseSize));
        properties.setProperty("killAnimations.iceGolemDuration", Integer.toString(iceGolemDuration));
        properties.setProperty("killAnimations.graveDuration", Integer.toString(graveDuration));
        properties.setProperty("killAnimations.graveShowName", Boolean.toString(graveShowName));
        properties.setProperty("ui.lastShownReleasePopupVersion", lastShownReleasePopupVersion == null ? "" : lastShownReleasePopupVersion);
        properties.setProperty("ui.killAnimationsNewSeen121", Boolean.toString(killAnimationsNewSeen));

        try {
            // Creates the config directory if it is missing before opening the file.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
                // store() escapes keys and values and writes the header text plus a timestamp as
                // comment lines.
                properties.store(output, "Compact BedWars HUD");
            }
            // The snapshot is replaced only after the write completes; on IOException it keeps its
            // previous contents and the in-memory settings stay unsaved without any signal to the
            // caller.
            PERSISTED_PROPERTIES.clear();
            PERSISTED_PROPERTIES.putAll(properties);
        } catch (IOException ignored) {
        }
    }

    public static int x(HudElement element) {
        return OFFSETS.get(element).x;
    }

    public static int y(HudElement element) {
        return OFFSETS.get(element).y;
    }

    /**
     * Shifts the element by a delta without saving; the change reaches disk only on the next
     * save() or saving setter.
     */
    public static void move(HudElement element, int dx, int dy) {
        Offset offset = OFFSETS.get(element);
        offset.x += dx;
        offset.y += dy;
    }

    /**
     * Clears the position and replaces the whole Style with defaults, then saves; global options
     * are untouched.
     */
    public static void reset(HudElement element) {
        Offset offset = OFFSETS.get(element);
        offset.x = 0;
        offset.y = 0;
        STYLES.put(element, new Style());
        save();
    }

    /**
     * Rebuilds both maps for every element and saves; message, sound and animation settings keep
     * their values.
     */
    public static void resetAll() {
        OFFSETS.clear();
        STYLES.clear();
        for (HudElement element : HudElement.values()) {
            OFFSETS.put(element, new Offset());
            STYLES.put(element, new Style());
        }
        save();
    }

    public static boolean enabled(HudElement element) {
        return STYLES.get(element).enabled;
    }

    public static void toggleEnabled(HudElement element) {
        Style style = STYLES.get(element);
        style.enabled = !style.enabled;
        save();
    }

    public static int accentColor(HudElement element) {
        return STYLES.get(element).accent.resolve();
    }

    public static String accentName(HudElement element) {
        return STYLES.get(element).accent.displayName();
    }

    public static HudColorMode accentMode(HudElement element) {
        return STYLES.get(element).accent;
    }

    /**
     * The argument is true exactly when advanced color mode is off; HudColorMode.next decides
     * which modes that allows.
     */
    public static void nextAccentColor(HudElement element) {
        Style style = STYLES.get(element);
        style.accent = style.accent.next(!advancedColorMode);
        save();
    }

    public static int textColor(HudElement element) {
        return STYLES.get(element).text.resolve();
    }

    public static String textName(HudElement element) {
        return STYLES.get(element).text.displayName();
    }

    public static HudColorMode textMode(HudElement element) {
        return STYLES.get(element).text;
    }

    public static void nextTextColor(HudElement element) {
        Style style = STYLES.get(element);
        style.text = style.text.next(!advancedColorMode);
        save();
    }

    public static int panelBackground(HudElement element) {
        return STYLES.get(element).panel.argb();
    }

    public static String panelName(HudElement element) {
        return STYLES.get(element).panel.displayName();
    }

    /**
     * Unlike the two color cycles, the panel cycle takes no mode flag.
     */
    public static void nextPanelBackground(HudElement element) {
        Style style = STYLES.get(element);
        style.panel = style.panel.next();
        save();
    }

    public static boolean animationEnabled(HudElement element) {
        return STYLES.get(element).animation;
    }

    public static void toggleAnimation(HudElement element) {
        Style style = STYLES.get(element);
        style.animation = !style.animation;
        save();
    }

    /**
     * TNT options live in the TNT element's Style, so reset(HudElement.TNT) also restores them.
     */
    public static boolean tntHudEnabled() {
        return STYLES.get(HudElement.TNT).tntHud;
    }

    public static void toggleTntHud() {
        Style style = STYLES.get(HudElement.TNT);
        style.tntHud = !style.tntHud;
        save();
    }

    public static boolean tntNameTagEnabled() {
        return STYLES.get(HudElement.TNT).tntNameTag;
    }

    public static void toggleTntNameTag() {
        Style style = STYLES.get(HudElement.TNT);
        style.tntNameTag = !style.tntNameTag;
        save();
    }

    public static int maxCount(HudElement element) {
        return STYLES.get(element).maxCount;
    }

    public static void nextMaxCount(HudElement element) {
        Style style = STYLES.get(element);
        // Cycles 1..8: 5 becomes 6, 8 wraps to 1.
        style.maxCount = style.maxCount >= 8 ? 1 : style.maxCount + 1;
        save();
    }

    public static boolean textShadow(HudElement element) {
        return STYLES.get(element).textShadow;
    }

    public static void toggleTextShadow(HudElement element) {
        Style style = STYLES.get(element);
        style.textShadow = !style.textShadow;
        save();
    }

    public static boolean panelBorder(HudElement element) {
        return STYLES.get(element).panelBorder;
    }

    public static void togglePanelBorder(HudElement element) {
        Style style = STYLES.get(element);
        style.panelBorder = !style.panelBorder;
        save();
    }

    /**
     * killLabel is set only by load (range-checked), by a fresh Style (0) or by nextKillLabel
     * (modulo), so the index stays within the array.
     */
    public static String killLabel() {
        return KILL_LABELS[STYLES.get(HudElement.KILLS).killLabel];
    }

    public static String killLabelName() {
        return KILL_LABEL_NAMES[STYLES.get(HudElement.KILLS).killLabel];
    }

    public static void nextKillLabel() {
        Style style = STYLES.get(HudElement.KILLS);
        // Wraps through the four labels: 3 becomes 0.
        style.killLabel = (style.killLabel + 1) % KILL_LABELS.length;
        save();
    }

    public static int scalePercent(HudElement element) {
        return STYLES.get(element).scale;
    }

    /**
     * E.g. 125 gives "125%".
     */
    public static String scaleLabel(HudElement element) {
        return scalePercent(element) + "%";
    }

    /**
     * Any positive direction means +5 and any negative −5, whatever its size; zero returns without
     * saving. Example: 200 with direction 3 stays 200 but still saves.
     */
    public static void adjustScale(HudElement element, int direction) {
        if (direction == 0) return;
        Style style = STYLES.get(element);
        style.scale = clamp(style.scale + (direction > 0 ? 5 : -5), 50, 200);
        save();
    }

    public static boolean resourceLabelsEnabled() {
        return STYLES.get(HudElement.RESOURCES).resourceLabels;
    }

    public static void toggleResourceLabels() {
        Style style = STYLES.get(HudElement.RESOURCES);
        style.resourceLabels = !style.resourceLabels;
        save();
    }

    public static boolean woolShowAtZero() {
        return woolShowAtZero;
    }

    public static void toggleWoolShowAtZero() {
        woolShowAtZero = !woolShowAtZero;
        save();
    }

    public static boolean advancedColorMode() {
        return advancedColorMode;
    }

    public static String colorModeName() {
        return advancedColorMode ? "Advanced" : "Simple";
    }

    public static void toggleAdvancedColorMode() {
        advancedColorMode = !advancedColorMode;
        save();
    }

    public static boolean finalKillMessageEnabled() {
        return finalKillMessageEnabled;
    }

    public static void toggleFinalKillMessage() {
        finalKillMessageEnabled = !finalKillMessageEnabled;
        save();
    }

    public static boolean roundResetMessageEnabled() {
        return roundResetMessageEnabled;
    }

    public static void toggleRoundResetMessage() {
        roundResetMessageEnabled = !roundResetMessageEnabled;
        save();
    }

    public static boolean lastEnemyTeamMessageEnabled() {
        return lastEnemyTeamMessageEnabled;
    }

    public static void toggleLastEnemyTeamMessage() {
        lastEnemyTeamMessageEnabled = !lastEnemyTeamMessageEnabled;
        save();
    }

    public static boolean killAnimationsEnabled() {
        return killAnimationsEnabled;
    }

    /**
     * Flips only the flag and leaves killAnimationType as is; on the next load a true flag with
     * type NONE, or a false flag with any type, is reconciled as described in load().
     */
    public static void toggleKillAnimations() {
        killAnimationsEnabled = !killAnimationsEnabled;
        save();
    }

    /**
     * Null never triggers the popup; otherwise any version different from the stored one does,
     * including a first run where the stored value is empty.
     */
    public static boolean shouldShowReleasePopup(String version) {
        return version != null && !version.equals(lastShownReleasePopupVersion);
    }

    /**
     * Null is stored as empty, after which every non-null version shows the popup again.
     */
    public static void markReleasePopupShown(String version) {
        lastShownReleasePopupVersion = version == null ? "" : version;
        save();
    }

    public static boolean killAnimationsNewSeen() {
        return killAnimationsNewSeen;
    }

    /**
     * Saves only on the first call; later calls return early without touching the file.
     */
    public static void markKillAnimationsNewSeen() {
        if (killAnimationsNewSeen) {
            return;
        }
        killAnimationsNewSeen = true;
        save();
    }

    public static boolean showOtherPlayersKillAnimations() {
        return showOtherPlayersKillAnimations;
    }

    public static void toggleShowOtherPlayersKillAnimations() {
        showOtherPlayersKillAnimations = !showOtherPlayersKillAnimations;
        save();
    }

    public static KillAnimationType killAnimationType() {
        return killAnimationType;
    }

    /**
     * Keeps the enabled flag in line with the type, so cycling to NONE also turns animations off.
     */
    public static void nextKillAnimationType() {
        killAnimationType = killAnimationType.next();
        killAnimationsEnabled = killAnimationType != KillAnimationType.NONE;
        save();
    }

    public static KillSoundMode killSoundMode() {
        return killSoundMode;
    }

    public static void nextKillSoundMode() {
        killSoundMode = killSoundMode.next();
        save();
    }

    public static String customKillSoundId() {
        return customKillSoundId;
    }

    /**
     * The name comes from CustomSoundLibrary.selected() rather than from customKillSoundId, and
     * reads "None" when that returns null.
     */
    public static String customKillSoundName() {
        CustomSoundEntry sound = CustomSoundLibrary.selected();
        return sound == null ? "None" : sound.displayName();
    }

    /**
     * Null, blank and unchanged ids are ignored without saving, so this cannot clear the selection
     * back to empty.
     */
    public static void setCustomKillSoundId(String id) {
        if (id == null || id.isBlank() || id.equals(customKillSoundId)) {
            return;
        }
        customKillSoundId = id;
        save();
    }

    /**
     * Asks the library for the entry after the current id; a null result leaves the selection and
     * the file unchanged.
     */
    public static void nextCustomKillSound() {
        CustomSoundEntry next = CustomSoundLibrary.nextEnabled(customKillSoundId);
        if (next != null) {
            setCustomKillSoundId(next.id());
        }
    }

    /**
     * Ids are enabled by default; only null and ids in the disabled set report false.
     */
    public static boolean customSoundEnabled(String id) {
        return id != null && !disabledCustomSounds.contains(id);
    }

    public static void toggleCustomSound(String id) {
        if (id == null || id.isBlank()) return;
        // Set.add returns false when the id is already present, so one call either disables a new
        // id or re-enables a listed one.
        if (!disabledCustomSounds.add(id)) {
            disabledCustomSounds.remove(id);
        }
        save();
    }

    public static void enableAllCustomSounds() {
        disabledCustomSounds.clear();
        save();
    }

    /**
     * Fills the set with every id the library lists at this moment; sounds added later start
     * enabled.
     */
    public static void disableAllCustomSounds() {
        disabledCustomSounds.clear();
        for (CustomSoundEntry sound : CustomSoundLibrary.allSounds()) {
            disabledCustomSounds.add(sound.id());
        }
        save();
    }

    public static int killSoundVolume() {
        return killSoundVolume;
    }

    /**
     * Clamps first, then skips the save when the clamped value equals the current one, e.g. 150
     * when volume is already 100.
     */
    public static void setKillSoundVolume(int volume) {
        int clamped = clamp(volume, 0, 100);
        if (clamped == killSoundVolume) {
            return;
        }
        killSoundVolume = clamped;
        save();
    }

    public static FirePillarColor firePillarColor() {
        return firePillarColor;
    }

    public static int thunderStrikeCount() {
        return thunderStrikeCount;
    }

    public static void nextThunderStrikeCount() {
        // Cycles 1..5: 5 wraps to 1.
        thunderStrikeCount = thunderStrikeCount >= 5 ? 1 : thunderStrikeCount + 1;
        save();
    }

    public static int bloodMoonAmount() {
        return bloodMoonAmount;
    }

    public static String bloodMoonAmountName() {
        // Any value other than 1 or 3 reads as "Normal".
        return switch (bloodMoonAmount) {
            case 1 -> "Low";
            case 3 -> "High";
            default -> "Normal";
        };
    }

    public static void nextBloodMoonAmount() {
        bloodMoonAmount = bloodMoonAmount >= 3 ? 1 : bloodMoonAmount + 1;
        save();
    }

    public static int bloodMoonDuration() {
        return bloodMoonDuration;
    }

    public static void nextBloodMoonDuration() {
        // Steps 20, 40, 60, 80 and back to 20; a loaded value off this ladder, such as 50, jumps
        // to 20.
        bloodMoonDuration = switch (bloodMoonDuration) {
            case 20 -> 40;
            case 40 -> 60;
            case 60 -> 80;
            default -> 20;
        };
        save();
    }

    public static void nextFirePillarColor() {
        firePillarColor = firePillarColor.next();
        save();
    }

    public static int firePillarHeight() {
        return firePillarHeight;
    }

    public static String firePillarHeightName() {
        return switch (firePillarHeight) {
            case 1 -> "Short";
            case 3 -> "Tall";
            default -> "Normal";
        };
    }

    public static void nextFirePillarHeight() {
        firePillarHeight = firePillarHeight >= 3 ? 1 : firePillarHeight + 1;
        save();
    }

    public static int voidCollapseSize() {
        return voidCollapseSize;
    }

    public static String voidCollapseSizeName() {
        return switch (voidCollapseSize) {
            case 1 -> "Compact";
            case 3 -> "Massive";
            default -> "Normal";
        };
    }

    public static void nextVoidCollapseSize() {
        voidCollapseSize = voidCollapseSize >= 3 ? 1 : voidCollapseSize + 1;
        save();
    }

    public static int iceGolemDuration() {
        return iceGolemDuration;
    }

    public static void nextIceGolemDuration() {
        // Steps by 10 from 20 up to 50, then back to 20.
        iceGolemDuration = iceGolemDuration >= 50 ? 20 : iceGolemDuration + 10;
        save();
    }

    public static int graveDuration() {
        return graveDuration;
    }

    public static void nextGraveDuration() {
        // Steps 60, 100, 180 and back to 60; any other loaded value, such as 120, jumps to 60.
        graveDuration = switch (graveDuration) {
            case 60 -> 100;
            case 100 -> 180;
            default -> 60;
        };
        save();
    }

    public static boolean graveShowName() {
        return graveShowName;
    }

    public static void toggleGraveShowName() {
        graveShowName = !graveShowName;
        save();
    }

    /**
     * These defaults match the fallback literals load() passes, so a missing key and a fresh start
     * give the same value; the persisted snapshot is emptied too.
     */
    private static void resetInMemory() {
        PERSISTED_PROPERTIES.clear();
        OFFSETS.clear();
        STYLES.clear();
        for (HudElement element : HudElement.values()) {
            OFFSETS.put(element, new Offset());
            STYLES.put(element, new Style());
        }
        finalKillMessageEnabled = true;
        roundResetMessageEnabled = true;
        lastEnemyTeamMessageEnabled = true;
        woolShowAtZero = false;
        killAnimationsEnabled = false;
        showOtherPlayersKillAnimations = true;
        killAnimationType = KillAnimationType.NONE;
        killSoundMode = KillSoundMode.AUTO;
        customKillSoundId = "";
        disabledCustomSounds.clear();
        killSoundVolume = 100;
        advancedColorMode = false;
        firePillarColor = FirePillarColor.ORANGE;
        firePillarHeight = 2;
        thunderStrikeCount = 1;
        bloodMoonAmount = 2;
        bloodMoonDuration = 40;
        voidCollapseSize = 2;
        iceGolemDuration = 30;
        graveDuration = 100;
        graveShowName = true;
        lastShownReleasePopupVersion = "";
        killAnimationsNewSeen = false;
    }

    /**
     * Resolution order: the named mode under modeKey, else the numeric per-element key, else the
     * numeric global key, else the fallback's own legacy index. E.g. with kills.accentMode and
     * kills.accent absent but accent=3, this returns fromLegacyAccentIndex(3). The accent flag
     * picks which legacy index table is used.
     */
    private static HudColorMode readColorMode(Properties properties, String modeKey, String legacyKey, String legacyGlobalKey, HudColorMode fallback, boolean accent) {
        String namedValue = properties.getProperty(modeKey);
        if (namedValue != null) {
            return HudColorMode.fromId(namedValue, fallback);
        }

        int legacyDefault = accent ? fallback.legacyAccentIndex() : fallback.legacyTextIndex();
        int legacyValue = readInt(properties, legacyKey, readInt(properties, legacyGlobalKey, legacyDefault));
        return accent ? HudColorMode.fromLegacyAccentIndex(legacyValue) : HudColorMode.fromLegacyTextIndex(legacyValue);
    }

    /**
     * Same order for panels: kills.panelMode, then kills.panel, then a global panel key, then the
     * fallback's legacy index.
     */
    private static HudPanelStyle readPanelStyle(Properties properties, HudElement element, HudPanelStyle fallback) {
        String namedValue = properties.getProperty(key(element, "panelMode"));
        if (namedValue != null) {
            return HudPanelStyle.fromId(namedValue, fallback);
        }

        int legacyValue = readInt(properties, key(element, "panel"), readInt(properties, "panel", fallback.legacyIndex()));
        return HudPanelStyle.fromLegacyIndex(legacyValue);
    }

    /**
     * Clamped to 50..200, the range adjustScale keeps, so a stored 20 loads as 50.
     */
    private static int readScale(Properties properties, HudElement element, int fallback) {
        int value = readInt(properties, key(element, "scale"), fallback);
        return clamp(value, 50, 200);
    }

    /**
     * A missing key yields the fallback rendered as text and parsed back; an empty or non-numeric
     * value such as "abc", or one outside int range, throws NumberFormatException and also yields
     * the fallback.
     */
    private static int readInt(Properties properties, String key, int fallback) {
        try {
            return Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Accepts true or false in any case with surrounding whitespace, e.g. " TRUE "; anything else,
     * such as "yes", keeps the fallback.
     */
    private static boolean readBoolean(Properties properties, String key, boolean fallback) {
        String value = properties.getProperty(key);
        if (value == null) {
            return fallback;
        }

        if ("true".equalsIgnoreCase(value.trim())) {
            return true;
        }
        if ("false".equalsIgnoreCase(value.trim())) {
            return false;
        }
        return fallback;
    }

    /**
     * E.g. RESOURCES with "scale" gives "resources.scale"; the enum constant names are the on-disk
     * key prefixes, so renaming a constant orphans its stored keys.
     */
    private static String key(HudElement element, String field) {
        return element.name().toLowerCase() + "." + field;
    }

    /**
     * Out-of-range values map to 0 rather than to the nearest bound.
     */
    private static int clampIndex(int value, int length) {
        return value >= 0 && value < length ? value : 0;
    }

    /**
     * E.g. clamp(250, 50, 200) is 200 and clamp(-3, 0, 100) is 0; callers pass min no greater than
     * max.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Mutable position delta per element, starting at 0,0; move() adds to it in place.
     */
    private static final class Offset {
        private int x;
        private int y;
    }

    /**
     * Per-element settings with their defaults; several fields matter to only one element (tntHud
     * and tntNameTag for TNT, killLabel for KILLS, resourceLabels for RESOURCES), but every
     * element carries them and save() writes them all.
     */
    private static final class Style {
        private HudColorMode accent = HudColorMode.HOT_PINK;
        private HudColorMode text = HudColorMode.WHITE;
        private HudPanelStyle panel = HudPanelStyle.SOFT;
        private boolean enabled = true;
        private boolean animation = true;
        private boolean tntHud = true;
        private boolean tntNameTag = true;
        private int maxCount = 5;
        private boolean panelBorder = true;
        private boolean textShadow = true;
        private int killLabel = 0;
        private int scale = 100;
        private boolean resourceLabels = false;
    }
}
