// Stand-in for Minecraft's ServerPlayerEntity (class_3222): keeps its chat and action-bar messages, and
// prints them when the host runs with a console.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public static Consumer<String> console;
    public final class_3244 field_13987 = new class_3244();
    public final List<String> chat = new CopyOnWriteArrayList<>();
    public final List<String> actionBar = new CopyOnWriteArrayList<>();
    private final MinecraftServer server;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    /**
     * Only kept as strings and printed here; Minecraft sends a game-message packet, which
     * field_13987's sent list never gets.
     */
    @Override
    public void method_7353(class_2561 message, boolean actionBar) {
        (actionBar ? this.actionBar : chat).add(message.getString());
        if (console != null) console.accept((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void method_43496(class_2561 message) { method_7353(message, false); }
}
