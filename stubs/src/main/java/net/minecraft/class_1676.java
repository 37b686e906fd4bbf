// Stand-in for Minecraft's ProjectileEntity (class_1676), with Ownable's getOwner: an owner, the throw along
// a look, and the hit callbacks. It does not move by itself; its kinds do.
package net.minecraft;

public abstract class class_1676 extends class_1297 {
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public void method_7432(class_1297 owner) { this.owner = owner; }
    public class_1297 method_24921() { return owner; }

    /** Sends it along the direction that pitch and yaw look, at the given speed. */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        // Ignores divergence and shooter motion, while Minecraft adds random spread and the
        // shooter's velocity.
        method_18799(class_243.method_1030(pitch + roll, yaw).method_1021(speed));
    }

    /** Living targets that are alive, never the owner. */
    protected boolean method_26958(class_1297 entity) {
        return entity instanceof class_1309 && entity.method_5805() && entity != owner;
    }

    protected void method_7454(class_3966 hit) { }

    protected void method_24920(class_3965 hit) { }

    protected void onCollision(class_239 hit) {
        if (hit instanceof class_3966 entityHit) method_7454(entityHit);
        else if (hit instanceof class_3965 blockHit && hit.method_17783() != class_239.class_240.field_1333) method_24920(blockHit);
    }

    @Override
    protected void method_5749(class_2487 nbt) { }

    @Override
    protected void method_5652(class_2487 nbt) { }
}
