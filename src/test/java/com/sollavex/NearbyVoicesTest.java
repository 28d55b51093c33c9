/*
 * Checks that recorded mobs speak on their own from where they stand, with a cooldown that is
 * longer for the mob further away. The sources map shows which voices played.
 */
package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

class NearbyVoicesTest extends GameTest {

    @BeforeAll
    static void start() throws Exception {
        boot("minecraft_zombie.wav", "minecraft_ghast.wav");
    }

    @Test
    void nearbyMobsSpeakWhereTheyStandAfterTheirCooldown() throws Exception {
        String own = "minecraft:zombie_" + uuid(run("spawn minecraft:zombie 4 64 0"));
        // Saving this zombie's own recording, from microphone b, keys its source by type and UUID
        // instead of the type alone.
        writeWav(SOUNDS.resolve(own.replace(":", "_") + ".wav"), MIC_B);
        run("spawn minecraft:zombie 0 64 12", "spawn minecraft:cow 3 64 0", "spawn minecraft:ghast 14 64 14");

        run("tick 10");
        Map<String, Integer> sources = sources();
        // Only the two zombies get sources: the cow has no recording, and the ghast, though
        // minecraft_ghast.wav exists, plays none.
        assertEquals(Set.of(own, "minecraft:zombie"), sources.keySet());
        int near = sources.get(own);
        int far = sources.get("minecraft:zombie");
        assertEquals(AL10.AL_PLAYING, state(near));
        assertArrayEquals(new float[] {4, 64, 0}, position(near));
        assertArrayEquals(new float[] {0, 64, 12}, position(far));

        // The two-second voices end and are not played again within 8 s.
        run("tick 60");
        assertEquals(AL10.AL_STOPPED, state(sources().get(own)));
        assertEquals(AL10.AL_STOPPED, state(sources().get("minecraft:zombie")));

        // Past 8 s the near one speaks again; the one 12 blocks away waits for 12 s.
        run("tick 120");
        // By now 190 ticks, 9.5 s at 20 ticks a second, have passed: past 8 s but short of 12 s.
        assertEquals(AL10.AL_PLAYING, state(sources().get(own)));
        assertEquals(AL10.AL_STOPPED, state(sources().get("minecraft:zombie")));
    }
}
