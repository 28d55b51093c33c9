package net.minecraft;

/**
 * Stand-in for Minecraft's GameOptions (class_315); the menu background blurriness starts at the
 * game's default, 5.
 */
public class class_315 {
    private final class_7172<Integer> menuBackgroundBlurriness = new class_7172<>(5);

    public class_7172<Integer> method_57702() {
        return menuBackgroundBlurriness;
    }
}
