// Stand-in for Minecraft's Enchantments (class_1893): the vanilla ones the mod reads.
package net.minecraft;

public class class_1893 {
    public static final class_1887 field_9103 = register("power", class_1886.field_9070);
    public static final class_1887 field_9126 = register("flame", class_1886.field_9070);
    public static final class_1887 field_9116 = register("punch", class_1886.field_9070);
    public static final class_1887 field_9106 = register("impaling", class_1886.field_9073);

    private static class_1887 register(String id, class_1886 target) {
        // Max level stays 1 here; Minecraft's power and impaling reach 5, punch 2.
        return class_2378.method_10230(class_7923.field_41176, new class_2960("minecraft", id),
                new class_1887(class_1887.class_1888.field_9087, target, new class_1304[] {class_1304.field_6173}) { });
    }
}
