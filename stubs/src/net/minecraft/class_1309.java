package net.minecraft;

/**
 * Stand-in for Minecraft's LivingEntity (class_1309).
 */
public class class_1309 extends class_1297 {
    public class_1309(class_1299<?> type) {
        super(type);
    }
}
