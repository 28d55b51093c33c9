package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EventsTabTest extends GameTest {

    @BeforeAll
    static void start() throws Exception {
        boot();
    }

    private static int count(String screen, String button) {
        // Quoted so the brackets are not read as a regex; the limit -1 keeps trailing empty
        // pieces, so a button at the very end still counts.
        return screen.split(java.util.regex.Pattern.quote(button), -1).length - 1;
    }

    @Test
    void recordsAndDeletesAnEventVoice() throws Exception {
        // Rows bee, cave_spider, cow, creeper, ghast, skeleton, zombie (the MISC types are left
        // out): hurt and death each, and explosion for the creeper alone.
        String tab = run("key L", "tick 1", "click Events", "screen");
        assertEquals(15, count(tab, "[⏺]"));

        // The 14th is zombie's hurt; the take stops by itself after 3 s.
        run("click ⏺ 14", "tick 64");
        Path hurt = SOUNDS.resolve("zombie_hurt.wav");
        assertRecordedFrom(MIC_A, hurt);
        assertTrue(SollaVex.eventAudios.contains("zombie_hurt"));
        assertEquals(0, count(run("screen"), "[⏹]"));

        run("click ✖", "click Confirm");
        assertFalse(Files.exists(hurt));
        assertFalse(SollaVex.eventAudios.contains("zombie_hurt"));
    }
}
