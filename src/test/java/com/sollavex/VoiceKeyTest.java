/*
 * Checks that key V opens the voice screen only while the player looks at a mob, and what that
 * screen draws first.
 */
package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VoiceKeyTest extends GameTest {

    @BeforeAll
    static void start() throws Exception {
        boot();
    }

    @Test
    void vOpensTheVoiceScreenOnlyForAMobInSight() {
        String bee = uuid(run("spawn minecraft:bee 2 64 0"));
        run("spawn minecraft:player 3 64 0");
        // look 2 aims at the player spawned second and look none at nothing; neither opens a
        // screen.
        assertEquals("", run("look 2", "key V", "tick 1"));
        assertEquals("", run("look none", "key V", "tick 1"));
        assertEquals("screen: MobVoiceScreen\n", run("look 1", "key V", "tick 1"));
        assertTrue(run("screen").startsWith("<background>\nminecraft:bee\n" + bee.substring(0, 8) + "...\n<entity minecraft:bee size 25>\n"));
    }
}
