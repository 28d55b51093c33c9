/*
 * Shows a centred panel for choosing the capture device: the list comes from
 * AudioRecorder.getAvailableMicrophones, arrow buttons step through it, and each step sets the
 * recorder's mixer and saves the name in MobVoiceConfig. The close button returns to the parent
 * screen. Colours follow the dark-mode setting, read from the config on every call.
 */
package com.sollavex.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class MobVoiceConfigScreen extends class_437 {

    private final class_437 parent;
    private final AudioRecorder recorder;

    private List<String> microphones;
    /**
     * Keeps its value between rebuilds; it only moves to the saved microphone when that name is
     * found in the fresh list.
     */
    private int selectedIndex = 0;

    private static final int PANEL_WIDTH  = 240;
    private static final int PANEL_HEIGHT = 200;

    public MobVoiceConfigScreen(class_437 parent, AudioRecorder recorder) {
        super(class_2561.method_43470("MobVoice Config"));
        this.parent   = parent;
        this.recorder = recorder;
    }

    static boolean isDark() {
        return MobVoiceConfig.get().isDarkMode();
    }
    static int getPanelBg() {
        return isDark() ? 0xEE111111 : 0xEEE0E0E0;
    }
    static int getPanelBorder() {
        return isDark() ? 0xFF555555 : 0xFF999999;
    }
    static int getTextColor() {
        return isDark() ? 0xFFFFFFFF : 0xFF111111;
    }
    private int getDividerColor() {
        return isDark() ? 0xFF555555 : 0xFF999999;
    }

    private void drawText(class_332 context, class_2561 text, int x, int y) {
        if (isDark()) {
            context.method_27534(this.field_22793, text, x, y, getTextColor());
        } else {
            // Subtracts half of method_27525's result for the text from x, whereas the dark branch
            // hands x to method_27534 as is.
            context.method_51439(this.field_22793, text, x - this.field_22793.method_27525(text) / 2, y, getTextColor(), false);
        }
    }

    @Override
    protected void method_25426() {
        microphones = AudioRecorder.getAvailableMicrophones();

        // Seleccionar el micrófono guardado en la config
        String saved = MobVoiceConfig.get().getSelectedMicrophone();
        if (saved != null) {
            for (int i = 0; i < microphones.size(); i++) {
                if (microphones.get(i).equals(saved)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // Buttons are placed relative to the screen centre: with cx 240, the left arrow sits at x
        // 150 and the right at 310, both 20 wide on the row cy + 20.
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("◀"), button -> {
            if (selectedIndex > 0) {
                selectedIndex--;
                applyMicrophone();
            }
        }).method_46434(cx - 90, cy + 20, 20, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("▶"), button -> {
            // Bounds the index to the list; with an empty list size() - 1 is -1, so neither arrow
            // moves it.
            if (selectedIndex < microphones.size() - 1) {
                selectedIndex++;
                applyMicrophone();
            }
        }).method_46434(cx + 70, cy + 20, 20, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("sollavex.config.close"), button -> {
            class_310.method_1551().method_1507(parent);
        }).method_46434(cx - 50, cy + 70, 100, 20).method_46431());
    }

    private void applyMicrophone() {
        // Guard for an empty list, where get(selectedIndex) would throw.
        if (!microphones.isEmpty()) {
            String name = microphones.get(selectedIndex);
            recorder.setMixer(name);
            MobVoiceConfig.get().setSelectedMicrophone(name);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Calls the base class's version directly, since this class's own override is empty.
        super.method_25420(context, mouseX, mouseY, delta);

        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        int px = cx - PANEL_WIDTH / 2;
        // The 240 by 200 panel is centred: on a 480 by 360 screen it spans x 120 to 360 and y 80
        // to 280.
        int py = cy - PANEL_HEIGHT / 2;

        context.method_25294(px, py, px + PANEL_WIDTH, py + PANEL_HEIGHT, getPanelBg());
        context.method_49601(px, py, PANEL_WIDTH, PANEL_HEIGHT, getPanelBorder());

        context.method_27534(this.field_22793, class_2561.method_43470("⚙ MobVoice Config"),
                cx, py + 10, 0xFFD700);

        context.method_25294(px + 10, py + 24, px + PANEL_WIDTH - 10, py + 25, getDividerColor());

        drawText(context, class_2561.method_43471("sollavex.config.microphone"), cx, cy - 10);

        String micName = microphones.isEmpty() ? "No microphone found" :
                shortenName(microphones.get(selectedIndex));
        drawText(context, class_2561.method_43470(micName), cx, cy + 25);

        // SOLO super.render — sin cualquier llamada adicional encima
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Left empty because method_25394 draws the background itself, under the panel; the base
     * render would draw it a second time, over the panel.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    private String shortenName(String name) {
        // Names over 28 characters are cut to 25 plus "...", so the result is never longer than
        // 28.
        return name.length() > 28 ? name.substring(0, 25) + "..." : name;
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
