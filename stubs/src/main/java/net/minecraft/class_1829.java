// Stand-in for Minecraft's SwordItem (class_1829): attack damage from its material, one durability a hit.
package net.minecraft;

public class class_1829 extends class_1792 {
    private final class_1832 material;
    private final float attackDamage;

    /**
     * attackSpeed is ignored; Minecraft's sword makes it an attack speed modifier.
     */
    public class_1829(class_1832 material, int attackDamage, float attackSpeed, class_1792.class_1793 settings) {
        super(settings.method_7898(material.method_8025()));
        this.material = material;
        this.attackDamage = attackDamage + material.method_8028();
    }

    @Override
    public float getAttackDamage() { return attackDamage; }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        stack.method_7956(1, attacker, e -> e.method_20236(class_1268.field_5808));
        return true;
    }

    @Override
    public int method_7837() { return material.method_8026(); }
}
