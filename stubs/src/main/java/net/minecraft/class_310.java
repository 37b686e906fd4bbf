// Stand-in for Minecraft's MinecraftClient (class_310), playing on the server of the same process: its player,
// window, text renderer, tasks handed to execute(), tick (END_CLIENT_TICK), and render, which draws the world's
// entities through their registered renderers and then the HUD (HudRenderCallback) into a DrawContext.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;

public class class_310 implements Executor {
    private static class_310 instance;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_1041 window = new class_1041(427, 240);
    private final class_634 networkHandler = new class_634();
    public final class_327 field_1772 = new class_327();
    public final class_918 itemRenderer = new class_918();
    public final Map<class_1299<?>, class_897<?>> renderers = new LinkedHashMap<>();
    public class_746 field_1724;
    public class_3222 serverPlayer;
    public class_332 lastFrame;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** Starts the client: builds each registered entity renderer. */
    public void method_1514() {
        class_5617.class_5618 context = new class_5617.class_5618(itemRenderer);
        EntityRendererRegistry.FACTORIES.forEach((type, factory) -> renderers.put(type, factory.create(context)));
    }

    /** The client's player joins the server's player of the same name. */
    public void joinServer(class_3222 player) {
        serverPlayer = player;
        field_1724 = new class_746(player.method_37908(), player.method_5477().getString());
    }

    public void receive(class_2960 channel, class_2540 buf) {
        ClientPlayNetworking.PlayChannelHandler handler = ClientPlayNetworking.RECEIVERS.get(channel);
        if (handler != null) execute(() -> handler.receive(this, networkHandler, buf, new PacketSender() { }));
    }

    public void method_1574() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_1523(boolean tick) {
        class_332 context = new class_332();
        if (serverPlayer != null) {
            for (class_1297 entity : serverPlayer.method_37908().snapshot()) {
                class_897 renderer = renderers.get(entity.method_5864());
                if (renderer != null) renderer.method_3936(entity, entity.method_36454(), 1.0F, new class_4587(), new class_4597() { }, 0xF000F0);
            }
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, 1.0F);
        lastFrame = context;
    }
}
