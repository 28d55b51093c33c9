package net.minecraft;

/**
 * Stand-in for Minecraft's ClickableWidget (class_339): a widget with a position, a size, a
 * message and focus.
 */
public abstract class class_339 {
    /**
     * Position and size stay fixed here; the game's widgets can be moved and resized.
     */
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected final class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public boolean method_25370() {
        return focused;
    }

    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
