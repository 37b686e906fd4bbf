// Stand-in for Minecraft's ServerCommandSource (class_2168), with CommandSource's hasPermissionLevel: who runs
// a command (a player, or the console when null) at which permission level; feedback is kept and goes to
// the player's chat.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    public final List<String> feedback = new CopyOnWriteArrayList<>();

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public MinecraftServer getServer() { return server; }
    public class_3222 method_44023() { return player; }
    public boolean method_9259(int level) { return this.level >= level; }

    public void method_45068(class_2561 message) {
        feedback.add(message.getString());
        if (player != null) player.method_43496(message);
        else if (class_3222.console != null) class_3222.console.accept("[feedback] " + message.getString());
    }
}
