// Stand-in for Minecraft's language table: en_us.json files of the game and of loaded mods.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> ENTRIES = new HashMap<>();

    static {
        load(Language.class.getClassLoader(), "minecraft");
    }

    private Language() {
    }

    /** Reads assets/NAMESPACE/lang/en_us.json from the class path, if there is one. */
    public static synchronized void load(ClassLoader loader, String namespace) {
        try (InputStream input = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (input == null) {
                return;
            }
            try (Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
                JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                object.entrySet().forEach(entry -> ENTRIES.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot read the language file of " + namespace, exception);
        }
    }

    /** The translation, or the key itself when no file has it. */
    public static synchronized String get(String key) {
        return ENTRIES.getOrDefault(key, key);
    }
}
