// Stand-in for Minecraft's EquipmentSlot (class_1304).
package net.minecraft;

public enum class_1304 {
    /**
     * Only one constant here, while Minecraft's enum lists several slots.
     */
    field_6173
}
