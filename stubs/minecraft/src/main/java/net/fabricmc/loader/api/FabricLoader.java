// Stand-in for the Fabric loader's FabricLoader: the game and config folders (setting standin.gameDir,
// default "run"; the config folder is its "config" child).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("standin.gameDir", "run"));
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }
}
