package net.minecraft;

import java.util.function.Function;

/**
 * Stand-in for Minecraft's EntityType (class_1299): its id's path, its spawn group and what it
 * spawns.
 */
public class class_1299<T extends class_1297> {
    private final String path;
    private final class_1311 spawnGroup;
    private final Function<class_1299<T>, T> factory;

    public class_1299(String path, class_1311 spawnGroup, Function<class_1299<T>, T> factory) {
        this.path = path;
        this.spawnGroup = spawnGroup;
        this.factory = factory;
    }

    /** As in the game, the registry id's path without its namespace, e.g. "zombie". */
    public String method_35050() {
        return path;
    }

    public class_1311 method_5891() {
        return spawnGroup;
    }

    public T create() {
        return factory.apply(this);
    }
}
