package net.minecraft;

/**
 * Stand-in for Minecraft's TextRenderer (class_327): every character is taken as 6 pixels wide.
 */
public class class_327 {
    public int method_27525(class_2561 text) {
        return text.getString().length() * 6;
    }
}
