package net.minecraft;

/**
 * Stand-in for Minecraft's Registries (class_7923): a handful of vanilla entity types with their
 * spawn groups.
 */
public final class class_7923 {
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>();

    static {
        living("armor_stand", class_1311.field_17715);
        living("bee", class_1311.field_6294);
        living("cave_spider", class_1311.field_6302);
        living("cow", class_1311.field_6294);
        field_41177.register(class_2960.parse("creeper"), new class_1299<>("creeper", class_1311.field_6302, class_1548::new));
        living("ghast", class_1311.field_6302);
        field_41177.register(class_2960.parse("player"), new class_1299<>("player", class_1311.field_17715, class_1657::new));
        living("skeleton", class_1311.field_6302);
        living("zombie", class_1311.field_6302);
    }

    private class_7923() {
    }

    /**
     * These spawn plain living entities; the game gives each kind its own entity class.
     */
    private static void living(String path, class_1311 group) {
        field_41177.register(class_2960.parse(path), new class_1299<>(path, group, class_1309::new));
    }
}
