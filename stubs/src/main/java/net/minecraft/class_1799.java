// Stand-in for Minecraft's ItemStack (class_1799): item, count, damage, enchantments and NBT.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null);
    private final class_1792 item;
    private int count;
    private int damage;
    private final Map<class_1887, Integer> enchantments = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
    public int method_7947() { return count; }
    public int method_7919() { return damage; }
    public void method_7934(int amount) { count -= amount; }

    /** Wears the stack; at its max damage it breaks (one used) and the callback runs. Creative players don't wear it. */
    public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
        // Unlike Minecraft, wear applies on the client side too and Unbreaking is ignored.
        if (item == null || item.getMaxDamage() <= 0 || entity instanceof class_1657 p && p.method_7337()) return;
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            // Shrinks before the callback runs; Minecraft runs the callback first.
            method_7934(1);
            damage = 0;
            breakCallback.accept(entity);
        }
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public void method_7978(class_1887 enchantment, int level) { enchantments.put(enchantment, level); }

    public int getEnchantmentLevel(class_1887 enchantment) { return enchantments.getOrDefault(enchantment, 0); }

    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
        return method_7909().method_7836(world, user, hand);
    }

    public class_1799 method_7910(class_1937 world, class_1309 user) {
        return method_7909().method_7861(this, world, user);
    }

    public void method_7979(class_1309 target, class_1657 attacker) {
        method_7909().method_7873(this, target, attacker);
    }

    public class_2487 method_7953(class_2487 nbt) {
        // Count is written as an int, with Damage and Enchantments at the top level; Minecraft
        // writes Count as a byte and keeps the rest under a tag compound.
        nbt.method_10582("id", class_7923.field_41178.method_10221(method_7909()).toString());
        nbt.method_10569("Count", count);
        nbt.method_10569("Damage", damage);
        class_2487 enchants = new class_2487();
        enchantments.forEach((e, level) -> enchants.method_10569(class_7923.field_41176.method_10221(e).toString(), level));
        nbt.method_10566("Enchantments", enchants);
        return nbt;
    }

    public static class_1799 method_7915(class_2487 nbt) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(nbt.method_10558("id"))), nbt.method_10550("Count"));
        stack.damage = nbt.method_10550("Damage");
        class_2487 enchants = nbt.method_10562("Enchantments");
        for (String id : enchants.method_10541()) {
            stack.enchantments.put(class_7923.field_41176.method_10223(new class_2960(id)), enchants.method_10550(id));
        }
        return stack;
    }

}
