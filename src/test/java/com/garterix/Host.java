package com.garterix;

import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

/** The stand-in game, booted once as Fabric boots it (agent, then the entrypoints from fabric.mod.json). */
public final class Host {
    /**
     * Booted once per run and shared by every test class, which is why each test starts with
     * Host.clear.
     */
    public static final MinecraftServer SERVER = Main.startServer();
    public static final class_3218 WORLD = SERVER.method_30002();
    /**
     * Counts for the whole run, so player names never repeat even after clear.
     */
    private static int players;

    /** A clean flat world with no entity and no player. */
    public static void clear() {
        WORLD.resetBlocks();
        for (class_1297 e : WORLD.method_27909()) e.method_31472();
        SERVER.method_3760().method_14571().forEach(p -> SERVER.method_3760().remove(p));
        // One tick so the removals take effect before the test goes on.
        tick(1);
    }

    public static class_3222 player(double x, double z) {
        return Main.join("Player" + ++players, x, z);
    }

    /** A mob of the type, spawned standing at x, y, z. */
    public static <T extends class_1297> T spawn(class_1299<T> type, double x, double y, double z) {
        T entity = type.method_5883(WORLD);
        entity.method_5814(x, y, z);
        WORLD.method_8649(entity);
        return entity;
    }

    /** The entities of a kind in the world. */
    public static <T> List<T> all(Class<T> type) {
        // Reads a snapshot, so entities added or removed later do not change the returned list.
        return WORLD.snapshot().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The player uses the stack in the main hand, as a right click does. */
    public static class_1269 use(class_3222 player) {
        return player.method_6047().method_7913(WORLD, player, class_1268.field_5808).method_5467();
    }

    public static void tick(int ticks) {
        // One method_3748 call per tick, always given () -> true.
        for (int i = 0; i < ticks; i++) SERVER.method_3748(() -> true);
    }

    /** Real time for the mod's own executors, then one tick for what they handed back to the server. */
    public static void waitThenTick(long millis) throws InterruptedException {
        // Sleeping alone is not enough: the executors' results only apply on the tick that
        // follows.
        Thread.sleep(millis);
        tick(1);
    }
}
