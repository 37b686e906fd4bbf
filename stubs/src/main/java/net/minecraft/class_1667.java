// Stand-in for Minecraft's ArrowEntity (class_1667); onHit (method_7450) is the Volley mixin's target.
package net.minecraft;

public class class_1667 extends class_1665 {
    public class_1667(class_1299<? extends class_1667> type, class_1937 world) {
        super(type, world);
    }

    public class_1667(class_1937 world, class_1309 owner) {
        super(class_1299.field_6122, owner, world);
    }

    @Override
    protected void method_7450(class_1309 target) {
        // No tipped-arrow effects apply here, unlike Minecraft.
        super.method_7450(target);
    }

    @Override
    protected class_1799 method_7445() { return new class_1799(class_1802.field_8107); }
}
