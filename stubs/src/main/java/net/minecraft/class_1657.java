// Stand-in for Minecraft's PlayerEntity (class_1657): a name, an inventory whose selected slot is the main
// hand, item cooldowns, creative mode, messages and the melee attack.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661();
    private final class_1796 cooldowns = new class_1796();
    public boolean creative;

    protected class_1657(class_1937 world, String name) {
        super(class_1299.PLAYER, world);
        this.name = name;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        cooldowns.tick();
    }

    @Override
    public float getEyeHeight() { return 1.62F; }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(name); }

    private int slot(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.field_7545 : class_1661.OFF_HAND_SLOT;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) { return inventory.method_5438(slot(hand)); }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) { inventory.method_5447(slot(hand), stack); }

    public class_1661 method_31548() { return inventory; }
    public class_1796 method_7357() { return cooldowns; }
    public boolean method_7337() { return creative; }

    public void method_7353(class_2561 message, boolean actionBar) { }

    /**
     * retainOwnership is ignored and no throw velocity is given, unlike Minecraft.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }

    /** Hits the target with the main-hand item's attack damage, then lets the item react (postHit). */
    public void method_7324(class_1297 target) {
        class_1799 stack = method_6047();
        // No attack cooldown, critical, sweep or enchantment bonus applies, unlike Minecraft.
        float damage = 1.0F + stack.method_7909().getAttackDamage();
        if (target.method_5643(method_37908().method_48963().method_48802(this), damage) && target instanceof class_1309 living) {
            stack.method_7979(living, this);
        }
    }
}
