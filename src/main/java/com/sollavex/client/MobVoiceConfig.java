/*
 * Holds the client's saved settings, the chosen microphone and dark mode, as a lazily loaded
 * singleton backed by config/sollavex.json. Each setter updates its field and rewrites the whole
 * file at once through Gson with pretty printing.
 */
package com.sollavex.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class MobVoiceConfig {

    /**
     * Relative to the working directory.
     */
    private static final Path CONFIG_PATH = Path.of("config/sollavex.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Micrófono seleccionado (null = default del sistema)
    private String selectedMicrophone = null;

    // Modo oscuro/claro
    private boolean darkMode = false;

    // Singleton
    private static MobVoiceConfig instance;

    public static MobVoiceConfig get() {
        if (instance == null) {
            // Loaded on the first call only; later calls return the same object, so changes made
            // through setters are seen everywhere.
            instance = load();
        }
        return instance;
    }

    public String getSelectedMicrophone() { return selectedMicrophone; }
    public void setSelectedMicrophone(String name) {
        this.selectedMicrophone = name;
        save();
    }

    public boolean isDarkMode() { return darkMode; }
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        save();
    }


    /**
     * A missing file, a read error, malformed JSON or a null parse all give default settings;
     * nothing is written until a setter runs.
     */
    private static MobVoiceConfig load() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                String json = Files.readString(CONFIG_PATH);
                // Gson fills only instance fields; keys absent from the file keep their field
                // defaults, and static fields are neither read nor written.
                MobVoiceConfig loaded = GSON.fromJson(json, MobVoiceConfig.class);
                // Un fichero vacío da null
                if (loaded != null) {
                    return loaded;
                }
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        return new MobVoiceConfig();
    }

    private void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // Gson leaves out null fields by default, so with no microphone chosen the file holds
            // only darkMode.
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
