// Stand-in for Minecraft's PlayerInventory (class_1661) with Inventory's getStack/size: 36 main slots, the
// selected hotbar slot and the off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public static final int OFF_HAND_SLOT = 36;
    private final class_1799[] slots = new class_1799[37];
    public int field_7545;

    public class_1661() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    public int method_5439() { return slots.length; }
    public class_1799 method_5438(int slot) { return slots[slot]; }
    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }

    /** Adds to a stack of the same undamaged item, else to an empty main slot; false if it doesn't fit. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < OFF_HAND_SLOT && !stack.method_7960(); i++) {
            class_1799 slot = slots[i];
            // Matches by item alone, ignoring NBT; Minecraft also tries the selected and off-hand
            // slots first.
            if (!slot.method_7960() && slot.method_7909() == stack.method_7909() && slot.method_7919() == 0 && stack.method_7919() == 0) {
                int moved = Math.min(stack.method_7947(), slot.method_7909().getMaxCount() - slot.method_7947());
                slot.method_7934(-moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < OFF_HAND_SLOT && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack.method_7972();
                stack.method_7934(stack.method_7947());
            }
        }
        return stack.method_7960();
    }
}
