// Stand-in for the game's start as Fabric runs it, single player: the mod's "main" entrypoint, the client
// ("client" entrypoint, then run), the integrated server with the overworld (in a thunderstorm, so the storm
// weather runs) and one player, then 20 ticks a second. Each console line is the player's chat; a line starting with / is the player's command (cheats on);
// /stop ends it. What the player is sent and command feedback are printed.
package net.minecraft.client.main;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class Main {
    private static MinecraftServer server;
    private static class_310 client;

    /** Boots the mods and the integrated server once per process. */
    public static synchronized MinecraftServer startServer() {
        if (server == null) {
            FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            server = new MinecraftServer();
            server.method_3735();
        }
        return server;
    }

    /** Boots the client once per process (after the server's mods). */
    public static synchronized class_310 startClient() {
        startServer();
        if (client == null) {
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            client = new class_310();
            client.method_1514();
        }
        return client;
    }

    /** A player joins, standing on the ground at x, z. */
    public static class_3222 join(String name, double x, double z) {
        class_3222 player = new class_3222(server, server.method_30002(), name);
        player.method_5814(x, 64, z);
        server.method_3760().onPlayerConnect(player);
        return player;
    }

    /**
     * Unlike the game's main, the arguments are ignored and the console drives play.
     */
    public static void main(String[] args) throws Exception {
        class_3222.console = System.out::println;
        startClient();
        server.method_30002().method_27910(0, 24000, true, true);
        class_3222 player = join("Player", 0, 0);
        client.joinServer(player);
        Queue<String> lines = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("/stop");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("Single-player world ready: type chat, or /commands (/stop to quit)");
        while (true) {
            long start = System.currentTimeMillis();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals("/stop")) {
                    System.out.println("Stopping");
                    System.exit(0);
                } else if (line.startsWith("/")) {
                    try {
                        server.method_3734().method_9235().execute(line.substring(1), new class_2168(server, player, 4));
                    } catch (CommandSyntaxException e) {
                        System.out.println("[error] " + e.getMessage());
                    }
                } else if (!line.isBlank()) {
                    player.method_43496(net.minecraft.class_2561.method_43470("<" + player.method_5477().getString() + "> " + line));
                }
            }
            // Server and client tick in turn on this one thread; in the game the integrated server
            // has its own thread.
            server.method_3748(() -> true);
            client.method_1574();
            client.method_1523(true);
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }
}
