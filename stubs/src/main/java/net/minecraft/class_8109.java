// Stand-in for Minecraft's DamageSources (class_8109): builds damage sources of the registered types.
package net.minecraft;

public class class_8109 {
    public class_1282 create(class_5321<class_8110> key, class_1297 source, class_1297 attacker) {
        return new class_1282(class_8111.REGISTRY.method_40264(key).orElseThrow(), source, attacker);
    }

    public class_1282 method_48802(class_1657 attacker) { return create(class_8111.field_42320, attacker, attacker); }

    public class_1282 method_48831() { return create(class_8111.field_42349, null, null); }
}
