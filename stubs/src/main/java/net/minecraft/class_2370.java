// Stand-in for Minecraft's SimpleRegistry (class_2370), defaulted when given a default id.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class class_2370<T> implements class_7922<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private final class_2960 defaultId;

    public class_2370(String defaultId) {
        this.defaultId = defaultId == null ? null : new class_2960(defaultId);
    }

    @Override
    public synchronized void add(class_2960 id, T value) {
        // A value already under another id is accepted and remapped; Minecraft's registry also
        // rejects a duplicate value.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id);
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override
    public synchronized class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }

    @Override
    public synchronized T method_10223(class_2960 id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    @Override
    public synchronized Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) {
        T value = byId.get(key.getValue());
        return value == null ? Optional.empty() : Optional.of(new class_6880.class_6883<>(value));
    }

    @Override
    public synchronized Iterator<T> iterator() { return List.copyOf(byId.values()).iterator(); }
}
