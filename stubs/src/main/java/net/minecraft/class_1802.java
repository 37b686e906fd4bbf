// Stand-in for Minecraft's Items (class_1802): the vanilla items the mod and the host use, registered
// under minecraft ids.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8102 = register("bow", new class_1753(new class_1792.class_1793().method_7895(384)));
    public static final class_1792 field_8371 = register("iron_sword", new class_1829(new class_1832() {
        public int method_8025() { return 250; }
        public float method_8027() { return 6.0F; }
        public float method_8028() { return 2.0F; }
        public int method_8024() { return 2; }
        public int method_8026() { return 14; }
        // Repairs with field_9017 here, not with iron ingots as Minecraft's iron material does.
        public class_1856 method_8023() { return class_1856.field_9017; }
    }, 3, -2.4F, new class_1792.class_1793()));
    public static final class_1792 field_8056 = register("end_rod", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8107 = register("arrow", new class_1744(new class_1792.class_1793()));
    public static final class_1792 field_8547 = register("trident", new class_1835(new class_1792.class_1793().method_7895(250)));

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", id), item);
    }
}
