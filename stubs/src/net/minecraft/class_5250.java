package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's MutableText (class_5250): a literal or a translation key, followed by
 * appended texts. Keys resolve through the mod's assets/sollavex/lang/en_us.json, or show as
 * themselves where missing, as in the game.
 */
public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String content;
    private final boolean translatable;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String getString() {
        // Keys resolve only against the mod's own en_us file, not the game's selected language,
        // which merges vanilla and every mod's entries.
        StringBuilder sb = new StringBuilder(translatable ? language().getOrDefault(content, content) : content);
        for (class_2561 sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try (InputStream in = class_5250.class.getResourceAsStream("/assets/sollavex/lang/en_us.json")) {
                if (in != null) {
                    language = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() { }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return language;
    }
}
