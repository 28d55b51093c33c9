package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's TextFieldWidget (class_342): the cursor stays at the end and is drawn
 * as "_" while the field has focus; setText and typing keep to the maximum length and call the
 * changed listener, as the game's do.
 */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            onChanged();
        }
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        onChanged();
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    /** Types the string at the cursor, cut to the room left. */
    public void method_1867(String typed) {
        int room = maxLength - text.length();
        text += typed.length() > room ? typed.substring(0, room) : typed;
        onChanged();
    }

    public String method_1882() {
        return text;
    }

    private void onChanged() {
        if (changedListener != null) changedListener.accept(text);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.record("[text field: " + text + (method_25370() ? "_" : "") + "]");
    }
}
