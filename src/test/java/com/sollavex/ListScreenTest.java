package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ListScreenTest extends GameTest {
    private static final String ID = "0f1e2d3c-4b5a-4978-8695-a4b3c2d1e0f9";

    @BeforeAll
    static void start() throws Exception {
        boot("minecraft_zombie.wav", "minecraft_cave_spider.wav", "minecraft_cave_spider_" + ID + ".wav");
    }

    private static int blur() {
        return game.client().field_1690.method_57702().method_41753();
    }

    @Test
    void listShowsNamesAndDeletesRecordings() throws Exception {
        assertEquals("screen: MobVoiceListScreen\n", run("key L", "tick 1"));
        assertEquals(0, blur());
        assertTrue(run("screen").contains("\nminecraft:cave_spider\nminecraft:zombie\n"));

        run("click Local", "type Spidey");
        assertTrue(Files.readString(SOUNDS.resolve("aliases.json")).contains("\"minecraft:cave_spider_" + ID + "\": \"Spidey\""));
        assertTrue(run("screen").contains("\nminecraft:cave_spider (0f1e2d3c...)  Alias: Spidey\n"));

        run("click Global", "click ✖ 1");
        assertTrue(run("screen").contains("\nDelete this recording?\nminecraft:cave_spider\n"));
        String afterConfirm = run("click Confirm", "screen");
        assertFalse(Files.exists(SOUNDS.resolve("minecraft_cave_spider.wav")));
        assertFalse(afterConfirm.contains("[Confirm]") || afterConfirm.contains("[Cancel]"));

        // With "don't ask again" ticked, the next delete goes through without the popup.
        run("click ✖ 1", "click ☐ Don't ask again", "click Confirm");
        assertFalse(Files.exists(SOUNDS.resolve("minecraft_zombie.wav")));
        assertFalse(run("click Local", "click ✖ 1", "screen").contains("[Confirm]"));
        assertFalse(Files.exists(SOUNDS.resolve("minecraft_cave_spider_" + ID + ".wav")));

        assertEquals("screen: none\n", run("esc"));
        assertEquals(5, blur());
    }
}
