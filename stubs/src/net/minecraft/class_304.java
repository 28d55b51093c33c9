package net.minecraft;

/**
 * Stand-in for Minecraft's KeyBinding (class_304): counts presses of its key.
 */
public class class_304 {
    private final String translationKey;
    private final int defaultKeyCode;
    public int field_1661;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.defaultKeyCode = code;
    }

    /** Takes one press, if any is left. */
    public boolean method_1436() {
        if (field_1661 == 0) return false;
        field_1661--;
        return true;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public int getDefaultKeyCode() {
        return defaultKeyCode;
    }
}
