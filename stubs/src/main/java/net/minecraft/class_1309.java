// Stand-in for Minecraft's LivingEntity (class_1309): health, damage and death, status effects, hands, the
// item in use, knockback and movement under gravity. tick, damage and stopUsingItem are the mixins' targets.
// Damage here keeps no hurt-immunity ticks: Entity's timeUntilRegen (field_6008) is only a field to set.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final class_1799[] hands = {class_1799.field_8037, class_1799.field_8037};
    private final class_5819 random = new Random()::nextDouble;
    private class_1799 activeItem = class_1799.field_8037;
    private class_1268 activeHand = class_1268.field_5808;
    protected float maxHealth = 20.0F;
    private float health;
    private boolean dead;
    private int deathTime;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        health = maxHealth;
    }

    @Override
    protected void method_5693() { }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) method_6033(nbt.method_10583("Health"));
    }

    @Override
    protected void method_5652(class_2487 nbt) { nbt.method_10548("Health", health); }

    @Override
    public void method_5773() {
        super.method_5773();
        effects.values().removeIf(effect -> !effect.tick());
        if (method_29504() && ++deathTime >= 20 && !(this instanceof class_1657)) method_31472();
        moveByVelocity(0.08);
        double drag = method_24828() ? 0.546 : 0.91;
        method_18799(new class_243(method_18798().field_1352 * drag, method_18798().field_1351 * 0.98, method_18798().field_1350 * drag));
    }

    /** Lowers health (an invulnerable or dead entity takes nothing) and dies at zero. */
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5655() || method_37908().field_9236 || method_29504()) return false;
        // Unlike Minecraft, no armor, enchantment or effect reduction is applied.
        method_6033(health - amount);
        if (method_29504()) method_6078(source);
        return true;
    }

    public void method_6078(class_1282 source) {
        if (dead) return;
        // Unlike Minecraft, dying drops no loot or experience here.
        dead = true;
        if (!method_37908().field_9236) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }

    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0, Math.min(maxHealth, health)); }
    public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }
    public boolean method_29504() { return health <= 0; }

    @Override
    public boolean method_5805() { return !method_31481() && health > 0; }

    /**
     * Unlike Minecraft, knockback resistance is not applied.
     */
    public void method_6005(double strength, double x, double z) {
        if (strength <= 0) return;
        field_6007 = true;
        class_243 v = method_18798();
        class_243 push = new class_243(x, 0, z).method_1029().method_1021(strength);
        method_18800(v.field_1352 / 2 - push.field_1352, method_24828() ? Math.min(0.4, v.field_1351 / 2 + strength) : v.field_1351,
                v.field_1350 / 2 - push.field_1350);
    }

    /**
     * Replaces any effect of the same type and always returns true, while Minecraft merges it with
     * the existing one and can refuse it.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public class_1293 method_6112(class_1291 effect) { return effects.get(effect); }
    public boolean method_6016(class_1291 effect) { return effects.remove(effect) != null; }
    public Collection<class_1293> method_6026() { return effects.values(); }

    public class_1799 method_5998(class_1268 hand) { return hands[hand.ordinal()]; }
    public void method_6122(class_1268 hand, class_1799 stack) { hands[hand.ordinal()] = stack; }
    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }
    public class_1799 method_6079() { return method_5998(class_1268.field_5810); }
    /**
     * Does nothing here, unlike Minecraft, which starts the swing animation.
     */
    public void method_20236(class_1268 hand) { }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960()) return;
        activeItem = stack;
        activeHand = hand;
    }

    public class_1799 method_6030() { return activeItem; }
    public class_1268 method_6058() { return activeHand; }

    /**
     * Unlike Minecraft, the item's onStoppedUsing is not called before clearing.
     */
    public void method_6075() { method_6021(); }
    public void method_6021() { activeItem = class_1799.field_8037; }

    public class_5819 method_6051() { return random; }
}
