// Stand-in for Minecraft's SmallFireballEntity (class_1677): flies by its velocity, goes out in a solid block.
package net.minecraft;

public class class_1677 extends class_1676 {
    public class_1677(class_1299<? extends class_1677> type, class_1937 world) {
        super(type, world);
    }

    public class_1677(class_1937 world, double x, double y, double z, double vx, double vy, double vz) {
        this(class_1299.SMALL_FIREBALL, world);
        method_5814(x, y, z);
        method_18800(vx, vy, vz);
    }

    @Override
    protected void method_5693() { }

    @Override
    public void method_5773() {
        super.method_5773();
        class_243 v = method_18798();
        method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
        // Unlike Minecraft, it hits no entity and sets no fire.
        if (method_37908().method_8320(method_24515()).method_51367()) method_31472();
    }
}
