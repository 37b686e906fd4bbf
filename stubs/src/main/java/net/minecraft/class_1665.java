// Stand-in for Minecraft's PersistentProjectileEntity (class_1665): each tick it checks its path, then moves
// (with drag, and gravity unless it has none). An entity hit deals damage x speed (a critical one adds some),
// then onHit for a living target, then the projectile goes; a block hit leaves it stuck there.
package net.minecraft;

import java.util.Random;

public abstract class class_1665 extends class_1676 {
    private static final Random RANDOM = new Random();
    public class_1666 field_7572 = class_1666.field_7592;
    private double damage = 2.0;
    private boolean critical, inGround;
    private int punch;
    private byte pierceLevel;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    protected class_1665(class_1299<? extends class_1665> type, class_1309 owner, class_1937 world) {
        this(type, world);
        method_7432(owner);
        method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Stays stuck even if the block goes away, while Minecraft lets it fall again.
        if (inGround) return;
        if (!field_5960) {
            class_239 hit = class_1675.method_49997(this, this::method_26958);
            if (hit.method_17783() != class_239.class_240.field_1333) onCollision(hit);
            if (method_31481() || inGround) return;
        }
        class_243 v = method_18798();
        method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
        method_18799(v.method_1021(0.99).method_1031(0, method_5740() ? 0 : -0.05, 0));
    }

    @Override
    protected void method_7454(class_3966 hit) {
        class_1297 target = hit.method_17782();
        int amount = (int) Math.ceil(Math.max(method_18798().method_1033() * damage, 0));
        if (critical) amount += RANDOM.nextInt(amount / 2 + 2);
        class_1297 owner = method_24921();
        if (method_5809()) target.method_5639(5);
        if (target.method_5643(method_37908().method_48963().create(class_8111.ARROW, this, owner == null ? this : owner), amount)
                && target instanceof class_1309 living) {
            if (punch > 0) {
                class_243 push = method_18798().method_1029().method_1021(punch * 0.6);
                living.method_5762(push.field_1352, 0.1, push.field_1350);
            }
            method_7450(living);
        }
        // Gone even when the damage is refused, while Minecraft bounces the arrow back instead.
        method_31472();
    }

    @Override
    protected void method_24920(class_3965 hit) {
        method_33574(hit.method_17784());
        method_18799(class_243.field_1353);
        inGround = true;
        critical = false;
    }

    protected void method_7450(class_1309 target) { }

    protected abstract class_1799 method_7445();

    @Override
    protected void method_5693() { }

    @Override
    protected void method_5749(class_2487 nbt) {
        damage = nbt.method_10574("damage");
        critical = nbt.method_10577("crit");
        inGround = nbt.method_10577("inGround");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Unlike Minecraft, the pierce level and pickup rule are not saved here.
        nbt.method_10549("damage", damage);
        nbt.method_10556("crit", critical);
        nbt.method_10556("inGround", inGround);
    }

    public void method_7438(double damage) { this.damage = damage; }
    public double method_7448() { return damage; }
    public void method_7439(boolean critical) { this.critical = critical; }
    public boolean method_7443() { return critical; }
    public void method_7449(int punch) { this.punch = punch; }
    /**
     * Only stored, whereas in Minecraft the arrow goes on past its first entity hit.
     */
    public void method_7451(byte level) { this.pierceLevel = level; }

    public enum class_1666 {
        field_7592
    }
}
