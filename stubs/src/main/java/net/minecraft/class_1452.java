// Stand-in for Minecraft's PigEntity (class_1452): 10 health.
package net.minecraft;

public class class_1452 extends class_1429 {
    public class_1452(class_1299<? extends class_1452> type, class_1937 world) {
        super(type, world);
        maxHealth = 10.0F;
        method_6033(maxHealth);
    }
}
