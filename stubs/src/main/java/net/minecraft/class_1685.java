// Stand-in for Minecraft's TridentEntity (class_1685): holds its stack in field_7650; its entity hit
// (method_7454, the Divine Punishment mixin's target) deals 8 and bounces back.
package net.minecraft;

public class class_1685 extends class_1665 {
    private class_1799 field_7650 = new class_1799(class_1802.field_8547);
    private boolean dealtDamage;

    public class_1685(class_1299<? extends class_1685> type, class_1937 world) {
        super(type, world);
    }

    public class_1685(class_1937 world, class_1309 owner, class_1799 stack) {
        super(class_1299.TRIDENT, owner, world);
        this.field_7650 = stack.method_7972();
    }

    @Override
    protected boolean method_26958(class_1297 entity) { return !dealtDamage && super.method_26958(entity); }

    @Override
    protected void method_7454(class_3966 hit) {
        class_1297 owner = method_24921();
        dealtDamage = true;
        // No Impaling bonus or Channeling lightning here, unlike Minecraft's trident.
        hit.method_17782().method_5643(method_37908().method_48963().create(class_8111.TRIDENT, this, owner == null ? this : owner), 8.0F);
        method_18799(method_18798().method_1021(-0.01));
    }

    @Override
    protected class_1799 method_7445() { return field_7650.method_7972(); }
}
