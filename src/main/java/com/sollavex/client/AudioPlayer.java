/*
 * Finds voice recordings as WAV files under the relative mobvoice_sounds directory, using the file
 * names AudioRecorder.saveAudio writes, and plays event clips through OpenALPlayer. A per-mob file
 * carrying the entity's uuid takes precedence over the type-wide file. The static activeClips map
 * and wasPaused flag are shared by tickPauseCheck, which stops and restarts clips as the pause
 * state changes, and closeAll, which releases them.
 */
package com.sollavex.client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.Clip;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class AudioPlayer {


    private static final Map<String, Clip> activeClips = new HashMap<>();

    private static boolean wasPaused = false;

    /**
     * Checks only the type-wide file; the two-argument overload also accepts a per-mob file.
     */
    public static boolean hasAudioFor(String mobType) {
        return hasGlobalAudio(mobType);
    }

    public static boolean hasAudioFor(String mobType, String uuid) {
        return hasLocalAudio(mobType, uuid) || hasGlobalAudio(mobType);
    }

    public static boolean hasGlobalAudio(String mobType) {
        // Colons become underscores, so "minecraft:zombie" resolves to
        // mobvoice_sounds/minecraft_zombie.wav.
        return Files.exists(Path.of("mobvoice_sounds", mobType.replace(":", "_") + ".wav"));
    }

    public static boolean hasLocalAudio(String mobType, String uuid) {
        return Files.exists(Path.of("mobvoice_sounds", mobType.replace(":", "_") + "_" + uuid + ".wav"));
    }

    public static boolean hasGlobalEventAudio(String mobType, String event) {
        return Files.exists(Path.of("mobvoice_sounds", mobType + "_" + event + ".wav"));
    }

    /**
     * Returns the uuid-specific file when present, else the type-wide one, else null.
     */
    public static Path getAudioPath(String mobType, String uuid) {
        Path local = Path.of("mobvoice_sounds", mobType.replace(":", "_") + "_" + uuid + ".wav");
        if (Files.exists(local)) return local;
        Path global = Path.of("mobvoice_sounds", mobType.replace(":", "_") + ".wav");
        if (Files.exists(global)) return global;
        return null;
    }

    public static Path getEventAudioPath(String mobType, String event) {
        Path p = Path.of("mobvoice_sounds", mobType + "_" + event + ".wav");
        return Files.exists(p) ? p : null;
    }


    public static void playEventAudio(String mobType, String event, class_243 pos) {
        Path path = getEventAudioPath(mobType, event);
        if (path == null) return;
        // The key passed is mobType and event joined by an underscore.
        OpenALPlayer.playFromPath(mobType + "_" + event, path, pos);
    }

    public static void tickPauseCheck() {
        boolean isPaused = class_310.method_1551().method_1493();
        // Acts only when the flag differs from the previous call, so clips are stopped once on
        // pausing and restarted once on resuming, and only open, non-running clips are restarted.
        if (isPaused && !wasPaused) {
            for (Clip clip : activeClips.values()) {
                if (clip != null && clip.isRunning()) clip.stop();
            }
        } else if (!isPaused && wasPaused) {
            for (Clip clip : activeClips.values()) {
                if (clip != null && !clip.isRunning() && clip.isOpen()) clip.start();
            }
        }
        wasPaused = isPaused;
    }

    public static void closeAll() {
        for (Clip clip : activeClips.values()) {
            if (clip != null) clip.close();
        }
        // Emptied after closing so later pause checks find no closed clips.
        activeClips.clear();
    }
}
