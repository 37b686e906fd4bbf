/*
 * Plain item that only forwards its settings to the parent.
 */
package com.garterix.item;

import net.minecraft.class_1792;

public class ZhuoOilItem extends class_1792 {
    public ZhuoOilItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
