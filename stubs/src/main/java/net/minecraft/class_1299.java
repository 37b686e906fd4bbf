// Stand-in for Minecraft's EntityType (class_1299): a factory with the entity's size; the vanilla types
// the mod and the host use are registered under minecraft ids.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1548> field_6046 = register("creeper", class_1548::new, 0.6F, 1.7F);
    public static final class_1299<class_1452> field_6093 = register("pig", class_1452::new, 0.9F, 0.9F);
    public static final class_1299<class_1538> field_6112 = register("lightning_bolt", class_1538::new, 0.0F, 0.0F);
    public static final class_1299<class_1667> field_6122 = register("arrow", class_1667::new, 0.5F, 0.5F);
    public static final class_1299<class_1685> TRIDENT = register("trident", class_1685::new, 0.5F, 0.5F);
    /**
     * Along with the next two types this has no factory, so method_5883 gives null, unlike
     * Minecraft, which builds fireballs, items and orbs.
     */
    public static final class_1299<class_1677> SMALL_FIREBALL = register("small_fireball", null, 0.3125F, 0.3125F);
    public static final class_1299<class_1542> ITEM = register("item", null, 0.25F, 0.25F);
    public static final class_1299<class_1303> EXPERIENCE_ORB = register("experience_orb", null, 0.5F, 0.5F);
    public static final class_1299<class_1657> PLAYER = register("player", null, 0.6F, 1.8F);

    private final class_4049<T> factory;
    private final class_4048 dimensions;

    public class_1299(class_4049<T> factory, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_4049<T> factory, float width, float height) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960("minecraft", id), new class_1299<>(factory, class_4048.method_18385(width, height)));
    }

    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }

    public class_4048 method_18386() { return dimensions; }

    /** The type's name: its registry path, as the language file would spell it ("pig" -> "Pig"). */
    public String getName() {
        // Unlike Minecraft, whose getName gives translated Text, this returns a String built from
        // the path.
        String path = class_7923.field_41177.method_10221(this).method_12832().replace('_', ' ');
        return Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
