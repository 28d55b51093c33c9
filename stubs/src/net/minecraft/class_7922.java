package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's DefaultedRegistry (class_7922): values with their ids, in the order
 * they were registered.
 */
public class class_7922<T> implements Iterable<T> {
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public <V extends T> V register(class_2960 id, V value) {
        ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    /** The value registered under the id, or null. */
    public T get(class_2960 id) {
        for (Map.Entry<T, class_2960> entry : ids.entrySet()) {
            if (entry.getValue().equals(id)) return entry.getKey();
        }
        return null;
    }

    @Override
    public Iterator<T> iterator() {
        return ids.keySet().iterator();
    }
}
