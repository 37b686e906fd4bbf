// Stand-in for Minecraft's Item (class_1792) and Item.Settings (class_1793).
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final int maxDamage;
    private final class_4174 food;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
        this.food = settings.food;
    }

    @Override
    public class_1792 method_8389() { return this; }

    public int getMaxCount() { return maxCount; }
    public int getMaxDamage() { return maxDamage; }
    public float getAttackDamage() { return 0; }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (food == null) return class_1271.method_22430(stack);
        // Starts eating without a hunger check, unlike Minecraft, which fails when the user can't
        // eat and the food isn't always edible.
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    /** Eating a food item uses one, unless the eater is a creative player. */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Only shrinks the stack; unlike Minecraft's eatFood, no hunger, saturation or effects are
        // applied.
        if (food != null && !(user instanceof class_1657 player && player.method_7337())) stack.method_7934(1);
        return stack;
    }

    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return false; }

    public class_1839 method_7853(class_1799 stack) { return food != null ? class_1839.field_8950 : class_1839.field_8952; }

    public int method_7837() { return 0; }

    public boolean method_7870(class_1799 stack) { return maxCount == 1 && maxDamage > 0; }

    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43470("item." + class_7923.field_41178.method_10221(this).toString().replace(':', '.'));
    }

    public static class class_1793 {
        int maxCount = 64;
        int maxDamage;
        class_4174 food;

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }

        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }

        public class_1793 method_7898(int maxDamage) { return this.maxDamage == 0 ? method_7895(maxDamage) : this; }

        public class_1793 method_19265(class_4174 food) { this.food = food; return this; }
    }
}
