// Stand-in for Minecraft's CreeperEntity (class_1548): charged when its NBT says "powered".
package net.minecraft;

public class class_1548 extends class_1308 {
    private boolean charged;

    /**
     * Never swells or explodes here, unlike Minecraft's creeper.
     */
    public class_1548(class_1299<? extends class_1548> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        charged = nbt.method_10577("powered");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("powered", charged);
    }
}
