package com.sollavex.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;

/**
 * The voice screen for one mob: records and plays the voice for every mob of its type (global)
 * and the one for this mob alone (local), both played at the mob's position.
 */
@Environment(EnvType.CLIENT)
public class MobVoiceScreen extends class_437 {

    private final String mobType;
    private final String uuid;
    private final class_1309 entity;
    private final AudioRecorder recorder = new AudioRecorder();

    private boolean isRecording = false;
    /**
     * Which voice the running recording is for; only read while isRecording is set.
     */
    private boolean recordingLocal = false;
    private long recordingStart = 0;
    private static final int MAX_RECORD_MS = 3000;

    private static final int PANEL_WIDTH  = 260;
    private static final int PANEL_HEIGHT = 220;

    public MobVoiceScreen(String mobType, String uuid, class_1309 entity) {
        super(class_2561.method_43470("MobVoice"));
        this.mobType = mobType;
        this.uuid = uuid;
        this.entity = entity;
    }

    @Override
    protected void method_25426() {
        // A saved microphone is applied before any recording can start; with none saved the
        // recorder keeps its own choice.
        String savedMic = MobVoiceConfig.get().getSelectedMicrophone();
        if (savedMic != null) {
            recorder.setMixer(savedMic);
        }
        buildWidgets();
    }

    private void buildWidgets() {
        // buildWidgets runs again after every recording change to relabel the record buttons, so
        // the old widgets are cleared first.
        method_37067();
        // Centres the panel: on a screen 854 wide, px = 427 - 130 = 297, so the panel spans 297 to
        // 557.
        int px = field_22789 / 2 - PANEL_WIDTH / 2;
        int py = field_22790 / 2 - PANEL_HEIGHT / 2;

        // Global row, then local row; these offsets must match the drawVoiceRow calls in
        // method_25394, or labels and buttons part.
        addVoiceButtons(px, py + 110, false);
        addVoiceButtons(px, py + 145, true);

        method_37063(class_4185.method_46430(class_2561.method_43471("sollavex.config.microphone"),
                btn -> class_310.method_1551().method_1507(new MobVoiceConfigScreen(this, recorder)))
                .method_46434(px + 10, py + PANEL_HEIGHT - 50, 115, 18).method_46431());

        // Colours are read from the config on every frame, so the switch needs no rebuild.
        method_37063(class_4185.method_46430(class_2561.method_43471("sollavex.voice.theme"),
                btn -> MobVoiceConfig.get().setDarkMode(!MobVoiceConfig.get().isDarkMode()))
                .method_46434(px + PANEL_WIDTH - 125, py + PANEL_HEIGHT - 50, 115, 18).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471("sollavex.config.close"), btn -> method_25419())
                .method_46434(px + PANEL_WIDTH / 2 - 50, py + PANEL_HEIGHT - 26, 100, 18).method_46431());
    }

    private void addVoiceButtons(int px, int rowY, boolean local) {
        method_37063(class_4185.method_46430(class_2561.method_43470("▶"), btn -> play(local))
                .method_46434(px + PANEL_WIDTH - 52, rowY, 20, 20).method_46431());
        // The label is fixed when the button is built, so every change to isRecording or
        // recordingLocal must be followed by buildWidgets.
        method_37063(class_4185
                .method_46430(class_2561.method_43470(isRecording && recordingLocal == local ? "⏹" : "⏺"),
                        btn -> toggleRecording(local))
                .method_46434(px + PANEL_WIDTH - 30, rowY, 20, 20).method_46431());
    }

    private boolean hasAudio(boolean local) {
        return local ? AudioPlayer.hasLocalAudio(mobType, uuid) : AudioPlayer.hasGlobalAudio(mobType);
    }

    private void play(boolean local) {
        // Checked on click, since a recording can be written or deleted while the screen is open.
        if (!hasAudio(local)) return;
        // The local voice is looked up by uuid as well; both play at the entity's current
        // position.
        if (local)
            OpenALPlayer.playForMob(mobType, uuid, entity.method_19538());
        else
            OpenALPlayer.playForMob(mobType, entity.method_19538());
    }

    /**
     * Only one recording runs at a time: the running one is stopped first, and pressing its own
     * button again only stops it.
     */
    private void toggleRecording(boolean local) {
        // Example: global running and local pressed gives stopOnly false, so global stops and
        // local starts; global pressed again gives stopOnly true.
        boolean stopOnly = isRecording && recordingLocal == local;
        if (isRecording)
            recorder.stopRecording();
        isRecording = !stopOnly;
        if (!stopOnly) {
            recordingLocal = local;
            recordingStart = System.currentTimeMillis();
            if (local)
                recorder.startRecording(mobType, uuid);
            else
                recorder.startRecording(mobType);
        }
        // Rebuilt so the record buttons show the new state.
        buildWidgets();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // A recording stops on its own MAX_RECORD_MS after it started, as in the list screen.
        if (isRecording && System.currentTimeMillis() - recordingStart >= MAX_RECORD_MS) {
            isRecording = false;
            recorder.stopRecording();
            buildWidgets();
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Called on the superclass directly, since this class's own method_25420 draws nothing.
        super.method_25420(context, mouseX, mouseY, delta);

        int cx = field_22789 / 2;
        int px = cx - PANEL_WIDTH / 2;
        int py = field_22790 / 2 - PANEL_HEIGHT / 2;

        context.method_25294(px, py, px + PANEL_WIDTH, py + PANEL_HEIGHT, MobVoiceConfigScreen.getPanelBg());
        context.method_49601(px, py, PANEL_WIDTH, PANEL_HEIGHT, MobVoiceConfigScreen.getPanelBorder());

        context.method_27534(field_22793, class_2561.method_43470(mobType), cx, py + 10, 0xFFD700);
        // Shows the first eight characters only, so uuid must be at least eight long.
        context.method_27534(field_22793, class_2561.method_43470(uuid.substring(0, 8) + "..."),
                cx, py + 22, MobVoiceConfigScreen.getTextColor());
        class_490.method_2486(context, cx - 40, py + 34, cx + 40, py + 104, MobRenderScale.getScale(mobType),
                0.0625f, mouseX, mouseY, entity);

        drawVoiceRow(context, px, py + 110, false);
        drawVoiceRow(context, px, py + 145, true);

        // Widgets are drawn last, on top of the panel and the rows.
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
     * The voice's name and whether its file exists; while that voice records, a bar under it
     * follows the microphone level.
     */
    private void drawVoiceRow(class_332 context, int px, int rowY, boolean local) {
        class_2561 label = class_2561.method_43471(local ? "sollavex.voice.local" : "sollavex.voice.global")
                .method_10852(class_2561.method_43470(": "))
                .method_10852(class_2561.method_43471(hasAudio(local) ? "sollavex.voice.recorded" : "sollavex.voice.none"));
        context.method_51439(field_22793, label, px + 10, rowY + 6, MobVoiceConfigScreen.getTextColor(), false);
        // The recorder's own state is checked too, so no bar is drawn once it has stopped.
        if (isRecording && recordingLocal == local && recorder.isRecording()) {
            // The full width is 240 pixels, 10 in from each panel edge; a level of 0.5 gives 120.
            int barW = (int) ((PANEL_WIDTH - 20) * recorder.getCurrentLevel());
            context.method_25294(px + 10, rowY + 24, px + 10 + barW, rowY + 27, 0xFFFF4444);
        }
    }

    /**
     * A running recording is stopped, so it does not go on after the screen is gone.
     */
    @Override
    public void method_25419() {
        // Stopped before the screen closes, so the take is written.
        if (isRecording)
            recorder.stopRecording();
        super.method_25419();
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
