/*
 * Client side of the mod. It gives each mod entity a renderer, forwards the thousand-swords and
 * Jett ultimate keys to the server as packets, and draws a fading outlined title that the server
 * can trigger. Key state and the title live in static fields shared by the tick callback, the
 * packet receiver and the HUD callback, and all three run on the client thread. For the
 * thousand-swords key, the tick callback sends a packet whenever the key changes state and another
 * true packet on every tick it is held. The title counts down one per client tick and is drawn
 * while its count is positive.
 */
package com.garterix;

import com.garterix.client.render.GreatSwordWaveRenderer;
import com.garterix.client.render.PhantomSwordRenderer;
import com.garterix.registry.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_901;
import net.minecraft.class_953;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class TheBrainOfZeClient implements ClientModInitializer {

    public static class_304 thousandSwordsKey;
    public static class_304 jettUltimateKey;

    /**
     * Key state from the previous tick. Comparing against it turns the continuous held state into
     * one packet per press and one per release.
     */
    private static boolean lastPressed = false;
    private static int tickCounter = 0;
    /**
     * Title text and remaining ticks, both set by the server packet. An empty text or a zero count
     * draws nothing.
     */
    private static String titleText = "";
    private static int titleTicks = 0;

    @Override
    public void onInitializeClient() {
        // 注册激光实体渲染器
        EntityRendererRegistry.register(ModEntities.LASER, (context) -> new class_953(context));
        EntityRendererRegistry.register(ModEntities.PHANTOM_SWORD,
                PhantomSwordRenderer::new);
        EntityRendererRegistry.register(ModEntities.BASKETBALL, (context) -> new class_953(context));
        EntityRendererRegistry.register(ModEntities.GREAT_SWORD_WAVE,
                GreatSwordWaveRenderer::new);
        EntityRendererRegistry.register(ModEntities.JETT_KNIFE, (context) -> new class_953(context));
        EntityRendererRegistry.register(ModEntities.ORBITAL_KNIFE,
                (context) -> new class_953(context));
        EntityRendererRegistry.register(ModEntities.SUCKED_BLOCK, class_901::new);
        EntityRendererRegistry.register(ModEntities.BLACK_HOLE, (context) -> new class_953(context));
        EntityRendererRegistry.register(ModEntities.ZHUO_TNT, (context) -> new class_953(context));

        // 注册千剑术大标题客户端接收器
        ClientPlayNetworking.registerGlobalReceiver(TheBrainOfZe.THOUSAND_SWORDS_TITLE_PACKET_ID,
                (client, handler, buf, responseSender) -> {
                    // Both values are read while the buffer is still valid. The assignment then
                    // runs on the client thread through execute, the same thread where the tick
                    // and HUD callbacks touch these fields.
                    String text = buf.method_19772();
                    int duration = buf.readInt();
                    client.execute(() -> {
                        titleText = text;
                        titleTicks = duration;
                    });
                });

        // 注册千剑术按键
        thousandSwordsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.the-brain-of-ze.thousand_swords",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                "category.the-brain-of-ze.keys"));

        // 注册Jett终极技能按键
        jettUltimateKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.the-brain-of-ze.jett_ultimate",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_X,
                "category.the-brain-of-ze.keys"));

        // 客户端tick检测按键并发包到服务端
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // 倒计时
            if (titleTicks > 0) {
                // The countdown runs before the player check, so the title keeps counting down
                // even when there is no player.
                titleTicks--;
            }

            if (client.field_1724 == null) {
                return;
            }

            boolean pressed = thousandSwordsKey.method_1434();

            // 按下/松开事件
            if (pressed != lastPressed) {
                lastPressed = pressed;
                class_2540 buf = PacketByteBufs.create();
                buf.writeBoolean(pressed);
                ClientPlayNetworking.send(TheBrainOfZe.THOUSAND_SWORDS_PACKET_ID, buf);
            }

            // Jett终极技能事件
            if (jettUltimateKey.method_1436()) {
                class_2540 buf = PacketByteBufs.create();
                buf.writeBoolean(true);
                ClientPlayNetworking.send(TheBrainOfZe.JETT_ULTIMATE_PACKET_ID, buf);
            }

            // 长按：每tick发一次
            if (pressed) {
                tickCounter++;
                // tickCounter is 1 right after the increment, so this test always passes and
                // resets the counter. The result is one packet per held tick.
                if (tickCounter >= 1) {
                    tickCounter = 0;
                    class_2540 buf = PacketByteBufs.create();
                    buf.writeBoolean(true);
                    ClientPlayNetworking.send(TheBrainOfZe.THOUSAND_SWORDS_PACKET_ID, buf);
                }
            } else {
                // Reset on release so the next hold starts counting from zero.
                tickCounter = 0;
            }
        });

        // 渲染大标题
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            if (titleTicks > 0 && !titleText.isEmpty()) {
                renderTitle(drawContext, titleText, titleTicks);
            }
        });
    }

    /**
     * Draws the text centred horizontally, one sixth of the way down the window, with opacity
     * taken from the remaining tick count.
     */
    private static void renderTitle(class_332 context, String text, int ticks) {
        class_310 client = class_310.method_1551();
        if (client == null)
            return;
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // Alpha ramps up while the count is above 40 and fades out over the last 10 ticks. For
        // ticks 50 it is 1 - 10/15 ≈ 0.33, and for ticks 5 it is 0.5. Any count of 55 or more
        // gives 0 or less, which is clamped to 0, and from 10 to 40 alpha stays 1.
        float alpha = 1.0f;
        if (ticks < 10) {
            alpha = ticks / 10.0f;
        } else if (ticks > 40) {
            alpha = 1.0f - (ticks - 40) / 15.0f;
        }
        if (alpha < 0)
            alpha = 0;

        class_327 textRenderer = client.field_1772;
        int x = screenWidth / 2;
        int y = screenHeight / 6;

        // 居中绘制
        int textWidth = textRenderer.method_1727(text);
        // Example: a 100-wide window and text 40 wide give x 50 and startX 30.
        int startX = x - textWidth / 2;

        // Alpha goes into the top byte over white RGB for the text and black for the outline.
        // Alpha 0.5 gives 127 << 24; alpha 1 gives 255 << 24, which is negative as an int but
        // keeps the same bits.
        int textColor = ((int) (alpha * 255)) << 24 | 0xFFFFFF;
        int shadowColor = ((int) (alpha * 255)) << 24;

        // 描边效果
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                if (dx != 0 || dy != 0) {
                    context.method_51433(textRenderer, text, startX + dx, y + dy, shadowColor, false);
                }
            }
        }
        context.method_51433(textRenderer, text, startX, y, textColor, false);
    }
}
