/*
 * Defines a class_1887 subclass built with class_1888.field_9091 and class_1886.field_9070 for
 * slot field_6173, with fixed numbers and an exact item match.
 */
package com.garterix.enchantment;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1886;
import net.minecraft.class_1887;

public class DeathPulseEnchantment extends class_1887 {
    
    public DeathPulseEnchantment() {
        super(class_1888.field_9091, class_1886.field_9070, 
            new class_1304[] { class_1304.field_6173 });
    }
    
    @Override
    public int method_8182(int power) {
        // The power argument is ignored, so method_8182 and method_20742 give 30 and 60 at every
        // level.
        return 30;
    }
    
    @Override
    public int method_20742(int power) {
        return 60;
    }
    
    @Override
    public int method_8183() {
        return 1;
    }
    
    @Override
    public boolean method_8192(class_1799 stack) {
        // The check uses == rather than instanceof, so only the exact class_1802.field_8102 item
        // qualifies and no subclass does.
        return stack.method_7909() == class_1802.field_8102;
    }
    
    @Override
    public boolean method_8193() {
        return true;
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
