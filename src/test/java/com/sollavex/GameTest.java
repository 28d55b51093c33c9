package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollavex.client.OpenALPlayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.AfterAll;
import org.lwjgl.openal.AL10;

import stubs.StandInGame;

/**
 * Boots the stand-in game with the mod in a clean game folder (the working directory), with the
 * stand-in microphones a.wav and b.wav, each two seconds of its own tone. Each test class boots
 * once, in a JVM of its own.
 */
public abstract class GameTest {
    protected static final Path SOUNDS = Path.of("mobvoice_sounds");
    protected static final Path CONFIG = Path.of("config", "sollavex.json");
    protected static StandInGame game;
    protected static final byte[] MIC_A = tone(440);
    protected static final byte[] MIC_B = tone(660);

    /** Boots the game once the named recordings, copies of microphone a, lie in the game folder. */
    protected static void boot(String... recordings) throws Exception {
        for (Path dir : new Path[] {SOUNDS, CONFIG.getParent()}) {
            if (Files.exists(dir)) {
                try (Stream<Path> files = Files.walk(dir)) {
                    // Reverse order deletes files before their folders, which must be empty to go.
                    files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
        writeWav(Path.of("a.wav"), MIC_A);
        writeWav(Path.of("b.wav"), MIC_B);
        // Separated with the platform's path separator, as a class path is.
        System.setProperty("standin.microphones", "a.wav" + File.pathSeparator + "b.wav");
        for (String recording : recordings) {
            writeWav(SOUNDS.resolve(recording), MIC_A);
        }
        game = new StandInGame();
    }

    @AfterAll
    static void quit() {
        game.run("quit");
    }

    /** The UUID that a spawn command printed. */
    protected static String uuid(String spawned) {
        // The UUID is the third word printed.
        return spawned.trim().split(" ")[2];
    }

    protected static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) {
            out.append(game.run(command));
        }
        return out.toString();
    }

    private static byte[] tone(int hz) {
        // 22050 samples a second, 2 bytes each, for 2 seconds: 88200 bytes.
        byte[] pcm = new byte[22050 * 2 * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * hz * i / 22050));
            // Little-endian, low byte first, to match the format's bigEndian false.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    protected static void writeWav(Path path, byte[] pcm) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        AudioFormat format = new AudioFormat(22050, 16, 1, true, false);
        // The frame count is bytes / 2, since each 16-bit mono frame is two bytes.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 2),
                AudioFileFormat.Type.WAVE, path.toFile());
    }

    /** Asserts that the recording starts with the microphone's samples, and holds some. */
    protected static void assertRecordedFrom(byte[] mic, Path recording) throws Exception {
        assertTrue(Files.exists(recording), recording + " was not written");
        byte[] pcm;
        try (AudioInputStream in = AudioSystem.getAudioInputStream(recording.toFile())) {
            pcm = in.readAllBytes();
        }
        // Only the shorter length is compared, since a take may be shorter or longer than the
        // microphone's two seconds.
        int n = Math.min(pcm.length, mic.length);
        // 4000 bytes is 2000 samples, about 0.09 s.
        assertTrue(n > 4000, "only " + n + " bytes recorded");
        assertArrayEquals(Arrays.copyOf(mic, n), Arrays.copyOf(pcm, n));
    }

    /** The OpenAL sources that the mod is playing, by key. */
    @SuppressWarnings("unchecked")
    protected static Map<String, Integer> sources() throws Exception {
        // Read by reflection; renaming activeSources in OpenALPlayer breaks every test that calls
        // this.
        Field field = OpenALPlayer.class.getDeclaredField("activeSources");
        field.setAccessible(true);
        return (Map<String, Integer>) field.get(null);
    }

    protected static int state(int source) {
        return AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE);
    }

    protected static float[] position(int source) {
        float[] xyz = new float[3];
        AL10.alGetSourcefv(source, AL10.AL_POSITION, xyz);
        return xyz;
    }
}
