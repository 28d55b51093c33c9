package net.minecraft;

/**
 * Stand-in for Minecraft's InventoryScreen (class_490); drawEntity records which entity was
 * previewed and at what size.
 */
public class class_490 {
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float f,
                                   float mouseX, float mouseY, class_1309 entity) {
        context.record("<entity " + class_7923.field_41177.method_10221(entity.method_5864()) + " size " + size + ">");
    }
}
