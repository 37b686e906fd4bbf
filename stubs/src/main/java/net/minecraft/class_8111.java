// Stand-in for Minecraft's DamageTypes (class_8111): the damage-type keys, and the registry the world's
// registry manager answers with them.
package net.minecraft;

public class class_8111 {
    public static final class_5321<class_8110> field_42320 = key("player_attack");
    public static final class_5321<class_8110> field_42349 = key("magic");
    public static final class_5321<class_8110> ARROW = key("arrow");
    public static final class_5321<class_8110> TRIDENT = key("trident");
    public static final class_5321<class_8110> EXPLOSION = key("explosion");
    public static final class_5321<class_8110> LIGHTNING_BOLT = key("lightning_bolt");
    public static final class_5321<class_8110> GENERIC = key("generic");

    static final class_2370<class_8110> REGISTRY = new class_2370<>(null);

    static {
        for (String name : new String[] {"player_attack", "magic", "arrow", "trident", "explosion", "lightning_bolt", "generic"}) {
            // Message ids equal the key paths here; in Minecraft some differ, such as
            // player_attack, whose id is player.
            REGISTRY.add(new class_2960(name), new class_8110(name));
        }
    }

    private static class_5321<class_8110> key(String name) {
        return class_5321.of("minecraft:damage_type", "minecraft:" + name);
    }
}
