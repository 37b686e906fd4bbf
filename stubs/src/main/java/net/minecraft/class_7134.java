// Stand-in for Minecraft's DimensionTypes (class_7134).
package net.minecraft;

public class class_7134 {
    public static final class_5321<Object> field_37666 = class_5321.of("minecraft:dimension_type", "minecraft:overworld");
}
