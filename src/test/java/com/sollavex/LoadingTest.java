/*
 * Checks what the mod sets up at load: its two key bindings, in registration order with default
 * codes, and the recordings in the sound folder sorted into mob voices and event sounds.
 */
package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadingTest extends GameTest {
    private static final String ID = "0f1e2d3c-4b5a-4978-8695-a4b3c2d1e0f9";

    @BeforeAll
    static void start() throws Exception {
        boot("minecraft_zombie.wav", "minecraft_cave_spider_" + ID + ".wav", "zombie_hurt.wav");
    }

    @Test
    void loadingRegistersTheKeysAndReadsTheRecordings() {
        assertEquals(List.of("key.sollavex.open_hud 86", "key.sollavex.open_list 76"),
                KeyBindingHelper.registered().stream().map(k -> k.getTranslationKey() + " " + k.getDefaultKeyCode()).toList());
        // minecraft_ files lose .wav and that prefix's underscore becomes a colon; zombie_hurt,
        // lacking the prefix, lands only in eventAudios.
        assertEquals(Set.of("minecraft:zombie", "minecraft:cave_spider_" + ID), SollaVex.mobsWithAudio);
        assertEquals(Set.of("zombie_hurt"), SollaVex.eventAudios);
    }
}
