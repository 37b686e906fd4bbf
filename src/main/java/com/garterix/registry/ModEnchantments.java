/*
 * Creates one instance of each of the six custom enchantments and registers it under the
 * the-brain-of-ze namespace, keeping the registered objects in static fields. The registrations
 * run in field order when the class is first initialised, and calling register() is what causes
 * that.
 */
package com.garterix.registry;

import com.garterix.TheBrainOfZe;
import com.garterix.enchantment.BackstabEnchantment;
import com.garterix.enchantment.DeathPulseEnchantment;
import com.garterix.enchantment.DivinePunishmentEnchantment;
import com.garterix.enchantment.EchoEnchantment;
import com.garterix.enchantment.ThousandSwordsEnchantment;
import com.garterix.enchantment.VolleyEnchantment;

import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModEnchantments {
    public static final class_1887 VOLLEY = register("volley", new VolleyEnchantment());

    public static final class_1887 ECHO = register("echo", new EchoEnchantment());

    public static final class_1887 DIVINE_PUNISHMENT = register("divine_punishment", new DivinePunishmentEnchantment());

    public static final class_1887 BACKSTAB = register("backstab", new BackstabEnchantment());

    public static final class_1887 DEATH_PULSE = register("death_pulse", new DeathPulseEnchantment());

    public static final class_1887 THOUSAND_SWORDS = register("thousand_swords", new ThousandSwordsEnchantment());

    /**
     * Passes the-brain-of-ze:name to class_7923.field_41176 and returns what method_10230 gives
     * back, so each field holds the registered object.
     */
    private static class_1887 register(String name, class_1887 enchantment) {
        return class_2378.method_10230(class_7923.field_41176, new class_2960("the-brain-of-ze", name), enchantment);
    }

    public static void register() {
        TheBrainOfZe.LOGGER.info("Registering enchantments for the-brain-of-ze");
    }
}
