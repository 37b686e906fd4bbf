// Stand-in for Minecraft's StatusEffects (class_1294): speed, strength, regeneration, glowing (neutral).
package net.minecraft;

public class class_1294 {
    public static final class_1291 field_5904 = new class_1291(true);
    public static final class_1291 field_5910 = new class_1291(true);
    public static final class_1291 field_5924 = new class_1291(true);
    public static final class_1291 field_5912 = new class_1291(false);
}
