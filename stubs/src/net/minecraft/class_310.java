package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCCapabilities;

/**
 * Stand-in for Minecraft's MinecraftClient (class_310): the single client, with a world, a player,
 * the crosshair target, the options, the open screen and a paused flag; the player starts at
 * (0, 64, 0). Like the game's sound engine it opens the default OpenAL device and makes a context
 * current at start, and closes them at stop.
 */
public class class_310 {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;

    private static class_310 instance;

    public class_638 field_1687 = new class_638();
    public class_746 field_1724;
    public class_239 field_1765;
    public final class_315 field_1690 = new class_315();
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private boolean paused;
    private final long alDevice;
    private final long alContext;

    public class_310() {
        instance = this;
        field_1724 = new class_746(class_7923.field_41177.get(class_2960.parse("player")));
        field_1724.setPosition(0, 64, 0);
        field_1687.addEntity(field_1724);

        alDevice = ALC10.alcOpenDevice((ByteBuffer) null);
        if (alDevice == 0) throw new IllegalStateException("no OpenAL device");
        ALCCapabilities capabilities = ALC.createCapabilities(alDevice);
        alContext = ALC10.alcCreateContext(alDevice, (IntBuffer) null);
        ALC10.alcMakeContextCurrent(alContext);
        AL.createCapabilities(capabilities);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public boolean method_1493() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Removes the old screen, then sets up the new one with this client and the window size. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    /** Fires END_CLIENT_TICK, then ticks the open screen. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (field_1755 != null) field_1755.method_25393();
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
        ALC10.alcMakeContextCurrent(0);
        ALC10.alcDestroyContext(alContext);
        ALC10.alcCloseDevice(alDevice);
    }
}
