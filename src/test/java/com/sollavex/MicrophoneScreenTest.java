package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MicrophoneScreenTest extends GameTest {

    @BeforeAll
    static void start() throws Exception {
        boot();
    }

    @Test
    void arrowsPickTheMicrophoneThatRecords() throws Exception {
        run("spawn minecraft:zombie 4 64 0", "look 1", "key V", "tick 1", "click Microphone");
        assertTrue(run("click ◀", "screen").contains("Stand-in microphone a.wav\n"));
        assertFalse(Files.exists(CONFIG));

        assertTrue(run("click ▶", "click ▶", "screen").contains("Stand-in microphone b.wav\n"));
        assertTrue(Files.readString(CONFIG).contains("\"selectedMicrophone\": \"Stand-in microphone b.wav\""));

        run("click Close", "click ⏺ 1", "tick 6", "click ⏹");
        assertRecordedFrom(MIC_B, SOUNDS.resolve("minecraft_zombie.wav"));
    }
}
