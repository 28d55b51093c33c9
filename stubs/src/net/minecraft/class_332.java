package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's DrawContext (class_332) with no renderer: it records, in order, each
 * text drawn, each entity preview and each screen background, so the stand-in game can print what
 * a screen shows. Fills and borders draw nothing.
 */
public class class_332 {
    private final List<String> drawn = new ArrayList<>();

    public List<String> drawn() {
        return drawn;
    }

    public void record(String line) {
        drawn.add(line);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        drawn.add(text.getString());
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        drawn.add(text.getString());
        return x + textRenderer.method_27525(text);
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        return method_51439(textRenderer, class_2561.method_43470(text), x, y, color, shadow);
    }
}
