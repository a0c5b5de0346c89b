package de.welbetra.compactbedwars.legacy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.main.StandInClient189;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the mod the way Forge 1.8.9 does, in the stand-in client, with a fresh game folder per test. */
abstract class GameTest {
  @TempDir
  Path dir;
  StandInClient189 client;

  @BeforeEach
  void start() throws Exception {
    System.setProperty("standin.gameDir", dir.toString());
    client = new StandInClient189(new File("target/classes"));
  }

  /** Runs the commands and returns everything they printed. */
  String run(String... commands) throws Exception {
    StringBuilder out = new StringBuilder();
    for (String command : commands)
      out.append(client.run(command)).append('\n');
    return out.toString();
  }

  String screen() {
    return client.mc.field_71462_r == null ? "none" : client.mc.field_71462_r.getClass().getSimpleName();
  }

  Properties config() throws Exception {
    Properties properties = new Properties();
    try (Reader in = Files.newBufferedReader(dir.resolve("config/compact-bedwars-hud-1.8.9.properties"))) {
      properties.load(in);
    }
    return properties;
  }

  /** Waits for the mod's worker threads of that name to end. */
  static void await(String thread) throws InterruptedException {
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t.getName().equals(thread))
        t.join(10000);
  }

  static void assertHas(String output, String... parts) {
    for (String part : parts)
      assertTrue(output.contains(part), () -> "missing <" + part + "> in:\n" + output);
  }

  static void assertLacks(String output, String... parts) {
    for (String part : parts)
      assertTrue(!output.contains(part), () -> "unexpected <" + part + "> in:\n" + output);
  }
}
