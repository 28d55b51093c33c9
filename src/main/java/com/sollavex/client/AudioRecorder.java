/*
 * Captures microphone input on a daemon thread into memory and, once stopped, writes it as a WAV
 * file under mobvoice_sounds, then calls SollaVexClient.refreshAudioSets. Each start method sets
 * the target (type-wide, per-uuid or per-event) before startRecordingInternal opens the line;
 * stopRecording clears the volatile flag and waits for the thread to close the line and save. The
 * line comes from the mixer chosen through setMixer, falling back to the system default line.
 */
package com.sollavex.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class AudioRecorder {

    private TargetDataLine microphone;
    private Thread recordingThread;
    private volatile boolean recording = false;
    private float currentLevel = 0f;
    private String selectedMixerName = null;
    private String currentMobType = null;

    // null = global, uuid = local (sonido de mob específico), event = evento
    private String currentUUID = null;
    /**
     * At most one of currentUUID and currentEvent is non-null, since each start method clears the
     * other.
     */
    private String currentEvent = null;

    public void startRecording(String mobType) {
        this.currentMobType = mobType;
        this.currentUUID = null;
        this.currentEvent = null;
        startRecordingInternal();
    }

    public void startRecording(String mobType, String uuid) {
        this.currentMobType = mobType;
        this.currentUUID = uuid;
        this.currentEvent = null;
        startRecordingInternal();
    }

    public void startRecordingEvent(String mobType, String event) {
        this.currentMobType = mobType;
        this.currentUUID = null;
        this.currentEvent = event;
        startRecordingInternal();
    }

    private void startRecordingInternal() {
        // A start while already recording is ignored, though the calling start method has already
        // overwritten the target fields; the running take keeps its name because the thread
        // captured copies.
        if (recording) return;
        try {
            // 22050 Hz, 16-bit, mono, signed, little-endian: two bytes per frame, which
            // calculateLevel and saveAudio both rely on.
            AudioFormat format = new AudioFormat(22050, 16, 1, true, false);
            DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);

            if (selectedMixerName != null) {
                microphone = getLineFromMixer(selectedMixerName, info, format);
            }
            // Covers no mixer being selected as well as a selected name that matches no mixer or
            // whose line could not be obtained.
            if (microphone == null) {
                microphone = (TargetDataLine) AudioSystem.getLine(info);
            }

            microphone.open(format);
            microphone.start();
            recording = true;

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String mobType = this.currentMobType;
            String uuid = this.currentUUID;
            String event = this.currentEvent;

            recordingThread = new Thread(() -> {
                byte[] buffer = new byte[512];
                while (recording) {
                    // read blocks until the 512-byte buffer fills, so the flag is checked about
                    // every 11.6 ms (256 samples at 22050 Hz).
                    int bytesRead = microphone.read(buffer, 0, buffer.length);
                    out.write(buffer, 0, bytesRead);
                    currentLevel = calculateLevel(buffer, bytesRead);
                }
                // The line is stopped, closed and cleared on this thread before saving; this is
                // what stopRecording's join waits for.
                microphone.stop();
                microphone.close();
                microphone = null;
                saveAudio(out.toByteArray(), format, mobType, uuid, event);
            });
            recordingThread.setDaemon(true);
            recordingThread.start();

        } catch (LineUnavailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits until the take is saved and its line closed, so a recording started right after this
     * gets a line of its own.
     */
    public void stopRecording() {
        recording = false;
        if (recordingThread != null) {
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        currentLevel = 0f;
    }

    public boolean isRecording() { return recording; }
    public float getCurrentLevel() { return currentLevel; }

    private float calculateLevel(byte[] buffer, int bytesRead) {
        long sum = 0;
        for (int i = 0; i < bytesRead - 1; i += 2) {
            // Rebuilds each little-endian sample: the shifted high byte keeps the sign and the low
            // byte is masked to unsigned, so bytes 0x00, 0xC0 give -16384.
            short sample = (short)((buffer[i + 1] << 8) | (buffer[i] & 0xFF));
            sum += Math.abs(sample);
        }
        // Mean absolute amplitude scaled to 0..1: samples 16384 and -16384 sum to 32768 over 2
        // samples, and 16384 / 32768 = 0.5; the result is capped at 1.0.
        return Math.min((float) sum / (bytesRead / 2) / 32768f, 1.0f);
    }

    private void saveAudio(byte[] data, AudioFormat format, String mobType, String uuid, String event) {
        try {
            Path dir = Path.of("mobvoice_sounds");
            Files.createDirectories(dir);


            String fileName;
            // An event name wins over a uuid, giving minecraft_pig_hurt.wav for "minecraft:pig"
            // and "hurt"; with neither, the file is minecraft_pig.wav.
            if (event != null) {
                fileName = mobType.replace(":", "_") + "_" + event + ".wav";
            } else if (uuid != null) {
                fileName = mobType.replace(":", "_") + "_" + uuid + ".wav";
            } else {
                fileName = mobType.replace(":", "_") + ".wav";
            }

            Path filePath = dir.resolve(fileName);
            AudioInputStream ais = new AudioInputStream(
                    new ByteArrayInputStream(data), format, data.length / format.getFrameSize());
            AudioSystem.write(ais, AudioFileFormat.Type.WAVE, filePath.toFile());

            SollaVexClient.refreshAudioSets();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next start; the name must equal a Mixer.Info name exactly, as listed by
     * getAvailableMicrophones.
     */
    public void setMixer(String mixerName) { this.selectedMixerName = mixerName; }

    public static List<String> getAvailableMicrophones() {
        List<String> names = new ArrayList<>();
        AudioFormat format = new AudioFormat(22050, 16, 1, true, false);
        DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);
        for (Mixer.Info mixerInfo : AudioSystem.getMixerInfo()) {
            if (AudioSystem.getMixer(mixerInfo).isLineSupported(info))
                names.add(mixerInfo.getName());
        }
        return names;
    }

    private TargetDataLine getLineFromMixer(String mixerName, DataLine.Info info, AudioFormat format) {
        for (Mixer.Info mixerInfo : AudioSystem.getMixerInfo()) {
            // Tries each mixer whose name is equal; if its line is unavailable the error is
            // printed and the search continues, ending in null when none works.
            if (mixerInfo.getName().equals(mixerName)) {
                try {
                    return (TargetDataLine) AudioSystem.getMixer(mixerInfo).getLine(info);
                } catch (LineUnavailableException e) { e.printStackTrace(); }
            }
        }
        return null;
    }
}
