/*
 * Enumerates two tool materials whose constructor arguments are stored in final fields and
 * returned unchanged by the six overrides.
 */
package com.garterix.item;

import net.minecraft.class_1832;
import net.minecraft.class_1856;

public enum ModToolMaterials implements class_1832 {
    // 泡泡翅膀
    JIAHAO_BUBBLE_WINGS(1568, 10f, 0f, 4, 15, class_1856.field_9017),
    
    // 傲世神剑
    GARTERIX_SWORD(2800, 10f, 0f, 6, 20, class_1856.field_9017);
    
    private final int durability;
    private final float miningSpeed;
    private final float attackDamage;
    private final int miningLevel;
    private final int enchantability;
    private final class_1856 repairIngredient;
    
    /**
     * Arguments map in order to durability, speed, damage, level, enchantability and repair
     * ingredient. GARTERIX_SWORD thus gets 2800, 10, 0, 6 and 20, and its durability matches the
     * 2800 max damage set in ModItems.
     */
    ModToolMaterials(int durability, float miningSpeed, float attackDamage, int miningLevel, int enchantability, class_1856 repairIngredient) {
        this.durability = durability;
        this.miningSpeed = miningSpeed;
        this.attackDamage = attackDamage;
        this.miningLevel = miningLevel;
        this.enchantability = enchantability;
        this.repairIngredient = repairIngredient;
    }
    
    @Override
    public int method_8025() {
        return durability;
    }
    
    @Override
    public float method_8027() {
        return miningSpeed;
    }
    
    @Override
    public float method_8028() {
        return attackDamage;
    }
    
    @Override
    public int method_8024() {
        return miningLevel;
    }
    
    @Override
    public int method_8026() {
        return enchantability;
    }
    
    @Override
    public class_1856 method_8023() {
        // Both constants share the same repair ingredient, class_1856.field_9017.
        return repairIngredient;
    }
}
