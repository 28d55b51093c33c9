/*
 * Checks that quitting the client deletes every OpenAL source the mod holds and empties its map of
 * playing sources.
 */
package com.sollavex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

class StopTest extends GameTest {

    @BeforeAll
    static void start() throws Exception {
        boot("zombie_hurt.wav");
    }

    @Test
    void stoppingFreesEverySource() throws Exception {
        SollaVex.pendingEventPlay.add("zombie|hurt|0|64|0");
        run("tick 1");
        int source = sources().get("zombie_hurt");
        // Registered after the mod's listener, so it looks while the device is still open.
        boolean[] freed = new boolean[1];
        // A one-element array lets the lambda report back, since it can capture only effectively
        // final locals.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> freed[0] = !AL10.alIsSource(source));
        run("quit");
        assertTrue(freed[0]);
        assertTrue(sources().isEmpty());
    }
}
