// Stand-in for Minecraft's ItemCooldownManager (class_1796): ticks left per item.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, Integer> cooldowns = new HashMap<>();

    public boolean method_7904(class_1792 item) { return cooldowns.getOrDefault(item, 0) > 0; }
    public void method_7906(class_1792 item, int ticks) { cooldowns.put(item, ticks); }
    public void method_7900(class_1792 item) { cooldowns.remove(item); }

    void tick() { cooldowns.replaceAll((item, t) -> t - 1); cooldowns.values().removeIf(t -> t <= 0); }
}
