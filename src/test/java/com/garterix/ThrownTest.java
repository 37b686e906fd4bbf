/*
 * Tests the mod's thrown and summoned items. Each test places players and mobs through Host, uses
 * a held item, ticks a set number of times, then checks health, deaths, item counts, the entities
 * left, blocks and messages. holding gives a new player at x and z a stack in hand slot
 * field_5808, and knives counts that player's throwing knives. clean empties Host before each
 * test, so lookups such as Host.all(...).get(0) only see what the current test made. Mobs spawn at
 * y 64, and the distances checked follow from the positions given.
 */
package com.garterix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterix.entity.BasketballEntity;
import com.garterix.entity.BlackHoleEntity;
import com.garterix.entity.GreatSwordWaveEntity;
import com.garterix.entity.JettKnifeEntity;
import com.garterix.entity.OrbitalKnifeEntity;
import com.garterix.entity.ZhuoTNTEntity;
import com.garterix.item.JettKnifeItem;
import com.garterix.item.ModItems;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1452;
import net.minecraft.class_1548;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThrownTest {
    @BeforeEach
    void clean() { Host.clear(); }

    private static class_3222 holding(double x, double z, class_1799 stack) {
        class_3222 player = Host.player(x, z);
        player.method_6122(class_1268.field_5808, stack);
        return player;
    }

    /**
     * Sums stack sizes over every slot, so a knife that comes back into any slot counts, not only
     * one in the hand.
     */
    private static int knives(class_3222 player) {
        int n = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (s.method_7909() == ModItems.JETT_KNIFE) n += s.method_7947();
        }
        return n;
    }

    @Test
    void kaisBrainArrowFliesAndHits() {
        class_3222 player = holding(0, 0, new class_1799(ModItems.ZES_BRAIN));
        class_1548 creeper = Host.spawn(class_1299.field_6046, 0, 64, 10);
        Host.use(player);
        Host.tick(6);
        // From 20 health, the 15 named in the message leaves at most 5, within 6 ticks, against a
        // creeper 10 blocks away. No class_1667 may remain afterwards.
        assertTrue(creeper.method_6032() <= 20 - 15, "5 x 3 speed, critical: " + creeper.method_6032());
        assertTrue(Host.all(class_1667.class).isEmpty());
    }

    @Test
    void basketballScoresByDistanceAndEndsOnABlock() {
        class_3222 player = holding(0, 0, new class_1799(ModItems.JIAHAO_BASKETBALL, 3));
        class_1548 creeper = Host.spawn(class_1299.field_6046, 0, 64, 20);
        Host.use(player);
        assertEquals(2, player.method_6047().method_7947());
        BasketballEntity ball = Host.all(BasketballEntity.class).get(0);
        assertEquals(ModItems.JIAHAO_BASKETBALL, ball.method_7495().method_7909());
        Host.tick(10);
        assertTrue(ball.method_31481());
        // With the creeper 20 blocks out, 10 + 0.15 × 15 = 12.25 and 10 + 0.15 × 20 = 13. Health
        // from 20 must therefore land strictly between 7 and 7.75.
        assertTrue(creeper.method_6032() > 20 - 13 && creeper.method_6032() < 20 - 12.25, "10 + 0.15 x 15..20 blocks: " + creeper.method_6032());
        assertTrue(player.chat.get(0).contains("三分球"));

        // In creative mode, looking straight down at pitch 90, the use leaves the count at 2 and
        // the ball is gone within two ticks.
        player.creative = true;
        player.method_36457(90);
        Host.use(player);
        assertEquals(2, player.method_6047().method_7947(), "creative keeps the ball");
        Host.tick(2);
        assertTrue(Host.all(BasketballEntity.class).isEmpty(), "the ground ends it");

        // Thrown straight up at pitch -90, one ball is still out after 19 ticks and none after 29.
        // Those two checks bracket the point where the 60-block limit is reached.
        player.method_36457(-90);
        Host.use(player);
        Host.tick(19);
        assertEquals(1, Host.all(BasketballEntity.class).size());
        Host.tick(10);
        assertTrue(Host.all(BasketballEntity.class).isEmpty(), "60 blocks of flight end it");
    }

    @Test
    void kaiSwordWaveBreaksItsPathAndHitsAllButItsOwner() {
        class_3222 player = holding(0, 0, new class_1799(ModItems.GARTERIX_SWORD));
        // A row of stone at y 65 over bedrock at y 64 runs from z 10 to 40. The creeper stands 3
        // blocks to the side of it.
        for (int z = 10; z <= 40; z++) {
            Host.WORLD.method_8652(new class_2338(0, 65, z), class_2246.field_10340.method_9564(), 3);
            Host.WORLD.method_8652(new class_2338(0, 64, z), class_2246.field_9987.method_9564(), 3);
        }
        class_1548 creeper = Host.spawn(class_1299.field_6046, 3, 64, 20);
        Host.use(player);
        Host.tick(8);
        // The owner keeps full health of 20 while the wave kills the creeper. After 78 ticks the
        // wave is gone, every stone is air, and every bedrock block is still in place.
        assertTrue(creeper.method_29504());
        assertEquals(20, player.method_6032());
        Host.tick(70);
        assertTrue(Host.all(GreatSwordWaveEntity.class).isEmpty());
        for (int z = 10; z <= 40; z++) {
            assertTrue(Host.WORLD.method_8320(new class_2338(0, 65, z)).method_26215(), "stone at z=" + z);
            assertEquals(class_2246.field_9987, Host.WORLD.method_8320(new class_2338(0, 64, z)).method_26204());
        }
    }

    @Test
    void jettKnifeHomesHitsTheHeadAndComesBack() {
        class_3222 player = holding(0, 0, new class_1799(ModItems.JETT_KNIFE, 3));
        // The creeper is set at x 0.5, so a positive x velocity after two ticks shows the knife
        // turning toward it.
        class_1548 creeper = Host.spawn(class_1299.field_6046, 0.5, 64, 14);
        Host.use(player);
        // The throw takes one knife from the inventory and puts the item on cooldown at once.
        assertEquals(2, knives(player));
        assertTrue(player.method_7357().method_7904(ModItems.JETT_KNIFE));
        Host.tick(2);
        assertTrue(Host.all(JettKnifeEntity.class).get(0).method_18798().field_1352 > 0, "homing on the creeper");
        Host.tick(2);
        assertTrue(creeper.method_29504(), "12 x 4 on the head");
        // A head hit deals 12 × 4 = 48, shown as -48.0. Twenty ticks later the knife is back and
        // the count is 3 again.
        assertTrue(player.actionBar.get(0).contains("爆头") && player.actionBar.get(0).contains("-48.0"), player.actionBar.toString());
        Host.tick(20);
        assertEquals(3, knives(player));
        assertTrue(Host.all(JettKnifeEntity.class).isEmpty());

        // After ten more ticks, a throw upward at pitch -30 hits nothing. The knife is still away
        // at 24 ticks and back by 60.
        Host.tick(10);
        player.method_36457(-30);
        Host.use(player);
        Host.tick(24);
        assertEquals(2, knives(player));
        Host.tick(36);
        assertEquals(3, knives(player), "back after 25 ticks without a hit");

        class_3222 empty = Host.player(50, 0);
        // Calls the item's method_7836 directly for a player with nothing in hand. This gives the
        // out-of-knives message and throws nothing.
        ModItems.JETT_KNIFE.method_7836(Host.WORLD, empty, class_1268.field_5808);
        assertEquals("§c没有飞刀了！", empty.actionBar.get(0));
        assertTrue(Host.all(JettKnifeEntity.class).isEmpty());

        class_3222 low = holding(100, 0, new class_1799(ModItems.JETT_KNIFE, 1));
        // With one knife and a creeper 6 blocks away, pitch 10 aims low. Health 8 is 20 less a
        // plain 12, with no × 4.
        class_1548 body = Host.spawn(class_1299.field_6046, 100, 64, 6);
        low.method_36457(10);
        Host.use(low);
        Host.tick(3);
        assertEquals(8, body.method_6032(), "a hit low on the body is no headshot: " + low.actionBar);
    }

    @Test
    void jettUltimateCirclesFiveKnivesThatAreThrownOneByOne() {
        class_3222 player = holding(0, 0, new class_1799(ModItems.JETT_KNIFE, 1));
        class_3222 unarmed = Host.player(30, 0);
        // Toggling without a knife in hand only gives the refusal message.
        JettKnifeItem.toggleUltimate(unarmed);
        assertEquals("§c需要手持逐风飞刀才能开启大招！", unarmed.actionBar.get(0));

        JettKnifeItem.toggleUltimate(player);
        // Five orbiting knives appear at once, and after 5 ticks each is 2.5 ± 0.3 blocks from the
        // player.
        assertEquals(5, Host.all(OrbitalKnifeEntity.class).size());
        Host.tick(5);
        assertTrue(Host.all(OrbitalKnifeEntity.class).stream().allMatch(k -> Math.abs(k.method_5739(player) - 2.5) < 0.3));
        player.method_36457(-60);
        // Each use throws one orbiting knife, leaving 4, 3, 2, 1 and then 0 not removed, with 9
        // ticks between uses.
        for (int i = 0; i < 5; i++) {
            Host.use(player);
            assertEquals(4 - i, Host.all(OrbitalKnifeEntity.class).stream().filter(k -> !k.method_31481()).count());
            Host.tick(9);
        }
        // After the fifth throw the ultimate is off, and toggling again reports a cooldown whose
        // remaining time starts with 1.
        assertEquals(1, knives(player), "ultimate knives are not taken from the inventory");
        assertFalse(JettKnifeItem.isUltimateActive(player));
        JettKnifeItem.toggleUltimate(player);
        assertTrue(player.actionBar.get(player.actionBar.size() - 1).startsWith("§c大招冷却中！剩余 1"), player.actionBar.toString());
        // Forty ticks on, the inventory still holds one knife. After 40 + 160 = 200 ticks, which
        // is 10 seconds, no JettKnifeEntity is left.
        Host.tick(40);
        assertEquals(1, knives(player), "thrown ultimate knives do not come back");
        Host.tick(160);
        assertTrue(Host.all(JettKnifeEntity.class).isEmpty(), "ultimate knives are gone after 10 seconds");

        class_3222 other = holding(100, 0, new class_1799(ModItems.JETT_KNIFE, 1));
        JettKnifeItem.toggleUltimate(other);
        // A second toggle while the ultimate is active ends it with its end message.
        JettKnifeItem.toggleUltimate(other);
        assertEquals("§e逐风结束", other.actionBar.get(other.actionBar.size() - 1));

        class_3222 killer = holding(200, 0, new class_1799(ModItems.JETT_KNIFE, 1));
        JettKnifeItem.toggleUltimate(killer);
        // A knife thrown at pitch 20 kills the pig 4 blocks ahead within 4 ticks. Five live
        // orbiting knives within 4 blocks of the player are then counted.
        class_1452 pig = Host.spawn(class_1299.field_6093, 200, 64, 4);
        killer.method_36457(20);
        Host.use(killer);
        Host.tick(4);
        assertTrue(pig.method_29504());
        assertEquals(5, Host.all(OrbitalKnifeEntity.class).stream().filter(k -> !k.method_31481() && k.method_5739(killer) < 4).count(), "a kill refreshes five");
    }

    @Test
    void linTntSticksThenWarnsBlastsAndDropsInvulnerablePigs() {
        class_3222 player = holding(0, 0, new class_1799(ModItems.ZHUO_TNT, 2));
        class_3222 watcher = Host.player(100, 100);
        // Thrown at pitch 45 from a stack of two, the TNT leaves one in hand. After 10 ticks its
        // speed is 0, and 10 ticks later its x has not moved.
        player.method_36457(45);
        Host.use(player);
        assertEquals(1, player.method_6047().method_7947());
        ZhuoTNTEntity tnt = Host.all(ZhuoTNTEntity.class).get(0);
        Host.tick(10);
        double x = tnt.method_23317(), y = tnt.method_23318(), z = tnt.method_23321();
        assertEquals(0, tnt.method_18798().method_1033(), 1e-9, "stuck");
        Host.tick(10);
        assertEquals(x, tnt.method_23317(), 1e-9);
        // By tick 45 the TNT is gone. The watcher at (100, 100), about 141 blocks away, still got
        // the warning.
        Host.tick(25);
        assertTrue(tnt.method_31481());
        assertTrue(watcher.actionBar.contains("§c§l⚠ 卓神将要入侵！"));
        // The block 8 below the stuck position is air, while the one 20 below still passes
        // method_51367. The blast therefore reaches 8 blocks down but not 20.
        assertTrue(Host.WORLD.method_8320(new class_2338((int) x, (int) y - 8, (int) z)).method_26215());
        assertTrue(Host.WORLD.method_8320(new class_2338((int) x, (int) y - 20, (int) z)).method_51367(), "beyond the blast");
        long pigs = Host.all(class_1452.class).size();
        // There must be 20 to 40 pigs, each with method_5655 true.
        assertTrue(pigs >= 20 && pigs <= 40, "pigs " + pigs);
        assertTrue(Host.all(class_1452.class).stream().allMatch(p -> p.method_5655()));
    }

    @Test
    void blackHolePullsKillsTearsBlocksOutAndFinallyExplodes() {
        class_3222 player = holding(0, 0, new class_1799(ModItems.BLACK_HOLE, 2));
        class_3222 creative = Host.player(4, 5);
        creative.creative = true;
        // The hole is placed at z 5, 5 blocks ahead of the thrower. The creative player stands at
        // (4, 5) beside it and the pig at z 10.
        class_1452 pig = Host.spawn(class_1299.field_6093, 0, 64, 10);
        Host.use(player);
        assertEquals(1, player.method_6047().method_7947());
        BlackHoleEntity hole = Host.all(BlackHoleEntity.class).get(0);
        assertEquals(5, hole.method_23321(), 1e-6);
        Host.tick(30);
        assertTrue(pig.method_29504(), "pulled in and killed");
        // After 30 ticks the pig is dead, while the creative player's x has stayed within 0.01 of
        // 4.
        assertEquals(4, creative.method_23317(), 0.01, "creative players stay");
        // Counts air at y 63 over the 13 × 13 columns from x -6 to 6 and z -1 to 11 around the
        // hole. One air block is enough to pass.
        int torn = 0;
        for (int x = -6; x <= 6; x++) {
            for (int z = -1; z <= 11; z++) torn += Host.WORLD.method_8320(new class_2338(x, 63, z)).method_26215() ? 1 : 0;
        }
        assertTrue(torn > 0, "blocks torn out of the ground");
        // The hole is removed 30 + 570 = 600 ticks after the throw.
        Host.tick(570);
        assertTrue(hole.method_31481());
    }
}
