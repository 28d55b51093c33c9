package net.minecraft;

/**
 * Stand-in for Minecraft's ClientPlayerEntity (class_746): the player this client plays.
 */
public class class_746 extends class_1657 {
    public class_746(class_1299<?> type) {
        super(type);
    }
}
