// Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect counting down.
package net.minecraft;

public class class_1293 {
    private final class_1291 type;
    private int duration;
    private final int amplifier;

    public class_1293(class_1291 type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /**
     * Flags ignored here; Minecraft keeps all three.
     */
    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(type, duration, amplifier);
    }

    public int method_5578() { return amplifier; }
    public class_1291 method_5579() { return type; }
    public int method_5584() { return duration; }

    /** One tick gone; false once it has run out. */
    boolean tick() { return --duration > 0; }
}
