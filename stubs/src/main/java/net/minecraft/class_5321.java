// Stand-in for Minecraft's RegistryKey (class_5321): an interned key (registry id, value id).
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_5321<T> {
    private static final Map<String, class_5321<?>> KEYS = new ConcurrentHashMap<>();
    private final class_2960 value;

    private class_5321(class_2960 value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> class_5321<T> of(String registry, String value) {
        return (class_5321<T>) KEYS.computeIfAbsent(registry + "/" + value, k -> new class_5321<>(new class_2960(value)));
    }

    public class_2960 getValue() { return value; }

}
