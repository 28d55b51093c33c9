/*
 * Checks that the microphone picked with the config screen's arrows is saved to the settings file
 * and is the one the voice screen then records from, starting from a settings file that holds
 * broken JSON.
 */
package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MicrophoneScreenTest extends GameTest {

    @BeforeAll
    static void start() throws Exception {
        boot();
        // boot() wiped the config folder, so it is made again before the truncated JSON goes in.
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{\"darkMode\": tru");
    }

    @Test
    void arrowsPickTheMicrophoneThatRecords() throws Exception {
        // A broken settings file gives the defaults and stays as it is until a setting changes.
        run("spawn minecraft:zombie 4 64 0", "look 1", "key V", "tick 1", "click Microphone");
        String shown = run("click ◀", "screen");
        assertTrue(shown.contains("Stand-in microphone a.wav\n"));
        assertEquals("{\"darkMode\": tru", Files.readString(CONFIG));
        // The background is drawn once, under the panel.
        assertTrue(shown.startsWith("<background>\n⚙ MobVoice Config\n") && !shown.substring(1).contains("<background>"));

        assertTrue(run("click ▶", "click ▶", "screen").contains("Stand-in microphone b.wav\n"));
        assertTrue(Files.readString(CONFIG).contains("\"selectedMicrophone\": \"Stand-in microphone b.wav\""));

        // The first ⏺ is the global voice's, so the take lands in minecraft_zombie.wav and must
        // hold microphone b's tone.
        run("click Close", "click ⏺ 1", "tick 6", "click ⏹");
        assertRecordedFrom(MIC_B, SOUNDS.resolve("minecraft_zombie.wav"));
    }
}
