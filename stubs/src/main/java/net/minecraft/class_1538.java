// Stand-in for Minecraft's LightningEntity (class_1538): strikes the living entities within 3 blocks
// (5 damage, set on fire) on its first tick, and is gone after its third.
package net.minecraft;

public class class_1538 extends class_1297 {
    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6012 == 1 && !method_37908().field_9236) {
            class_238 box = new class_238(method_23317() - 3, method_23318() - 3, method_23321() - 3, method_23317() + 3, method_23318() + 9, method_23321() + 3);
            for (class_1309 living : method_37908().method_8390(class_1309.class, box, class_1297::method_5805)) {
                // Damages directly, while Minecraft calls onStruckByLightning, which also charges
                // creepers and converts pigs.
                living.method_5643(method_37908().method_48963().create(class_8111.LIGHTNING_BOLT, this, null), 5.0F);
                living.method_5639(8);
            }
        }
        if (field_6012 >= 3) method_31472();
    }

    @Override
    protected void method_5693() { }

    @Override
    protected void method_5749(class_2487 nbt) { }

    @Override
    protected void method_5652(class_2487 nbt) { }
}
