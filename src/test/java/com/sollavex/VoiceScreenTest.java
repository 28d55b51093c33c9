/*
 * Drives the voice screen for one zombie: two takes, playback of the mob's own voice at its
 * position, a trip to the microphone screen and back, the theme switch saved to the config, and a
 * take saved when the screen closes.
 */
package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

class VoiceScreenTest extends GameTest {

    @BeforeAll
    static void start() throws Exception {
        boot();
    }

    @Test
    void recordsPlaysAndSetsUpFromTheVoiceScreen() throws Exception {
        String uuid = uuid(run("spawn minecraft:zombie 4 64 0"));
        run("look 1", "key V", "tick 1");
        // Starting this mob's take stops the global one.
        run("click ⏺ 1", "tick 6", "click ⏺", "tick 6", "click ⏹");
        // After the first click the global row shows ⏹, so the bare ⏺ is the local row's and the
        // bare ⏹ stops that take; six ticks keep each take far inside the 3000 ms limit.
        assertRecordedFrom(MIC_A, SOUNDS.resolve("minecraft_zombie.wav"));
        assertRecordedFrom(MIC_A, SOUNDS.resolve("minecraft_zombie_" + uuid + ".wav"));
        assertTrue(SollaVex.mobsWithAudio.contains("minecraft:zombie_" + uuid));
        assertTrue(run("screen").contains("Every mob of this type: recorded\nThis mob only: recorded\n"));

        // The second ▶ belongs to the local row, so the source is keyed by type and UUID.
        run("click ▶ 2");
        int source = sources().get("minecraft:zombie_" + uuid);
        assertEquals(AL10.AL_PLAYING, state(source));
        assertArrayEquals(new float[] {4, 64, 0}, position(source));

        assertEquals("screen: MobVoiceConfigScreen\n", run("click Microphone"));
        assertEquals("screen: MobVoiceScreen\n", run("click Close"));
        run("click Light / Dark");
        assertTrue(Files.readString(CONFIG).contains("\"darkMode\": true"));

        // Closing stops the running take, which is saved.
        Files.delete(SOUNDS.resolve("minecraft_zombie.wav"));
        assertEquals("screen: none\n", run("click ⏺ 1", "tick 4", "click Close"));
        assertRecordedFrom(MIC_A, SOUNDS.resolve("minecraft_zombie.wav"));
    }
}
