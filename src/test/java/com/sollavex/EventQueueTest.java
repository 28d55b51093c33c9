/*
 * Drives the mod's queue of pending event sounds through tick, pause and resume commands, then
 * reads the state and position of the OpenAL source each entry starts. Both tests share one booted
 * game.
 */
package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

class EventQueueTest extends GameTest {

    @BeforeAll
    static void start() throws Exception {
        boot("zombie_hurt.wav", "creeper_explosion.wav");
    }

    @Test
    void queuedEventPlaysWhereItHappenedOnTheNextTick() throws Exception {
        // Entries read type|event|x|y|z, and the source's position comes back as those three
        // numbers; the creeper entry, one field short, is still taken off the queue.
        SollaVex.pendingEventPlay.add("zombie|hurt|1.5|64|-2");
        SollaVex.pendingEventPlay.add("creeper|explosion|1|2");
        run("tick 1");
        assertTrue(SollaVex.pendingEventPlay.isEmpty());
        int source = sources().get("zombie_hurt");
        assertEquals(AL10.AL_PLAYING, state(source));
        assertArrayEquals(new float[] {1.5f, 64, -2}, position(source));
    }

    @Test
    void pauseHoldsSourcesAndQueuedEventsUntilResume() throws Exception {
        SollaVex.pendingEventPlay.add("zombie|hurt|0|64|0");
        run("tick 1");
        int hurt = sources().get("zombie_hurt");
        SollaVex.pendingEventPlay.add("creeper|explosion|2|64|2");
        run("pause", "tick 2");
        assertEquals(AL10.AL_PAUSED, state(hurt));
        // The creeper entry queued after the first tick stays put through both paused ticks.
        assertEquals(1, SollaVex.pendingEventPlay.size());

        run("resume", "tick 1");
        assertEquals(AL10.AL_PLAYING, state(hurt));
        assertEquals(AL10.AL_PLAYING, state(sources().get("creeper_explosion")));
    }
}
