/*
 * Drives a started game client against Host's server to check the mod's key bindings, the Thousand
 * Swords charge, the title overlay and entity rendering. The client is started once and every test
 * joins a fresh player to it. frames advances both sides in lockstep, so a key state set before it
 * is seen by the client tick, sent, handled by one server tick and then drawn. Results are read
 * back from the player's action bar messages, Host.all and the client's last drawn frame. The R
 * key is released after each test so a held charge does not carry into the next.
 */
package com.garterix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterix.entity.BasketballEntity;
import com.garterix.entity.OrbitalKnifeEntity;
import com.garterix.entity.PhantomSwordEntity;
import com.garterix.entity.SuckedBlockEntity;
import com.garterix.item.ModItems;
import com.garterix.registry.ModEnchantments;
import com.garterix.registry.ModEntities;
import java.util.List;
import java.util.stream.Collectors;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1548;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_3675;
import net.minecraft.class_901;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTest {
    /**
     * Started once for the class; every test reuses it and only swaps the player it is joined
     * with.
     */
    private static final class_310 CLIENT = Main.startClient();
    /**
     * Bindings are looked up by key code; holding R charges Thousand Swords and pressing X asks
     * for the knife ultimate in the tests below.
     */
    private static final class_304 R = class_304.get(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_R));
    private static final class_304 X = class_304.get(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_X));
    private class_3222 player;

    @BeforeEach
    void join() {
        Host.clear();
        player = Host.player(0, 0);
        CLIENT.joinServer(player);
    }

    @AfterEach
    void release() {
        // R is let go here, and two frames let the release reach the server before the next test
        // clears the world.
        R.method_23481(false);
        frames(2);
    }

    /** One frame: the client ticks and sends, the server ticks, the client draws. */
    private static class_332 frames(int n) {
        for (int i = 0; i < n; i++) {
            // Client tick first, so pressed keys are sent before the server tick handles them and
            // the render shows the outcome.
            CLIENT.method_1574();
            Host.tick(1);
            CLIENT.method_1523(true);
        }
        // The drawing context of the last render, holding the texts it drew.
        return CLIENT.lastFrame;
    }

    /**
     * Puts an iron sword enchanted with Thousand Swords at the given level in the main hand and
     * returns it.
     */
    private class_1799 sword(int level) {
        class_1799 sword = new class_1799(class_1802.field_8371);
        sword.method_7978(ModEnchantments.THOUSAND_SWORDS, level);
        player.method_6122(class_1268.field_5808, sword);
        return sword;
    }

    @Test
    void keysSendPressHoldReleaseAndOneUltimatePerPress() {
        sword(1);
        R.method_23481(true);
        frames(1);
        // The first frame gives the start message and then 5%, so each frame adds 5% and 20 frames
        // reach full charge.
        assertEquals(List.of("§d⚔ 开始蓄力...", "§d⚔ 万剑归宗: §f5%"), player.actionBar);
        frames(4);
        // After five frames: 5 * 5% = 25%.
        assertEquals("§d⚔ 万剑归宗: §f25%", player.actionBar.get(player.actionBar.size() - 1));
        R.method_23481(false);
        frames(1);
        // Releasing short of full charge reports the one second it needs.
        assertEquals("§c蓄力中断! 需要 1 秒", player.actionBar.get(player.actionBar.size() - 1));

        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        // One press of X, then three frames: exactly one ultimate reply arrives, the refusal for
        // an empty hand, so the extra frames do not repeat the request.
        class_304.method_1420(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_X));
        frames(3);
        assertEquals(List.of("§c需要手持逐风飞刀才能开启大招！"), player.actionBar.stream().filter(m -> m.contains("大招")).toList());
    }

    @Test
    void xKeyOpensJettsUltimate() {
        player.method_6122(class_1268.field_5808, new class_1799(ModItems.JETT_KNIFE, 2));
        class_304.method_1420(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_X));
        frames(1);
        // A knife stack of 2 in hand and one X press put five orbital knives in the world.
        assertEquals(5, Host.all(OrbitalKnifeEntity.class).size());
    }

    @Test
    void rHeldASecondSpreadsPhantomSwordsOverTheVisibleTargets() {
        class_1799 sword = sword(2);
        // Two creepers in the open at distances 10 and about 11.3; the third, at x -10, is behind
        // a stone wall at x -5 covering y 64 to 67 and z -2 to 2.
        List<class_1548> seen = List.of(Host.spawn(class_1299.field_6046, 0, 64, 10), Host.spawn(class_1299.field_6046, 8, 64, 8));
        class_1548 hidden = Host.spawn(class_1299.field_6046, -10, 64, 0);
        for (int y = 64; y < 68; y++) {
            for (int z = -2; z <= 2; z++) Host.WORLD.method_8652(new class_2338(-5, y, z), class_2246.field_10340.method_9564(), 3);
        }
        R.method_23481(true);
        frames(19);
        // Nineteen frames are 95%, so no sword yet; the twentieth completes the charge.
        assertTrue(Host.all(PhantomSwordEntity.class).isEmpty());
        frames(1);
        List<PhantomSwordEntity> swords = Host.all(PhantomSwordEntity.class);
        // Level 2 on this key path spreads 20 swords over the visible targets, wears the sword by
        // 3 and puts iron swords on cooldown.
        assertEquals(20, swords.size());
        assertEquals(3, sword.method_7919());
        assertTrue(player.method_7357().method_7904(class_1802.field_8371));
        R.method_23481(false);
        frames(1);
        R.method_23481(true);
        frames(1);
        // A new press during the cooldown is refused with the cooldown message.
        assertEquals("§c技能冷却中！", player.actionBar.get(player.actionBar.size() - 1));
        R.method_23481(false);
        frames(13);
        assertTrue(seen.stream().allMatch(c -> c.method_29504()), "the swords hit every visible creeper");
        // Thirteen frames later both visible creepers are dead, while the walled-off one keeps its
        // 20 health.
        assertEquals(20, hidden.method_6032());
        assertTrue(CLIENT.lastFrame.texts.stream().anyMatch(t -> t.text().equals("§c§l⚔ 万剑归宗 ⚔")), "the title shows");
        frames(5);
        // A fresh world with no creepers, where a full 20-frame charge at level 1 finds no visible
        // target.
        Host.clear();
        player = Host.player(0, 0);
        CLIENT.joinServer(player);
        sword(1);
        R.method_23481(true);
        frames(20);
        assertEquals("§e没有可见的目标！", player.actionBar.get(player.actionBar.size() - 1));
    }

    @Test
    void titleIsDrawnCentredOutlinedAndFading() {
        class_2540 buf = PacketByteBufs.create();
        // The title packet carries the text and then a length of 50; the frames below add up to
        // it, 1 + 20 + 24 + 5 = 50, after which nothing is drawn.
        buf.method_10814("Hi");
        buf.writeInt(50);
        ServerPlayNetworking.send(player, TheBrainOfZe.THOUSAND_SWORDS_TITLE_PACKET_ID, buf);
        class_332 frame = frames(1);
        // 24 outline copies come before the main text, which is the last of the 25.
        assertEquals(25, frame.texts.size());
        class_332.Drawn main = frame.texts.get(24);
        // Centred on a 427-wide screen at x 213 - 6 = 207 for the two-letter text, one sixth of
        // the 240 height down, white, with the fade alpha (1 - 9/15) * 255 in the top byte.
        assertEquals(new class_332.Drawn("Hi", 427 / 2 - 6, 240 / 6, ((int) ((1 - 9 / 15.0F) * 255)) << 24 | 0xFFFFFF), main);
        // Each outline copy is black with the same alpha as the main text.
        assertEquals(24, frame.texts.stream().filter(t -> t.color() == (main.color() & 0xFF000000)).count(), "outline");
        assertEquals(0xFFFFFFFF, frames(20).texts.get(24).color());
        // At frame 45 of 50 the alpha is half, so the fade-out has begun after the opaque frame
        // 21.
        assertEquals((int) (0.5F * 255) << 24 | 0xFFFFFF, frames(24).texts.get(24).color());
        assertTrue(frames(5).texts.isEmpty());
    }

    @Test
    void everyModEntityTypeIsRenderedAsItsItemOrBlock() {
        // The nine mod entity types each have a client renderer registered.
        assertTrue(CLIENT.renderers.keySet().containsAll(List.of(ModEntities.LASER, ModEntities.PHANTOM_SWORD, ModEntities.BASKETBALL,
                ModEntities.GREAT_SWORD_WAVE, ModEntities.JETT_KNIFE, ModEntities.ORBITAL_KNIFE, ModEntities.SUCKED_BLOCK,
                ModEntities.BLACK_HOLE, ModEntities.ZHUO_TNT)));
        class_1799 bow = new class_1799(class_1802.field_8102);
        bow.method_7978(ModEnchantments.DEATH_PULSE, 1);
        player.method_6122(class_1268.field_5808, bow);
        player.method_31548().method_5447(5, new class_1799(class_1802.field_8107));
        bow.method_7913(Host.WORLD, player, class_1268.field_5808);
        // 36 ticks of charge and a release leave one laser in the world for the render pass.
        Host.tick(36);
        player.method_6075();
        class_1799 sword = new class_1799(class_1802.field_8371);
        Host.WORLD.method_8649(new PhantomSwordEntity(Host.WORLD, player, null, 5, sword));
        Host.WORLD.method_8649(new BasketballEntity(Host.WORLD, player));
        Host.WORLD.method_8649(new SuckedBlockEntity(Host.WORLD, class_2246.field_9987.method_9564(), new class_243(0, 70, 0), 0, 70, 5, 3));
        // Cleared so that only this one render's item draws are compared.
        CLIENT.itemRenderer.drawn.clear();
        CLIENT.method_1523(true);
        // Sorted item ids drawn by the item renderer: an end rod, the iron sword given to the
        // phantom sword, and the basketball item.
        assertEquals(List.of("end_rod", "iron_sword", "mingyu_basketball"), CLIENT.itemRenderer.drawn.stream()
                .map(s -> net.minecraft.class_7923.field_41178.method_10221(s.method_7909()).method_12832()).sorted().collect(Collectors.toList()));
        class_901 blocks = (class_901) CLIENT.renderers.get(ModEntities.SUCKED_BLOCK);
        // The sucked block renderer's last drawn state is the block the entity was made with.
        assertEquals(class_2246.field_9987, blocks.drawn.get(blocks.drawn.size() - 1).method_26204());
    }
}
