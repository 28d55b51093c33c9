/*
 * Lists the recorded WAV files in the mobvoice_sounds folder and lets the user play, record or
 * delete them. A second tab does the same for hurt, death and creeper explosion sounds of each
 * registered type. method_25426 loads aliases, idle entries and the event list, then calls
 * buildWidgets. Every later action changes a field and calls buildWidgets again, which clears all
 * controls and recreates them from that state. method_25394 draws rows and popups by recomputing
 * the same layout numbers, so geometry changes must be made in both places. One AudioRecorder and
 * one set of recording fields serve both tabs, so only one recording runs at a time.
 */
package com.sollavex.client;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1311;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class MobVoiceListScreen extends class_437 {

    private int mainTab = 0; // 0 = Sonidos idle, 1 = Eventos
    private int subTab = 0; // 0 = Global, 1 = Locales
    /**
     * Holds only the current sub-tab's entries, because loadIdleEntries filters on subTab. They
     * are sorted by mobType.
     */
    private List<MobEntry> idleEntries = new ArrayList<>();
    /**
     * Holds registry id paths without a namespace. It is filled once in method_25426 and is not
     * reloaded from disk.
     */
    private List<String> eventMobList = new ArrayList<>();
    /**
     * Index of the first visible row, shared by both tabs. Tab switches reset it to 0, and
     * method_25401 keeps it within 0..total-10.
     */
    private int scrollOffset = 0;
    private static final int ROW_HEIGHT = 22;
    private static final int VISIBLE_ROWS = 10;

    /**
     * While pendingDeleteIdle or pendingDeleteEventMob is non-null, buildWidgets adds the confirm
     * popup and method_25394 draws it.
     */
    private MobEntry pendingDeleteIdle = null;
    private String pendingDeleteEventMob = null;
    private String pendingDeleteEvent = null;
    /**
     * dontAskAgain is the popup checkbox state. confirmDelete turns it into skipConfirm, which
     * stays true for the rest of this screen instance and is not written anywhere.
     */
    private boolean dontAskAgain = false;
    private boolean skipConfirm = false;

    /**
     * While isRecording is true, either recordingIdleEntry or the recordingEventMob/recordingEvent
     * pair names the target; the other side is kept null.
     */
    private MobEntry recordingIdleEntry = null;
    private String recordingEventMob = null;
    private String recordingEvent = null;
    private boolean isRecording = false;
    private long recordingStart = 0;
    /**
     * method_25393 stops a recording once it is this old, and the progress bars scale their width
     * against it.
     */
    private static final int MAX_RECORD_MS = 3000;

    private final AudioRecorder recorder = new AudioRecorder();
    /**
     * Holds the option value read in method_25426 before it is set to 0; method_25419 writes it
     * back.
     */
    private float previousBlur;
    private long lastRefresh = 0;
    private static final long REFRESH_INTERVAL_MS = 2000;

    /**
     * Keyed by MobEntry.key(). Loaded from aliases.json, and the whole map is saved again on every
     * text change.
     */
    private Map<String, String> aliases = new HashMap<>();
    /**
     * Recreated on each buildWidgets call. Only method_25393 reads it, to see whether a field has
     * focus.
     */
    private Map<String, class_342> aliasFields = new HashMap<>();

    private boolean showMicSelector = false;
    private List<String> microphones = new ArrayList<>();
    /**
     * Starts at the saved microphone's position when it is in the list, otherwise 0.
     */
    private int micIndex = 0;

    @Environment(EnvType.CLIENT)
    private record MobEntry(String mobType, String uuid, boolean isLocal) {
        String key() {
            return uuid != null ? mobType + "_" + uuid : mobType;
        }

        String displayName(Map<String, String> aliases) {
            String alias = aliases.get(key());
            return alias != null && !alias.isEmpty()
                    ? mobType + (uuid != null ? " (" + uuid.substring(0, 8) + "...)" : "") + "  Alias: " + alias
                    : mobType + (uuid != null ? " (" + uuid.substring(0, 8) + "...)" : "");
        }
    }

    public MobVoiceListScreen() {
        super(class_2561.method_43470("MobVoice - Sonidos"));
    }

    @Override
    protected void method_25426() {
        // The value is saved before it is overwritten so method_25419 can restore it.
        previousBlur = class_310.method_1551().field_1690.method_57702().method_41753().floatValue();
        class_310.method_1551().field_1690.method_57702().method_41748(0);

        // The saved mic goes to the recorder even when it is missing from the list; micIndex then
        // stays 0.
        String savedMic = MobVoiceConfig.get().getSelectedMicrophone();
        if (savedMic != null) {
            recorder.setMixer(savedMic);
        }
        microphones = AudioRecorder.getAvailableMicrophones();
        if (savedMic != null) {
            int idx = microphones.indexOf(savedMic);
            if (idx >= 0)
                micIndex = idx;
        }

        // Aliases load first because displayName reads them; buildWidgets runs last because it
        // reads all three lists.
        loadAliases();
        loadIdleEntries();
        loadEventMobList();
        buildWidgets();
    }

    /**
     * Expects a JSON object whose values are all strings. Any read or parse error is printed, and
     * the entries put before it are kept.
     */
    private void loadAliases() {
        try {
            Path path = Path.of("mobvoice_sounds", "aliases.json");
            if (!Files.exists(path))
                return;
            JsonObject obj = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                aliases.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole map, pretty-printed. If the folder does not exist, the IOException is only
     * printed.
     */
    private void saveAliases() {
        try {
            JsonObject obj = new JsonObject();
            aliases.forEach(obj::addProperty);
            Files.writeString(Path.of("mobvoice_sounds", "aliases.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(obj));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses file names back into entries. "minecraft_cave_spider.wav" becomes global
     * "minecraft:cave_spider", since only the first underscore becomes a colon. A base ending in
     * "_" plus a lowercase 8-4-4-4-12 uuid is local: the last 36 characters are the uuid, and 37
     * are cut to drop it and its underscore.
     */
    private void loadIdleEntries() {
        idleEntries.clear();
        Path dir = Path.of("mobvoice_sounds");
        if (!Files.exists(dir))
            return;
        Set<String> seen = new HashSet<>();
        try (Stream<Path> files = Files.list(dir)) {
            files.forEach(f -> {
                String name = f.getFileName().toString();
                if (!name.endsWith(".wav"))
                    return;
                String base = name.replace(".wav", "");
                // Event sounds are listed in the events tab
                if (base.endsWith("_hurt") || base.endsWith("_death") || base.endsWith("_explosion"))
                    return;
                boolean isLocal = base
                        .matches(".*_[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");
                if (subTab == 0 && isLocal)
                    return;
                if (subTab == 1 && !isLocal)
                    return;
                String uuid = null, mobType;
                if (isLocal) {
                    uuid = base.substring(base.length() - 36);
                    mobType = base.substring(0, base.length() - 37).replaceFirst("_", ":");
                } else {
                    mobType = base.replaceFirst("_", ":");
                }
                // Same format as MobEntry.key(); seen keeps a key from being added twice.
                String entryKey = uuid != null ? mobType + "_" + uuid : mobType;
                if (!seen.contains(entryKey)) {
                    seen.add(entryKey);
                    idleEntries.add(new MobEntry(mobType, uuid, isLocal));
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Files.list gives no set order, so this sort fixes the row order by type only.
        idleEntries.sort(Comparator.comparing(MobEntry::mobType));
    }

    /**
     * Takes every entry of class_7923.field_41177 except those whose method_5891() is
     * class_1311.field_17715, keeping the method_12832() part of its id. Event files are then
     * named "<id>_<event>.wav", such as "creeper_hurt.wav".
     */
    private void loadEventMobList() {
        eventMobList.clear();
        class_7923.field_41177.forEach(type -> {
            if (type.method_5891() != class_1311.field_17715) {
                String id = class_7923.field_41177.method_10221(type).method_12832();
                eventMobList.add(id);
            }
        });
        Collections.sort(eventMobList);
    }

    /**
     * method_37067 runs first so the rebuild does not stack new controls on old ones. panelW is
     * 70% of the width, capped at 500: a width of 400 gives 280 and px 60, a width of 854 gives
     * 500 and px 177.
     */
    private void buildWidgets() {
        method_37067();
        aliasFields.clear();

        int cx = field_22789 / 2;
        int panelW = Math.min(500, (int) (field_22789 * 0.7f));
        int px = cx - panelW / 2;
        int py  = 20;
        int listStartY = py + 52;

        // Only this tab reloads from disk on switch; the events list comes from the registry and
        // is never reloaded.
        method_37063(class_4185.method_46430(class_2561.method_43471("sollavex.list.mobsounds"), btn -> {
            mainTab = 0;
            scrollOffset = 0;
            loadIdleEntries();
            buildWidgets();
        }).method_46434(px, py, panelW / 2 - 2, 18).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("sollavex.list.events"), btn -> {
            mainTab = 1;
            scrollOffset = 0;
            buildWidgets();
        }).method_46434(px + panelW / 2 + 2, py, panelW / 2 - 2, 18).method_46431());

        // Sits above the panel's top-right corner, at y = py - 18.
        method_37063(class_4185.method_46430(class_2561.method_43470("🎤"), btn -> {
            showMicSelector = !showMicSelector;
            buildWidgets();
        }).method_46434(px + panelW - 20, py - 18, 20, 16).method_46431());

        if (mainTab == 0)
            buildIdleTab(px, py, panelW, listStartY);
        else
            buildEventsTab(px, py, panelW, listStartY);

        method_37063(class_4185.method_46430(class_2561.method_43471("sollavex.config.close"), btn -> method_25419())
                .method_46434(cx - 30, field_22790 - 26, 60, 18).method_46431());

        // Popup controls are added after the list rows, which stay in place beneath them.
        if (pendingDeleteIdle != null || pendingDeleteEventMob != null) {
            buildDeletePopup();
        }

        if (showMicSelector) {
            buildMicSelectorPopup();
        }
    }

    /**
     * Its 260x90 box matches the one method_25394 draws. The arrows keep micIndex within
     * 0..size-1; with an empty list neither arrow moves.
     */
    private void buildMicSelectorPopup() {
        int cx = field_22789 / 2;
        int dw = 260;
        int dh = 90;
        int dx = cx - dw / 2;
        int dy = field_22790 / 2 - dh / 2;

        method_37063(class_4185.method_46430(class_2561.method_43470("◀"), btn -> {
            if (micIndex > 0) {
                micIndex--;
                // No rebuild is needed here because method_25394 reads micIndex every frame.
                applyMic();
            }
        }).method_46434(dx + 8, dy + 40, 20, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("▶"), btn -> {
            if (micIndex < microphones.size() - 1) {
                micIndex++;
                applyMic();
            }
        }).method_46434(dx + dw - 28, dy + 40, 20, 20).method_46431());

        method_37063(class_4185
                .method_46430(class_2561.method_43471("sollavex.config.close"), btn -> {
                    showMicSelector = false;
                    buildWidgets();
                }).method_46434(dx + dw / 2 - 30, dy + 66, 60, 16).method_46431());
    }

    /**
     * Guarded so an empty list never reaches get(micIndex). The choice goes to both the recorder
     * and the config.
     */
    private void applyMic() {
        if (!microphones.isEmpty()) {
            String mic = microphones.get(micIndex);
            recorder.setMixer(mic);
            MobVoiceConfig.get().setSelectedMicrophone(mic);
        }
    }

    /**
     * Column offsets are measured back from the panel's right edge. Each event column holds three
     * 16-pixel controls at bx, bx+18 and bx+36, 52 pixels wide, spaced 56 apart. With panelW 500,
     * hurt spans px+428 to px+480.
     */
    private static final String CREEPER_ID = "creeper";
    private static final int COL_EXPLOSION = 184;
    private static final int COL_DEATH     = 128;
    private static final int COL_HURT      = 72;

    private void buildIdleTab(int px, int py, int panelW, int listStartY) {
        method_37063(class_4185.method_46430(class_2561.method_43471("sollavex.list.global"), btn -> {
            subTab = 0; scrollOffset = 0; loadIdleEntries(); buildWidgets();
        }).method_46434(px, py + 22, panelW / 2 - 2, 16).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("sollavex.list.local"), btn -> {
            subTab = 1; scrollOffset = 0; loadIdleEntries(); buildWidgets();
        }).method_46434(px + panelW / 2 + 2, py + 22, panelW / 2 - 2, 16).method_46431());

        // If scrollOffset reaches the list size, this is 0 or less and no rows are built.
        int maxRows = Math.min(VISIBLE_ROWS, idleEntries.size() - scrollOffset);
        for (int i = 0; i < maxRows; i++) {
            final MobEntry entry = idleEntries.get(i + scrollOffset);
            // The handlers look the entry up by index when clicked, not from the entry captured
            // here.
            final int idx = i + scrollOffset;
            int rowY = listStartY + i * ROW_HEIGHT;

            // Siempre a la derecha del panel, igual en Global y Local
            method_37063(class_4185.method_46430(class_2561.method_43470("▶"),
                    btn -> playIdleEntry(idleEntries.get(idx)))
                    .method_46434(px + panelW - 58, rowY, 18, 18).method_46431());

            // The record/stop label is fixed when the row is built, so it changes only on the next
            // buildWidgets call.
            method_37063(class_4185
                    .method_46430(class_2561.method_43470(isRecordingIdleFor(entry) ? "⏹" : "⏺"),
                            btn -> toggleIdleRecording(idleEntries.get(idx)))
                    .method_46434(px + panelW - 38, rowY, 18, 18).method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470("✖"),
                    btn -> requestDeleteIdle(idleEntries.get(idx)))
                    .method_46434(px + panelW - 18, rowY, 18, 18).method_46431());

            // Alias fields exist only in the local sub-tab, placed left of the three row controls.
            if (subTab == 1) {
                class_342 aliasField = new class_342(
                        field_22793, px + panelW - 180, rowY, 116, 14,
                        class_2561.method_43471("sollavex.list.alias"));
                aliasField.method_1880(20);
                aliasField.method_1852(aliases.getOrDefault(entry.key(), ""));
                // Each change stores the text under the entry's key and saves the whole file at
                // once.
                aliasField.method_1863(text -> {
                    aliases.put(entry.key(), text);
                    saveAliases();
                });
                aliasFields.put(entry.key(), aliasField);
                method_37063(aliasField);
            }
        }
    }

    private void buildEventsTab(int px, int py, int panelW, int listStartY) {
        int maxRows = Math.min(VISIBLE_ROWS, eventMobList.size() - scrollOffset);
        for (int i = 0; i < maxRows; i++) {
            String mob = eventMobList.get(i + scrollOffset);
            int rowY = listStartY + i * ROW_HEIGHT;

            addEventButtons(px, panelW, rowY, mob, "hurt",      COL_HURT);
            addEventButtons(px, panelW, rowY, mob, "death",     COL_DEATH);
            // Only "creeper" gets a third column, because the id has no namespace.
            if (mob.equals(CREEPER_ID))
                addEventButtons(px, panelW, rowY, mob, "explosion", COL_EXPLOSION);
        }
    }

    /**
     * hasAudio sets the labels when the row is built. The play and delete handlers check again on
     * click, so a stale "▶" or "✖" does nothing once the file is gone. The "·" label marks a
     * column without audio.
     */
    private void addEventButtons(int px, int panelW, int rowY, String mob, String event, int colOffset) {
        boolean hasAudio = AudioPlayer.hasGlobalEventAudio(mob, event);
        int bx = px + panelW - colOffset;

        method_37063(class_4185.method_46430(class_2561.method_43470(hasAudio ? "▶" : "·"), btn -> {
            if (AudioPlayer.hasGlobalEventAudio(mob, event)) playEvent(mob, event);
        }).method_46434(bx, rowY, 16, 16).method_46431());

        method_37063(class_4185
                .method_46430(class_2561.method_43470(isRecordingEventFor(mob, event) ? "⏹" : "⏺"),
                        btn -> toggleEventRecording(mob, event))
                .method_46434(bx + 18, rowY, 16, 16).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470(hasAudio ? "✖" : "·"), btn -> {
            if (AudioPlayer.hasGlobalEventAudio(mob, event)) requestDeleteEvent(mob, event);
        }).method_46434(bx + 36, rowY, 16, 16).method_46431());
    }

    /**
     * Its 220x80 box matches the frame method_25394 draws.
     */
    private void buildDeletePopup() {
        int cx = field_22789 / 2;
        int dw = 220, dh = 80;
        int dx = cx - dw / 2, dy = field_22790 / 2 - dh / 2;

        method_37063(class_4185
                .method_46430(class_2561.method_43471("sollavex.list.confirm"), btn -> confirmDelete())
                .method_46434(dx + 4, dy + 44, 100, 16).method_46431());
        method_37063(class_4185
                .method_46430(class_2561.method_43471("sollavex.list.cancel"), btn -> {
                    pendingDeleteIdle = null;
                    pendingDeleteEventMob = null;
                    pendingDeleteEvent = null;
                    buildWidgets();
                }).method_46434(dx + 112, dy + 44, 100, 16).method_46431());
        method_37063(class_4185
                .method_46430(class_2561.method_43470(dontAskAgain ? "☑ " : "☐ ")
                        .method_10852(class_2561.method_43471("sollavex.list.dontask")), btn -> {
                            dontAskAgain = !dontAskAgain;
                            // A rebuild is needed to flip the ☑/☐ label.
                            buildWidgets();
                        })
                .method_46434(dx + 4, dy + 62, 212, 12).method_46431());
    }

    // ── IDLE ──
    private boolean isRecordingIdleFor(MobEntry e) {
        // Compares keys rather than records, so an entry rebuilt by a list reload still matches
        // the one being recorded.
        return isRecording && recordingIdleEntry != null && recordingIdleEntry.key().equals(e.key());
    }

    /**
     * Clicking the active entry stops it, then reloads and rebuilds so a newly written file
     * appears. Clicking any other entry stops whatever runs, retargets and starts again; the local
     * sub-tab passes the uuid and the global one the type alone.
     */
    private void toggleIdleRecording(MobEntry entry) {
        if (isRecording && isRecordingIdleFor(entry)) {
            isRecording = false;
            recorder.stopRecording();
            recordingIdleEntry = null;
            loadIdleEntries();
            buildWidgets();
        } else {
            if (isRecording)
                recorder.stopRecording();
            recordingIdleEntry = entry;
            recordingEventMob = null;
            recordingEvent = null;
            isRecording = true;
            recordingStart = System.currentTimeMillis();
            if (subTab == 1)
                recorder.startRecording(entry.mobType(), entry.uuid());
            else
                recorder.startRecording(entry.mobType());
        }
    }

    /**
     * Does nothing while client.field_1724 is null. Otherwise it passes the uuid (null for global)
     * and the method_19538 position.
     */
    private void playIdleEntry(MobEntry entry) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null)
            return;
        OpenALPlayer.playForMob(entry.mobType(), entry.uuid(), client.field_1724.method_19538());
    }

    /**
     * With skipConfirm set, the file is deleted at once with no popup.
     */
    private void requestDeleteIdle(MobEntry entry) {
        if (skipConfirm) {
            deleteIdleEntry(entry);
            return;
        }
        pendingDeleteIdle = entry;
        buildWidgets();
    }

    /**
     * Reverses the name parsing: every ":" becomes "_". "minecraft:cave_spider" with a uuid gives
     * "minecraft_cave_spider_<uuid>.wav". A failed delete is printed, and refresh and rebuild
     * still run.
     */
    private void deleteIdleEntry(MobEntry entry) {
        try {
            String file = entry.uuid() != null
                    ? entry.mobType().replace(":", "_") + "_" + entry.uuid() + ".wav"
                    : entry.mobType().replace(":", "_") + ".wav";
            Files.deleteIfExists(Path.of("mobvoice_sounds", file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        SollaVexClient.refreshAudioSets();
        loadIdleEntries();
        buildWidgets();
    }

    // ── EVENTOS ──
    private boolean isRecordingEventFor(String mobType, String event) {
        // Calling equals on the non-null arguments makes the null fields compare false.
        return isRecording && mobType.equals(recordingEventMob) && event.equals(recordingEvent);
    }

    /**
     * Works like toggleIdleRecording, but stopping does not reload a list, since the event rows do
     * not come from files.
     */
    private void toggleEventRecording(String mobType, String event) {
        if (isRecording && isRecordingEventFor(mobType, event)) {
            isRecording = false;
            recorder.stopRecording();
            recordingEventMob = null;
            recordingEvent = null;
            buildWidgets();
        } else {
            if (isRecording)
                recorder.stopRecording();
            recordingIdleEntry = null;
            recordingEventMob = mobType;
            recordingEvent = event;
            isRecording = true;
            recordingStart = System.currentTimeMillis();
            recorder.startRecordingEvent(mobType, event);
        }
    }

    private void playEvent(String mobType, String event) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null)
            return;
        AudioPlayer.playEventAudio(mobType, event, client.field_1724.method_19538());
    }

    private void requestDeleteEvent(String mobType, String event) {
        if (skipConfirm) {
            deleteEventEntry(mobType, event);
            return;
        }
        pendingDeleteEventMob = mobType;
        pendingDeleteEvent = event;
        buildWidgets();
    }

    /**
     * Uses the id path, so the name is like "creeper_explosion.wav".
     */
    private void deleteEventEntry(String mobType, String event) {
        try {
            String file = mobType + "_" + event + ".wav";
            Files.deleteIfExists(Path.of("mobvoice_sounds", file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        SollaVexClient.refreshAudioSets();
        buildWidgets();
    }

    private void confirmDelete() {
        if (dontAskAgain)
            skipConfirm = true;
        // An idle delete takes priority. Each branch clears its own pending fields before deleting,
        // so the rebuild that the delete does leaves the popup out.
        if (pendingDeleteIdle != null) {
            MobEntry entry = pendingDeleteIdle;
            pendingDeleteIdle = null;
            deleteIdleEntry(entry);
        } else if (pendingDeleteEventMob != null) {
            String mob = pendingDeleteEventMob;
            String event = pendingDeleteEvent;
            pendingDeleteEventMob = null;
            pendingDeleteEvent = null;
            deleteEventEntry(mob, event);
        }
        // Reset so the next popup starts unchecked; skipConfirm keeps the choice.
        dontAskAgain = false;
    }

    // ── TICK ──
    @Override
    public void method_25393() {
        super.method_25393();
        long now = System.currentTimeMillis();
        // Every 2000 ms the idle list is reloaded from disk and all widgets are rebuilt. This
        // picks up files written by the recorder and refreshes the hasAudio icons in the events
        // tab. It waits while an alias field has focus, as the rebuild would drop it mid-typing.
        if (now - lastRefresh > REFRESH_INTERVAL_MS && aliasFields.values().stream().noneMatch(class_342::method_25370)) {
            lastRefresh = now;
            if (mainTab == 0)
                loadIdleEntries();
            buildWidgets();
        }
        // Stops a recording once MAX_RECORD_MS has passed. All targets are cleared because either
        // kind may be the one running.
        if (isRecording && now - recordingStart >= MAX_RECORD_MS) {
            isRecording = false;
            recorder.stopRecording();
            recordingIdleEntry = null;
            recordingEventMob = null;
            recordingEvent = null;
            if (mainTab == 0)
                loadIdleEntries();
            buildWidgets();
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double h, double v) {
        int total = mainTab == 0 ? idleEntries.size() : eventMobList.size();
        int maxScroll = Math.max(0, total - VISIBLE_ROWS);
        // A positive v scrolls up. With 25 entries maxScroll is 15; at offset 3, v = 1 gives 2 and
        // v = -1 gives 4. A fractional result is truncated by the cast.
        scrollOffset = (int) Math.max(0.0, Math.min(maxScroll, scrollOffset - v));
        buildWidgets();
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);

        // Recomputes the same layout as buildWidgets so the fills line up with the controls.
        int cx = field_22789 / 2;
        int panelW = Math.min(500, (int) (field_22789 * 0.7f));
        int px = cx - panelW / 2;
        int py = 20;
        int listStartY = py + 52;

        context.method_25294(px - 4, py - 4, px + panelW + 4, listStartY + VISIBLE_ROWS * ROW_HEIGHT + 8, 0xCC111111);
        // Highlights the active main tab over that tab's button rectangle.
        context.method_25294(px + (mainTab == 0 ? 0 : panelW / 2 + 2), py,
                px + (mainTab == 0 ? panelW / 2 - 2 : panelW), py + 18, 0x44FFFFFF);

        if (mainTab == 0) {
            context.method_25294(px + (subTab == 0 ? 0 : panelW / 2 + 2), py + 22,
                    px + (subTab == 0 ? panelW / 2 - 2 : panelW), py + 38, 0x44FFFFFF);

            // Columna derecha siempre alineada al panel
            context.method_27534(field_22793, class_2561.method_43470("▶  ⏺  ✖"),
                    px + panelW - 38, listStartY - 12, 0xFFAAAAAA);

            int maxRows = Math.min(VISIBLE_ROWS, idleEntries.size() - scrollOffset);
            for (int i = 0; i < maxRows; i++) {
                MobEntry entry = idleEntries.get(i + scrollOffset);
                int rowY = listStartY + i * ROW_HEIGHT;
                context.method_25294(px, rowY, px + panelW, rowY + ROW_HEIGHT - 2,
                        i % 2 == 0 ? 0x22FFFFFF : 0x11FFFFFF);
                context.method_51433(field_22793, entry.displayName(aliases), px + 4, rowY + 4, 0xFFFFFFFF, false);
                if (isRecording && isRecordingIdleFor(entry)) {
                    long elapsed = System.currentTimeMillis() - recordingStart;
                    // The bar grows to 60 pixels over the recording time: after 1500 ms it is
                    // 60*1500/3000 = 30. The long literal keeps the product in long arithmetic.
                    int barW = (int) (60L * elapsed / MAX_RECORD_MS);
                    context.method_25294(px + panelW - 80, rowY + ROW_HEIGHT - 4,
                            px + panelW - 80 + barW, rowY + ROW_HEIGHT - 2, 0xFFFF4444);
                }
            }
            // Empty rows fill the panel to ten rows when fewer entries remain.
            for (int i = maxRows; i < VISIBLE_ROWS; i++) {
                int rowY = listStartY + i * ROW_HEIGHT;
                context.method_25294(px, rowY, px + panelW, rowY + ROW_HEIGHT - 2, 0x11FFFFFF);
            }
            renderScrollbar(context, px, panelW, listStartY, idleEntries.size());

        } else {
            // Each header is placed 28 pixels into its 52-pixel column, near the column's middle.
            context.method_27534(field_22793, class_2561.method_43471("sollavex.list.explosion"),
                    px + panelW - COL_EXPLOSION + 28, listStartY - 12, 0xFFFFAA00);
            context.method_27534(field_22793, class_2561.method_43471("sollavex.list.death"),
                    px + panelW - COL_DEATH + 28, listStartY - 12, 0xFFAAAAAA);
            context.method_27534(field_22793, class_2561.method_43471("sollavex.list.hurt"),
                    px + panelW - COL_HURT + 28, listStartY - 12, 0xFFAAAAAA);

            int maxRows = Math.min(VISIBLE_ROWS, eventMobList.size() - scrollOffset);
            for (int i = 0; i < maxRows; i++) {
                String mobType = eventMobList.get(i + scrollOffset);
                int rowY = listStartY + i * ROW_HEIGHT;
                context.method_25294(px, rowY, px + panelW, rowY + ROW_HEIGHT - 2,
                        i % 2 == 0 ? 0x22FFFFFF : 0x11FFFFFF);
                context.method_51433(field_22793, mobType, px + 4, rowY + 4, 0xFFFFFFFF, false);
                // The bar is drawn on the mob's row whatever event is recording, 80 pixels wide
                // and left of the columns.
                if (isRecording && mobType.equals(recordingEventMob)) {
                    long elapsed = System.currentTimeMillis() - recordingStart;
                    int barW = (int) (80L * elapsed / MAX_RECORD_MS);
                    context.method_25294(px + panelW - 220, rowY + ROW_HEIGHT - 4,
                            px + panelW - 220 + barW, rowY + ROW_HEIGHT - 2, 0xFFFF4444);
                }
            }
            for (int i = maxRows; i < VISIBLE_ROWS; i++) {
                int rowY = listStartY + i * ROW_HEIGHT;
                context.method_25294(px, rowY, px + panelW, rowY + ROW_HEIGHT - 2, 0x11FFFFFF);
            }
            renderScrollbar(context, px, panelW, listStartY, eventMobList.size());
        }

        // Draws the popup fill and a one-pixel frame from four thin rectangles, then the title and
        // the pending item's label.
        if (pendingDeleteIdle != null || pendingDeleteEventMob != null) {
            int dw = 220, dh = 80;
            int dx = cx - dw / 2, dy = field_22790 / 2 - dh / 2;
            context.method_25294(dx, dy, dx + dw, dy + dh, 0xEE222222);
            context.method_25294(dx, dy, dx + dw, dy + 1, 0xFF888888);
            context.method_25294(dx, dy + dh, dx + dw, dy + dh + 1, 0xFF888888);
            context.method_25294(dx, dy, dx + 1, dy + dh, 0xFF888888);
            context.method_25294(dx + dw, dy, dx + dw + 1, dy + dh, 0xFF888888);
            context.method_27534(field_22793,
                    class_2561.method_43471("sollavex.list.deletetitle"), cx, dy + 8, 0xFFFFFFFF);
            String label = pendingDeleteIdle != null
                    ? pendingDeleteIdle.displayName(aliases)
                    : pendingDeleteEventMob + " - " + pendingDeleteEvent;
            context.method_27534(field_22793, class_2561.method_43470(label), cx, dy + 24, 0xFFFFAA00);
        }

        if (showMicSelector) {
            int dw = 260, dh = 90;
            int dx = cx - dw / 2;
            int dy = field_22790 / 2 - dh / 2;
            context.method_25294(dx, dy, dx + dw, dy + dh, 0xEE222222);
            context.method_25294(dx, dy, dx + dw, dy + 1, 0xFF888888);
            context.method_25294(dx, dy + dh, dx + dw, dy + dh + 1, 0xFF888888);
            context.method_25294(dx, dy, dx + 1, dy + dh, 0xFF888888);
            context.method_25294(dx + dw, dy, dx + dw + 1, dy + dh, 0xFF888888);
            context.method_27534(field_22793,
                    class_2561.method_43471("sollavex.list.selectmic"), cx, dy + 8, 0xFFFFFFFF);
            String micName = microphones.isEmpty() ? class_2561.method_43471("sollavex.list.nomicfound").getString() : microphones.get(micIndex);
            // A name over 28 characters keeps 25 and gains "...", so it stays 28 long.
            if (micName.length() > 28) micName = micName.substring(0, 25) + "...";
            context.method_27534(field_22793, class_2561.method_43470(micName), cx, dy + 24, 0xFFFFFFFF);
        }

        // Called last, after all the fills, so whatever it draws lands over the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Left empty because method_25394 draws the background itself, under the panel; the base
     * render would draw it a second time, over the panel.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /**
     * Shown only when there are more than 10 items. With 25 items the track is 220 pixels and the
     * thumb max(20, 220*10/25) = 88. The thumb moves through 132 pixels as scrollOffset goes from
     * 0 to 15.
     */
    private void renderScrollbar(class_332 context, int px, int panelW, int listStartY, int totalItems) {
        if (totalItems > VISIBLE_ROWS) {
            int trackH = VISIBLE_ROWS * ROW_HEIGHT;
            int thumbH = Math.max(20, trackH * VISIBLE_ROWS / totalItems);
            int thumbY = listStartY + (trackH - thumbH) * scrollOffset / Math.max(1, totalItems - VISIBLE_ROWS);
            context.method_25294(px + panelW + 2, listStartY, px + panelW + 6, listStartY + trackH, 0x44FFFFFF);
            context.method_25294(px + panelW + 2, thumbY, px + panelW + 6, thumbY + thumbH, 0xAAFFFFFF);
        }
    }

    /**
     * Stops any running recording, then writes back the option value saved in method_25426.
     */
    @Override
    public void method_25419() {
        if (isRecording)
            recorder.stopRecording();
        class_310.method_1551().field_1690.method_57702().method_41748((int) previousBlur);
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
