/*
 * Defines a class_1887 subclass built with class_1888.field_9091 and class_1886.field_9073 for
 * slot field_6173; its numbers scale with level, method_8183 reports 3, and only class_1835 items
 * are accepted.
 */
package com.garterix.enchantment;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1835;
import net.minecraft.class_1886;
import net.minecraft.class_1887;

public class DivinePunishmentEnchantment extends class_1887 {
    
    public DivinePunishmentEnchantment() {
        super(class_1888.field_9091, class_1886.field_9073, 
            new class_1304[] { class_1304.field_6173 });
    }
    
    @Override
    public int method_8182(int level) {
        // Both values grow 10 per level and stay 30 apart: level 1 gives 30 and 60, and level 3
        // gives 50 and 80.
        return 20 + level * 10;
    }
    
    @Override
    public int method_20742(int level) {
        return 50 + level * 10;
    }
    
    @Override
    public int method_8183() {
        return 3;
    }
    
    @Override
    public boolean method_8192(class_1799 stack) {
        // instanceof also admits subclasses of class_1835.
        return stack.method_7909() instanceof class_1835;
    }
    
    @Override
    public boolean method_8193() {
        return false;
    }
    
    @Override
    public boolean method_25949() {
        return true;
    }
    
    @Override
    public boolean method_25950() {
        return true;
    }
}
