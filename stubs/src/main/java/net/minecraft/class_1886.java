// Stand-in for Minecraft's EnchantmentTarget (class_1886): WEAPON, BOW, TRIDENT.
package net.minecraft;

public enum class_1886 {
    field_9074, field_9070, field_9073;

    public boolean isAcceptableItem(class_1792 item) {
        return switch (this) {
            case field_9074 -> item instanceof class_1829;
            case field_9070 -> item instanceof class_1753;
            case field_9073 -> item instanceof class_1835;
        };
    }
}
