// Stand-in for Minecraft's ParticleTypes (class_2398): distinct particle types.
package net.minecraft;

public class class_2398 {
    /**
     * Created without registration, unlike Minecraft's, which registers each type.
     */
    public static final class_2400 field_11215 = new class_2400("field_11215");
    public static final class_2400 field_11216 = new class_2400("field_11216");
    public static final class_2400 field_11221 = new class_2400("field_11221");
    public static final class_2400 field_11224 = new class_2400("field_11224");
    public static final class_2400 field_11227 = new class_2400("field_11227");
    public static final class_2400 field_11236 = new class_2400("field_11236");
    public static final class_2400 field_11240 = new class_2400("field_11240");
    public static final class_2400 field_11248 = new class_2400("field_11248");
    public static final class_2400 field_11251 = new class_2400("field_11251");
    public static final class_2400 field_17430 = new class_2400("field_17430");
    public static final class_2400 field_17909 = new class_2400("field_17909");
    public static final class_2400 field_22246 = new class_2400("field_22246");
    public static final class_2400 field_23114 = new class_2400("field_23114");
    public static final class_2400 field_29644 = new class_2400("field_29644");
}
