/*
 * Registers ConfigHomeScreen as the Mod Menu config screen; Mod Menu supplies the parent screen.
 */
package de.welbetra.compactbedwars.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class CompactBedWarsModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigHomeScreen::new;
    }
}
