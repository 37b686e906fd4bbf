// Stand-in for Minecraft's SoundEvents (class_3417): distinct sound events.
package net.minecraft;

public class class_3417 {
    /**
     * Names here are the field names, not the sound ids Minecraft gives these events.
     */
    public static final class_3414 field_14550 = new class_3414("field_14550");
    public static final class_3414 field_14600 = new class_3414("field_14600");
    public static final class_3414 field_14703 = new class_3414("field_14703");
    public static final class_3414 field_14706 = new class_3414("field_14706");
    public static final class_3414 field_14709 = new class_3414("field_14709");
    public static final class_3414 field_14750 = new class_3414("field_14750");
    public static final class_3414 field_14833 = new class_3414("field_14833");
    public static final class_3414 field_14865 = new class_3414("field_14865");
    public static final class_3414 field_14934 = new class_3414("field_14934");
    public static final class_3414 field_15016 = new class_3414("field_15016");
    public static final class_3414 field_15037 = new class_3414("field_15037");
    public static final class_3414 field_15045 = new class_3414("field_15045");
    public static final class_3414 field_15139 = new class_3414("field_15139");
    public static final class_3414 field_15152 = new class_3414("field_15152");
    public static final class_3414 field_15194 = new class_3414("field_15194");
    public static final class_3414 field_15195 = new class_3414("field_15195");
    public static final class_3414 field_19344 = new class_3414("field_19344");
    public static final class_3414 field_20614 = new class_3414("field_20614");
    public static final class_3414 field_26980 = new class_3414("field_26980");
}
