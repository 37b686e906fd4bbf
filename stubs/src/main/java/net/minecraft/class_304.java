// Stand-in for Minecraft's KeyBinding (class_304): pressed while held; wasPressed counts the presses.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_304 {
    private static final Map<class_3675.class_306, class_304> BY_KEY = new ConcurrentHashMap<>();
    private final class_3675.class_306 key;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        // Not found by key until register runs; Minecraft's constructor enters it in the key map
        // itself.
        this.key = type.method_1447(code);
    }

    public static void register(class_304 binding) { BY_KEY.put(binding.key, binding); }

    public static void method_1420(class_3675.class_306 key) {
        class_304 binding = BY_KEY.get(key);
        if (binding != null) binding.timesPressed++;
    }

    public static class_304 get(class_3675.class_306 key) { return BY_KEY.get(key); }

    public void method_23481(boolean pressed) { this.pressed = pressed; }
    public boolean method_1434() { return pressed; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
