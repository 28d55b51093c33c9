package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft's ClientWorld (class_638): the entities the client knows of.
 */
public class class_638 {
    private final List<class_1297> entities = new ArrayList<>();

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    /** The entities of that class whose bounding box meets the box and that pass the predicate. */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().method_994(box)) {
                T typed = type.cast(entity);
                if (predicate.test(typed)) found.add(typed);
            }
        }
        return found;
    }
}
