// Stand-in for Minecraft's ItemGroups (class_7706).
package net.minecraft;

public class class_7706 {
    public static final class_5321<class_1761> field_40202 = class_5321.of("minecraft:item_group", "minecraft:combat");
}
