// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks the mod checks, registered under minecraft ids.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = register("air", 0.0F, false);
    public static final class_2248 field_10340 = register("stone", 1.5F, true);
    public static final class_2248 field_9987 = register("bedrock", -1.0F, true);
    public static final class_2248 field_10027 = register("end_portal", -1.0F, false);
    public static final class_2248 field_10398 = register("end_portal_frame", -1.0F, true);
    public static final class_2248 field_10382 = register("water", 100.0F, false);
    public static final class_2248 field_10164 = register("lava", 100.0F, false);

    private static class_2248 register(String id, float hardness, boolean solid) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", id), new class_2248(hardness, solid));
    }
}
