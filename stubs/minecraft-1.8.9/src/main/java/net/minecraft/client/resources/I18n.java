// Stand-in for Minecraft 1.8.9's I18n: looks keys up in the en_US.lang files of the game and the
// loaded mods and formats them with String.format; an unknown key is returned as it is.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class I18n {
  private static final Map<String, String> TABLE = new HashMap<String, String>();

  /** Reads assets/<domain>/lang/en_US.lang for each domain the loader knows. */
  public static void load(ClassLoader loader, Iterable<String> domains) {
    TABLE.clear();
    for (String domain : domains) {
      try (InputStream in = loader.getResourceAsStream("assets/" + domain + "/lang/en_US.lang")) {
        if (in == null)
          continue;
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null;) {
          int split = line.indexOf('=');
          if (!line.startsWith("#") && split > 0)
            TABLE.put(line.substring(0, split), line.substring(split + 1));
        }
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
  }

  public static String func_135052_a(String key, Object... args) {
    String value = TABLE.get(key);
    return value == null ? key : String.format(value, args);
  }
}
