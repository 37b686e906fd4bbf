// Stand-in for Minecraft's Enchantment (class_1887) and its Rarity (class_1888), with vanilla's defaults.
package net.minecraft;

public abstract class class_1887 {
    private final class_1886 target;

    protected class_1887(class_1888 rarity, class_1886 target, class_1304[] slots) {
        // Rarity and slots are dropped here; Minecraft's Enchantment keeps both.
        this.target = target;
    }

    public int method_8182(int level) { return 1 + level * 10; }
    public int method_20742(int level) { return method_8182(level) + 5; }
    public int method_8183() { return 1; }
    public boolean method_8192(class_1799 stack) { return target.isAcceptableItem(stack.method_7909()); }
    public boolean method_8193() { return false; }
    public boolean method_25949() { return true; }
    public boolean method_25950() { return true; }

    public enum class_1888 {
        field_9087, field_9090, field_9088, field_9091
    }
}
