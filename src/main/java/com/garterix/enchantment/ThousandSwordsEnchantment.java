/*
 * Defines a class_1887 subclass built with class_1888.field_9091 and class_1886.field_9074 for
 * slot field_6173, with level-scaled numbers and an item check limited to class_1829.
 */
package com.garterix.enchantment;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1886;
import net.minecraft.class_1887;

public class ThousandSwordsEnchantment extends class_1887 {
    
    public ThousandSwordsEnchantment() {
        super(class_1888.field_9091, class_1886.field_9074, 
            new class_1304[] { class_1304.field_6173 });
    }
    
    @Override
    public int method_8182(int level) {
        // Both values grow 10 per level and stay 30 apart: level 1 gives 35 and 65, and level 2
        // gives 45 and 75.
        return 25 + level * 10;
    }
    
    @Override
    public int method_20742(int level) {
        return 55 + level * 10;
    }
    
    @Override
    public int method_8183() {
        return 2;
    }
    
    @Override
    public boolean method_8192(class_1799 stack) {
        // instanceof also admits subclasses of class_1829.
        return stack.method_7909() instanceof class_1829;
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
