// Stand-in for Minecraft's ServerWorld (class_3218): ticks its entities, keeps the weather, and counts
// the particles spawned per type.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    public final Map<class_2394, Integer> particles = new ConcurrentHashMap<>();

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() { return server; }

    @Override
    public class_5321<Object> method_44013() { return class_7134.field_37666; }

    /**
     * Returns count, unlike Minecraft, which returns how many players the particles were sent to.
     */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.merge(particle, count, Integer::sum);
        return count;
    }

    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public Iterable<class_1297> method_27909() { return snapshot(); }

    /** One game tick: time moves on, each entity not removed ages and ticks, the removed ones leave. */
    public void tick() {
        time++;
        for (class_1297 entity : snapshot()) {
            if (entity.method_31481()) continue;
            entity.field_6012++;
            entity.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }
}
