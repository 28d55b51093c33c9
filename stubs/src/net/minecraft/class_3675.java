package net.minecraft;

/**
 * Stand-in for Minecraft's InputUtil (class_3675).
 */
public class class_3675 {
    /** InputUtil.Type. */
    public enum class_307 {
        field_1668,  // KEYSYM
        field_1671,  // SCANCODE
        field_1672   // MOUSE
    }
}
