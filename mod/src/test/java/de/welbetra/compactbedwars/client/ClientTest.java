package de.welbetra.compactbedwars.client;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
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

    /** The texts drawn in one frame. */
    List<String> texts() {
        return host.frame().ops.stream().filter(op -> op instanceof GuiGraphicsExtractor.Text)
                .map(op -> ((GuiGraphicsExtractor.Text) op).text()).toList();
    }

    static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("compact-bedwars-hud.properties");
    }

    /** The mod's config file as it is on disk. */
    static Properties config() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(configFile())) {
            properties.load(reader);
        }
        return properties;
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
