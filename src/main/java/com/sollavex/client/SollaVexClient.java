/*
 * Client entry point that drives all playback from an end-of-tick callback. Once a player and
 * world exist, each tick it pauses or resumes OpenAL sources when the game's pause state changes.
 * It then moves the listener, drains the event queue filled by the mixins, and opens screens on
 * key presses. Every tenth unpaused tick it scans for nearby mobs to voice. refreshAudioSets
 * rebuilds the two shared name sets from the WAV files in mobvoice_sounds, and those sets decide
 * which mobs and events get sounds; when the client stops, all OpenAL and AudioPlayer resources
 * are closed.
 */
package com.sollavex.client;

import com.sollavex.SollaVex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class SollaVexClient implements ClientModInitializer {

    /**
     * Radius of the proximity scan; mobs within NEAR_DISTANCE replay after 8 s, and farther ones
     * up to MAX_DISTANCE replay after 12 s.
     */
    private static final double MAX_DISTANCE = 16.0;
    private static final double NEAR_DISTANCE = 8.0;
    private static final long COOLDOWN_NEAR_MS = 8000;
    private static final long COOLDOWN_FAR_MS = 12000;

    /**
     * Last start time in milliseconds per play key, built with the same rule as
     * OpenALPlayer.playForMob so the cooldown and the sound slot share one key.
     */
    private final Map<String, Long> lastPlayedTime = new HashMap<>();
    private int tickCounter = 0;

    /**
     * Pause state from the previous tick, so pauseAll and resumeAll run once per change instead of
     * on every tick.
     */
    private boolean wasPaused = false;

    @Override
    public void onInitializeClient() {
        SollaVex.LOGGER.info("MobVoice Core cliente cargado correctamente.");

        KeyBindings.register();
        // Fills the name sets before the first tick so the mixins can check them from the start.
        refreshAudioSets();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null || client.field_1687 == null) return;

            boolean isPaused = client.method_1493();
            if (isPaused && !wasPaused) {
                OpenALPlayer.pauseAll();
            } else if (!isPaused && wasPaused) {
                OpenALPlayer.resumeAll();
            }
            wasPaused = isPaused;
            // While paused nothing below runs, so queued events wait and all play on the first
            // unpaused tick.
            if (isPaused) return;

            OpenALPlayer.updateListenerPosition();

            // Queued entries have the form "mobType|event|x|y|z"
            String pending;
            // Entries that do not split into exactly five parts are dropped; a non-numeric
            // coordinate makes parseDouble throw.
            while ((pending = SollaVex.pendingEventPlay.poll()) != null) {
                String[] parts = pending.split("\\|");
                if (parts.length == 5) {
                    String mobType = parts[0];
                    String event = parts[1];
                    double x = Double.parseDouble(parts[2]);
                    double y = Double.parseDouble(parts[3]);
                    double z = Double.parseDouble(parts[4]);
                    AudioPlayer.playEventAudio(mobType, event, new class_243(x, y, z));
                }
            }

            if (KeyBindings.OPEN_MOB_VOICE.method_1436()) {
                // Opens the per-mob screen only when the crosshair hit is an entity that is a
                // class_1309 and not a class_1657.
                if (client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1331) {
                    class_3966 entityHit = (class_3966) client.field_1765;
                    class_1297 entity = entityHit.method_17782();
                    if (entity instanceof class_1309 && !(entity instanceof class_1657)) {
                        String mobType = class_7923.field_41177.method_10221(entity.method_5864()).toString();
                        String uuid = entity.method_5845();
                        class_310.method_1551().method_1507(new MobVoiceScreen(mobType, uuid, (class_1309) entity));
                    }
                }
            }

            if (KeyBindings.OPEN_SOUND_LIST.method_1436()) {
                class_310.method_1551().method_1507(new MobVoiceListScreen());
            }

            tickCounter++;
            // Runs the scan every tenth unpaused tick; paused ticks return early and are not
            // counted.
            if (tickCounter >= 10) {
                tickCounter = 0;
                checkNearbyMobs(client);
            }
        });

        // Frees every OpenAL source and buffer still held when the client stops.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            OpenALPlayer.closeAll();
            AudioPlayer.closeAll();
        });
    }

    private void checkNearbyMobs(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) return;

        // The box extends MAX_DISTANCE on each side of the player's box, so its corners reach
        // beyond 16; the distance check below trims those mobs.
        class_238 searchBox = client.field_1724.method_5829().method_1014(MAX_DISTANCE);
        List<class_1309> nearbyMobs = client.field_1687.method_8390(
                class_1309.class, searchBox,
                e -> !(e instanceof class_1657) && e.method_5805()
        );

        if (nearbyMobs.isEmpty()) return;

        long now = System.currentTimeMillis();

        for (class_1309 mob : nearbyMobs) {
            String mobType = class_7923.field_41177.method_10221(mob.method_5864()).toString();
            String uuid = mob.method_5845();

            if (!AudioPlayer.hasAudioFor(mobType, uuid)) continue;

            double distance = client.field_1724.method_5739(mob);
            if (distance > MAX_DISTANCE) continue;

            String playKey = AudioPlayer.hasLocalAudio(mobType, uuid) ? mobType + "_" + uuid : mobType;
            long cooldown = distance <= NEAR_DISTANCE ? COOLDOWN_NEAR_MS : COOLDOWN_FAR_MS;
            // A key that has never played defaults to 0 and always passes. Example: at distance 6
            // the cooldown is 8000 ms, so a key last played 5000 ms ago is skipped; at distance 12
            // the key needs 12000 ms.
            if (now - lastPlayedTime.getOrDefault(playKey, 0L) < cooldown) continue;

            // The time is stored before playing, so a failed load still starts the cooldown.
            lastPlayedTime.put(playKey, now);
            OpenALPlayer.playForMob(mobType, uuid, mob.method_19538());
        }
    }

    public static void refreshAudioSets() {
        // Both sets are cleared first so deleted files stop counting; if the folder is missing,
        // the sets stay empty.
        SollaVex.mobsWithAudio.clear();
        SollaVex.eventAudios.clear();

        Path dir = Path.of("mobvoice_sounds");
        if (!Files.exists(dir)) return;

        try (Stream<Path> files = Files.list(dir)) {
            files.forEach(file -> {
                String name = file.getFileName().toString();
                if (!name.endsWith(".wav")) return;

                String base = name.replace(".wav", "");

                // Example: zombie_hurt.wav adds zombie_hurt to the event set, while
                // minecraft_zombie.wav adds minecraft:zombie to the mob set because only the first
                // underscore becomes a colon.
                if (base.endsWith("_hurt") || base.endsWith("_death") || base.endsWith("_explosion")) {
                    SollaVex.eventAudios.add(base);
                } else {
                    SollaVex.mobsWithAudio.add(base.replaceFirst("_", ":"));
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
