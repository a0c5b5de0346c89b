package de.welbetra.compactbedwars.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.GameHost;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the mod as the stand-in Fabric loader does, on an empty config folder, in a world.
 * Surefire points the game folder, the sound device and the survey origin at target/.
 */
abstract class ClientTest {
    protected GameHost host;

    @BeforeEach
    void startClient() throws Exception {
        deleteTree(FabricLoader.getInstance().getGameDir());
        host = start();
        host.join("bedwars.test");
    }

    GameHost start() throws Exception {
        return GameHost.fabric();
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            host.tick();
        }
    }

    static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(path);
            }
        }
    }
}
