/*
 * Registers the client mod under its id and, in its constructor, loads the HUD configuration
 * before initializing the custom sound library.
 */
package de.welbetra.compactbedwars.forge;

import de.welbetra.compactbedwars.client.CompactHudRenderer;
import de.welbetra.compactbedwars.client.CustomSoundLibrary;
import de.welbetra.compactbedwars.client.HudConfig;

import net.minecraftforge.fml.common.Mod;

@Mod(CompactBedWarsForge.MOD_ID)
public final class CompactBedWarsForge {
    public static final String MOD_ID = "compact_bedwars_helper";

    public CompactBedWarsForge() {
        HudConfig.load();
        CustomSoundLibrary.initialize();
        // Only names the renderer class; the returned string is discarded.
        CompactHudRenderer.class.getName();
    }
}
