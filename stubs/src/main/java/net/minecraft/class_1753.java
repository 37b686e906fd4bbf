// Stand-in for Minecraft's BowItem (class_1753): use starts drawing the bow.
package net.minecraft;

public class class_1753 extends class_1792 {
    public class_1753(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Starts drawing even with no arrows; Minecraft's bow fails then.
        user.method_6019(hand);
        return class_1271.method_22428(user.method_5998(hand));
    }

    @Override
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8953; }

    @Override
    public int method_7837() { return 1; }
}
