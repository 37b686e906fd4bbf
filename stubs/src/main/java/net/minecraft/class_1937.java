// Stand-in for Minecraft's World (class_1937), with BlockView, WorldView, EntityView, ModifiableWorld and
// WorldAccess flattened in: a flat world (bedrock at y = -64, stone up to y = 63, air above) plus the blocks
// set, the entities in it, sounds counted per event, explosions, weather and time.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1922 {
    public static final int SEA_LEVEL = 64;
    public final boolean field_9236;
    private final Map<class_2338, class_2680> blocks = new ConcurrentHashMap<>();
    protected final List<class_1297> entities = Collections.synchronizedList(new ArrayList<>());
    public final Map<class_3414, Integer> sounds = new ConcurrentHashMap<>();
    private final class_8109 damageSources = new class_8109();
    protected long time;
    protected boolean raining, thundering;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        int y = pos.method_10264();
        return (y == -64 ? class_2246.field_9987 : y > -64 && y < SEA_LEVEL ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    /**
     * Flags are ignored and it always returns true; Minecraft's returns false outside the height
     * limits or when nothing changes.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    /** Back to the plain flat world. */
    public void resetBlocks() { blocks.clear(); }

    public boolean method_22352(class_2338 pos, boolean drop) {
        // drop is ignored: nothing drops and no break event goes out, unlike Minecraft's
        // breakBlock.
        if (method_8320(pos).method_26215()) return false;
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) {
        // The heightmap type is ignored; Minecraft's heightmaps differ by type.
        int y = 320;
        while (y > -64 && method_8320(new class_2338(pos.method_10263(), y - 1, pos.method_10260())).method_26215()) y--;
        return new class_2338(pos.method_10263(), y, pos.method_10260());
    }

    /** Walks the segment in small steps: the first solid block hit, or a miss at its end. */
    public class_3965 method_17742(class_3959 context) {
        // The context's shape and fluid options are ignored, and a miss faces UP; Minecraft's miss
        // faces from the end back toward the start.
        class_243 delta = context.end.method_1020(context.start);
        int steps = (int) Math.ceil(delta.method_1033() / 0.05);
        class_2338 previous = class_2338.method_49637(context.start.field_1352, context.start.field_1351, context.start.field_1350);
        for (int i = 0; i <= steps; i++) {
            class_243 point = context.start.method_1019(delta.method_1021(steps == 0 ? 0 : (double) i / steps));
            class_2338 pos = class_2338.method_49637(point.field_1352, point.field_1351, point.field_1350);
            if (method_8320(pos).method_51367()) return new class_3965(point, sideEntered(previous, pos), pos, false);
            previous = pos;
        }
        return new class_3965(context.end, class_2350.field_11036, class_2338.method_49637(context.end.field_1352, context.end.field_1351, context.end.field_1350), true);
    }

    private static class_2350 sideEntered(class_2338 from, class_2338 to) {
        if (from.method_10264() > to.method_10264()) return class_2350.field_11036;
        if (from.method_10264() < to.method_10264()) return class_2350.field_11033;
        if (from.method_10263() < to.method_10263()) return class_2350.field_11039;
        if (from.method_10263() > to.method_10263()) return class_2350.field_11034;
        return from.method_10260() < to.method_10260() ? class_2350.field_11043 : class_2350.field_11035;
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    public List<class_1297> snapshot() {
        synchronized (entities) {
            return new ArrayList<>(entities);
        }
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        return method_8390(class_1297.class, box, e -> e != except);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : snapshot()) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().intersects(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.merge(sound, 1, Integer::sum);
    }

    public class_1927 method_8437(class_1297 entity, double x, double y, double z, float power, class_7867 sourceType) {
        return method_8537(entity, x, y, z, power, false, sourceType);
    }

    /** Damages the living entities around (but the source entity) by distance and breaks the breakable blocks in reach. */
    public class_1927 method_8537(class_1297 entity, double x, double y, double z, float power, boolean createFire, class_7867 sourceType) {
        class_243 center = new class_243(x, y, z);
        double reach = power * 2.0;
        for (class_1297 e : method_8335(entity, new class_238(x, y, z, x, y, z).method_1014(reach))) {
            double impact = 1.0 - e.method_19538().method_1022(center) / reach;
            if (impact > 0 && e instanceof class_1309) {
                // No exposure factor, int truncation or knockback, unlike Minecraft's explosion.
                e.method_5643(damageSources.create(class_8111.EXPLOSION, entity, entity), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            }
        }
        int r = (int) Math.ceil(power);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > power * power) continue;
                    class_2338 pos = class_2338.method_49637(x + dx, y + dy, z + dz);
                    // Hardness alone decides here, with no blast resistance or rays as in
                    // Minecraft, and createFire is ignored.
                    if (method_8320(pos).method_26214(this, pos) >= 0) method_22352(pos, false);
                }
            }
        }
        return new class_1927();
    }

    public class_8109 method_48963() { return damageSources; }

    public class_5455 method_30349() { return REGISTRY_MANAGER; }

    private static final class_5455 REGISTRY_MANAGER = new class_5455() {
        @SuppressWarnings("unchecked")
        public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
            // Other keys throw IllegalArgumentException; Minecraft throws IllegalStateException.
            if ((Object) key != class_7924.field_42534) throw new IllegalArgumentException("Missing registry: " + key);
            return (class_2378<E>) class_8111.REGISTRY;
        }
    };

    public abstract class_5321<Object> method_44013();

    /**
     * Null here, even for a server world.
     */
    public MinecraftServer method_8503() { return null; }

    public long method_8510() { return time; }
    public boolean method_8419() { return raining; }
    public boolean method_8546() { return thundering; }

    public enum class_7867 { field_40891 }
}
