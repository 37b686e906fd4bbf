// Stand-in for Minecraft's Registries (class_7923): the static registries, filled with the vanilla
// entries the mod uses when first touched (as Bootstrap does).
package net.minecraft;

import java.lang.invoke.MethodHandles;

public class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_2370<>("minecraft:air");
    public static final class_2378<class_1887> field_41176 = new class_2370<>(null);
    public static final class_7922<class_1299<?>> field_41177 = new class_2370<>("minecraft:pig");
    public static final class_7922<class_1792> field_41178 = new class_2370<>("minecraft:air");

    static {
        for (Class<?> bootstrap : new Class<?>[] {class_2246.class, class_1802.class, class_1299.class, class_1893.class}) {
            try {
                MethodHandles.lookup().ensureInitialized(bootstrap);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
