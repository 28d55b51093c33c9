/*
 * Plays WAV files as world-positioned OpenAL sources and keeps one source and one buffer per
 * string key in two static maps that are filled together and emptied together. playForMob resolves
 * a file and key, and playFromPath stops any earlier sound under that key, decodes the whole file
 * into a buffer and starts a source at the given position. cleanupSource deletes both handles for
 * a key, and closeAll does so for every key. updateListenerPosition moves the OpenAL listener to
 * the local player, while pauseAll, resumeAll and isPlaying read or change the state of the
 * tracked sources.
 */
package com.sollavex.client;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.lwjgl.openal.AL10;

@Environment(EnvType.CLIENT)
public class OpenALPlayer {

    /**
     * Maps a key to the source id of the sound last started for it; an entry stays after playback
     * ends, until the same key plays again or cleanupSource runs.
     */
    private static final Map<String, Integer> activeSources = new HashMap<>();
    /**
     * Buffer ids under the same keys as activeSources, kept so each buffer can be deleted along
     * with its source.
     */
    private static final Map<String, Integer> activeBuffers = new HashMap<>();

    public static void playForMob(String mobType, class_243 mobPos) {
        playForMob(mobType, null, mobPos);
    }

    public static void playForMob(String mobType, String uuid, class_243 mobPos) {
        Path filePath = AudioPlayer.getAudioPath(mobType, uuid);
        if (filePath == null) return;

        // A per-mob key is used only when that mob has its own file, so mobs sharing a type-wide
        // file share one key and can play only one sound at a time; with a uuid but no local file
        // the key is just mobType.
        String key = (uuid != null && AudioPlayer.hasLocalAudio(mobType, uuid))
                ? mobType + "_" + uuid : mobType;

        playFromPath(key, filePath, mobPos);
    }

    public static void playFromPath(String key, Path filePath, class_243 pos) {
        try {
            // Stops and frees any sound already under this key before loading, so a key never
            // holds two sources; if loading below fails, the key is left with no sound.
            cleanupSource(key);

            AudioFormat format;
            byte[] audioBytes;
            // Reads the entire decoded stream into memory at once, so the file must be a format
            // AudioSystem can open.
            try (AudioInputStream ais = AudioSystem.getAudioInputStream(filePath.toFile())) {
                format = ais.getFormat();
                audioBytes = ais.readAllBytes();
            }

            ByteBuffer buffer = ByteBuffer.allocateDirect(audioBytes.length);
            buffer.put(audioBytes);
            buffer.flip();

            // Only the channel count is checked: one channel selects 16-bit mono and any other
            // count selects 16-bit stereo; the sample rate is truncated to an int.
            int alFormat = format.getChannels() == 1 ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16;
            int sampleRate = (int) format.getSampleRate();

            int bufId = AL10.alGenBuffers();
            AL10.alBufferData(bufId, alFormat, buffer.asShortBuffer(), sampleRate);

            int srcId = AL10.alGenSources();
            AL10.alSourcei(srcId, AL10.AL_BUFFER, bufId);
            // A non-relative position places the source in the same coordinate space as the
            // listener set in updateListenerPosition; the maximum distance of 16 matches the
            // client's 16-unit scan radius.
            AL10.alSourcei(srcId, AL10.AL_SOURCE_RELATIVE, AL10.AL_FALSE);
            AL10.alSourcef(srcId, AL10.AL_REFERENCE_DISTANCE, 4.0f);
            AL10.alSourcef(srcId, AL10.AL_MAX_DISTANCE, 16.0f);
            AL10.alSourcef(srcId, AL10.AL_ROLLOFF_FACTOR, 1.0f);
            AL10.alSource3f(srcId, AL10.AL_POSITION, (float) pos.field_1352, (float) pos.field_1351, (float) pos.field_1350);
            AL10.alSourcePlay(srcId);

            // Handles are recorded only after play starts, so an exception earlier leaves the key
            // absent from both maps.
            activeSources.put(key, srcId);
            activeBuffers.put(key, bufId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateListenerPosition() {
        class_310 client = class_310.method_1551();
        // Before a player exists there is nothing to follow, so the listener keeps its last
        // position.
        if (client.field_1724 == null) return;

        class_243 pos = client.field_1724.method_19538();
        class_243 look = client.field_1724.method_5828(1.0f);

        AL10.alListener3f(AL10.AL_POSITION, (float) pos.field_1352, (float) pos.field_1351, (float) pos.field_1350);

        // Six floats (24 bytes) in native order: the look direction as the "at" vector, then a
        // fixed straight-up "up" vector, which is the layout AL_ORIENTATION expects.
        FloatBuffer orientation = ByteBuffer.allocateDirect(24)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        orientation.put((float) look.field_1352).put((float) look.field_1351).put((float) look.field_1350);
        orientation.put(0f).put(1f).put(0f);
        orientation.flip();
        AL10.alListenerfv(AL10.AL_ORIENTATION, orientation);
    }

    public static void pauseAll() {
        // Only sources that are currently playing are paused, so resumeAll later restarts just
        // those and leaves finished ones stopped.
        for (int srcId : activeSources.values()) {
            if (AL10.alGetSourcei(srcId, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING) {
                AL10.alSourcePause(srcId);
            }
        }
    }

    public static void resumeAll() {
        for (int srcId : activeSources.values()) {
            if (AL10.alGetSourcei(srcId, AL10.AL_SOURCE_STATE) == AL10.AL_PAUSED) {
                AL10.alSourcePlay(srcId);
            }
        }
    }

    public static boolean isPlaying(String key) {
        Integer srcId = activeSources.get(key);
        if (srcId == null) return false;
        // A source that has finished stays in the map but reports a non-playing state, so this
        // returns false.
        return AL10.alGetSourcei(srcId, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING;
    }

    public static void cleanupSource(String key) {
        Integer srcId = activeSources.remove(key);
        Integer bufId = activeBuffers.remove(key);

        // The source is deleted before its buffer because a buffer still attached to a source
        // cannot be deleted.
        if (srcId != null) AL10.alDeleteSources(srcId);
        if (bufId != null) AL10.alDeleteBuffers(bufId);
    }

    public static void closeAll() {
        // Iterates over a copy of the keys because cleanupSource removes entries from
        // activeSources during the loop.
        for (String key : new ArrayList<>(activeSources.keySet())) {
            cleanupSource(key);
        }
    }
}
