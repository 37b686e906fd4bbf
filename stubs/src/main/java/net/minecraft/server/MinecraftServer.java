// Stand-in for Minecraft's MinecraftServer: one overworld, a player manager, a command manager, and a tick that
// runs the tasks handed to execute() from any thread, ticks the world, then fires END_SERVER_TICK.
package net.minecraft.server;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer implements Executor {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_3324 playerManager = new class_3324();
    private class_2170 commandManager;
    private class_3218 overworld;

    public void method_3735() {
        overworld = new class_3218(this);
        commandManager = new class_2170();
    }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Unlike the game, shouldKeepTicking is ignored and START_SERVER_TICK never fires.
     */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public class_3218 method_30002() { return overworld; }
    public Iterable<class_3218> method_3738() { return List.of(overworld); }
    public class_3324 method_3760() { return playerManager; }
    public class_2170 method_3734() { return commandManager; }
    public class_2168 method_3739() { return new class_2168(this, null, 4); }
}
