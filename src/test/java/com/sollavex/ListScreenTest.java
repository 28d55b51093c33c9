/*
 * Walks the recordings list that key L opens: its rows in sorted order, an alias typed for a local
 * recording and saved to aliases.json, and deletes with and without the confirm popup. It also
 * reads an option through blur(), which reads 0 while the list is open and 5 after closing. A
 * second test checks that reloading the list leaves no file descriptors open.
 */
package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ListScreenTest extends GameTest {
    private static final String ID = "0f1e2d3c-4b5a-4978-8695-a4b3c2d1e0f9";

    @BeforeAll
    static void start() throws Exception {
        boot("minecraft_zombie.wav", "minecraft_cave_spider.wav", "minecraft_cave_spider_" + ID + ".wav");
    }

    /**
     * Reads one option value through the client's options field; the first test expects 0 while
     * the list is open and 5 after esc.
     */
    private static int blur() {
        return game.client().field_1690.method_57702().method_41753();
    }

    @Test
    void listShowsNamesAndDeletesRecordings() throws Exception {
        assertEquals("screen: MobVoiceListScreen\n", run("key L", "tick 1"));
        assertEquals(0, blur());
        String list = run("screen");
        assertTrue(list.contains("\nminecraft:cave_spider\nminecraft:zombie\n"));
        assertTrue(list.startsWith("<background>\n") && !list.substring(1).contains("<background>"));

        // The field keeps its focus past the list's two-second reload.
        run("click Local", "click Alias", "type Spi", "tick 45", "type dey");
        // 45 ticks, about 2.25 s at 20 ticks a second, outlast the reload, yet the second half of
        // the name reaches the same field, saved under the type and UUID.
        assertTrue(Files.readString(SOUNDS.resolve("aliases.json")).contains("\"minecraft:cave_spider_" + ID + "\": \"Spidey\""));
        String shown = run("screen");
        assertTrue(shown.contains("\nminecraft:cave_spider (0f1e2d3c...)  Alias: Spidey\n") && shown.contains("\n[text field: Spidey_]\n"));

        run("click Global", "click ✖ 1");
        assertTrue(run("screen").contains("\nDelete this recording?\nminecraft:cave_spider\n"));
        String afterConfirm = run("click Confirm", "screen");
        assertFalse(Files.exists(SOUNDS.resolve("minecraft_cave_spider.wav")));
        assertFalse(afterConfirm.contains("[Confirm]") || afterConfirm.contains("[Cancel]"));

        // With "don't ask again" ticked, the next delete goes through without the popup.
        run("click ✖ 1", "click ☐ Don't ask again", "click Confirm");
        assertFalse(Files.exists(SOUNDS.resolve("minecraft_zombie.wav")));
        // Row 1 of the Local tab is the cave spider's own take, deleted at once, since the
        // don't-ask choice made on the Global tab still holds.
        assertFalse(run("click Local", "click ✖ 1", "screen").contains("[Confirm]"));
        assertFalse(Files.exists(SOUNDS.resolve("minecraft_cave_spider_" + ID + ".wav")));

        assertEquals("screen: none\n", run("esc"));
        assertEquals(5, blur());
    }

    @Test
    void reloadingTheListLeavesNoFolderOpen() throws Exception {
        run("key L", "tick 1");
        // Counts entries of /proc/self/fd, so the check needs Linux; the 20 reloads may add at
        // most 4 descriptors.
        long before = openFiles();
        for (int i = 0; i < 20; i++) {
            run("click Global");
        }
        long after = openFiles();
        run("esc");
        assertTrue(after < before + 5, "open files went from " + before + " to " + after);
    }

    private static long openFiles() throws IOException {
        try (Stream<Path> files = Files.list(Path.of("/proc/self/fd"))) {
            return files.count();
        }
    }
}
