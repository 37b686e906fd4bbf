// Stand-in for Fabric API's ClientPlayNetworking: receivers for packets from the server, and send, which
// hands the bytes to the server's receiver for the client's player, on the server thread.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_2960 channel, class_2540 buf) {
        class_3222 player = class_310.method_1551().serverPlayer;
        ServerPlayNetworking.PlayChannelHandler handler = ServerPlayNetworking.RECEIVERS.get(channel);
        if (handler == null) return;
        class_2540 copy = PacketByteBufs.copy(buf);
        // The response sender handed to the server receiver has no methods, so it cannot send
        // anything back. Fabric's PacketSender can reply on the same connection.
        player.getServer().execute(() -> handler.receive(player.getServer(), player, player.field_13987, copy, new PacketSender() { }));
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
