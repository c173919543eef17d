// Stand-in for Minecraft's Component: literal or translatable text, translated from the mods' en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Translatable text resolves through one English map filled by loadLanguage and is formatted with
 * String.format. Minecraft resolves it against the selected language with its own placeholder
 * handling.
 */
public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** Adds the English texts that a mod ships as assets/<namespace>/lang/en_us.json. */
    public static void loadLanguage(String namespace) throws IOException {
        var in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                    .forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    public String getString() {
        if (args == null || !LANGUAGE.containsKey(text)) return text;
        return String.format(LANGUAGE.get(text),
                Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
    }
}
