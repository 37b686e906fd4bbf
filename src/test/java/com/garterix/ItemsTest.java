/*
 * Checks the mod's own items on the live server through their use, attack, eating and tooltip
 * paths. Each test joins a player and puts the item in the main hand with hold. It then uses the
 * item through Host.use, attacks with it or finishes eating it, and asserts on spawned entities,
 * durability, cooldowns, effects, velocity and chat.
 */
package com.garterix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterix.entity.GreatSwordWaveEntity;
import com.garterix.item.ModItems;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1452;
import net.minecraft.class_1548;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_1893;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemsTest {
    @BeforeEach
    void clean() { Host.clear(); }

    /**
     * Returns the same stack it placed, so the test can keep checking its damage and count.
     */
    private static class_1799 hold(class_3222 player, class_1799 stack) {
        player.method_6122(class_1268.field_5808, stack);
        return stack;
    }

    @Test
    void kaisBrainShootsACriticalArrowAndItsHitHealsAndMarks() {
        class_3222 player = Host.player(0, 0);
        class_1799 bow = hold(player, new class_1799(ModItems.ZES_BRAIN));
        // With two more enchantments, the arrow comes out with damage 8.0, critical and burning.
        bow.method_7978(class_1893.field_9103, 2);
        bow.method_7978(class_1893.field_9126, 1);
        assertEquals(class_1269.field_5812, Host.use(player));
        class_1667 arrow = Host.all(class_1667.class).get(0);
        assertEquals(8.0, arrow.method_7448(), 1e-9);
        assertTrue(arrow.method_7443() && arrow.method_5809());
        // The normalized arrow velocity minus the look vector has length 0, so the arrow flies
        // exactly where the player looks, at speed 3.0.
        assertEquals(0, arrow.method_18798().method_1029().method_1020(player.method_5720()).method_1033(), 1e-6);
        assertEquals(3.0, arrow.method_18798().method_1033(), 1e-6);
        assertEquals(1, bow.method_7919());
        // Right after a shot the bow is on cooldown: the use fails and no second arrow spawns.
        assertEquals(class_1269.field_5814, Host.use(player), "cooling down");
        assertEquals(1, Host.all(class_1667.class).size());
        Host.tick(6);
        // Six ticks later the cooldown is over.
        assertEquals(class_1269.field_5812, Host.use(player));

        class_1452 pig = Host.spawn(class_1299.field_6093, 1.5, 64, 0);
        player.method_6033(10);
        player.method_7324(pig);
        // A melee hit with the bow heals the player by 2, from 10 to 12, and gives the pig a
        // 100-tick effect.
        assertEquals(12, player.method_6032());
        assertEquals(100, pig.method_6112(class_1294.field_5912).method_5584());
        // Positive x and y velocity means the pig at x 1.5 was pushed away from the player at the
        // origin and upward.
        assertTrue(pig.method_18798().field_1352 > 0 && pig.method_18798().field_1351 > 0, "knocked away from the player");
    }

    @Test
    void bubbleWingsLaunchAlongTheLook() {
        class_3222 player = Host.player(0, 0);
        hold(player, new class_1799(ModItems.JIAHAO_BUBBLE_WINGS));
        // Yaw 90 looks along -x; with pitch 0 the launch is 1.5 along the look plus 0.5 up.
        player.method_36456(90);
        // A fall distance of 5 is set so the test can see the launch reset it to 0.
        player.field_6017 = 5;
        Host.use(player);
        class_243 v = player.method_18798();
        assertEquals(-1.5, v.field_1352, 1e-6);
        assertEquals(0.5, v.field_1351, 1e-6);
        assertEquals(0, player.field_6017);
        assertTrue(player.method_7357().method_7904(ModItems.JIAHAO_BUBBLE_WINGS));
        Host.tick(20);
        // The cooldown is over once 20 ticks have passed.
        assertFalse(player.method_7357().method_7904(ModItems.JIAHAO_BUBBLE_WINGS));
    }

    @Test
    void candyClearsWhatHarmsAndGivesThreeEffects() {
        class_3222 player = Host.player(0, 0);
        class_1799 candy = hold(player, new class_1799(ModItems.JIAHAO_CANDY, 5));
        // A 200-tick effect that eating the candy must remove.
        player.method_6092(new class_1293(class_1294.field_5912, 200, 0));
        candy.method_7910(Host.WORLD, player);
        assertNull(player.method_6112(class_1294.field_5912));
        // Each pair is the amplifier, then the duration in ticks.
        assertEquals(List.of(1, 100), List.of(player.method_6112(class_1294.field_5924).method_5578(), player.method_6112(class_1294.field_5924).method_5584()));
        assertEquals(List.of(2, 600), List.of(player.method_6112(class_1294.field_5910).method_5578(), player.method_6112(class_1294.field_5910).method_5584()));
        assertEquals(List.of(0, 600), List.of(player.method_6112(class_1294.field_5904).method_5578(), player.method_6112(class_1294.field_5904).method_5584()));
        // Eating takes one candy from the stack of five.
        assertEquals(4, candy.method_7947());
    }

    @Test
    void mingYuSwordHitsTwelveHarderAndTauntsTheKill() {
        class_3222 player = Host.player(0, 0);
        class_1799 sword = hold(player, new class_1799(ModItems.JIA_HAO_SWORD));
        class_1548 creeper = Host.spawn(class_1299.field_6046, 1, 64, 0);
        player.method_7324(creeper);
        // A creeper takes 1 plus 12 extra damage, leaving 20 - 13 = 7 health, and the sword wears
        // by 1.
        assertEquals(20 - 1 - 12, creeper.method_6032());
        assertEquals(1, sword.method_7919());
        // A hit that does not kill sends no message.
        assertTrue(player.chat.isEmpty());
        class_1452 pig = Host.spawn(class_1299.field_6093, 1, 64, 1);
        player.method_7324(pig);
        assertTrue(pig.method_29504());
        // The kill message names the mob that was killed, here the pig.
        assertEquals(List.of("§6§l豪到你了吗小Pig§6§l！"), player.chat);
    }

    @Test
    void kaiSwordSendsAWaveAndKeepsItsHolderStrong() {
        class_3222 player = Host.player(0, 0);
        class_1799 sword = hold(player, new class_1799(ModItems.GARTERIX_SWORD));
        assertEquals(class_1269.field_5812, Host.use(player));
        assertEquals(1, Host.all(GreatSwordWaveEntity.class).size());
        // Using the sword sends one wave entity and costs 5 durability; a second use during the
        // cooldown fails and sends none.
        assertEquals(5, sword.method_7919());
        assertEquals(class_1269.field_5814, Host.use(player), "cooling down");
        assertEquals(1, Host.all(GreatSwordWaveEntity.class).size());
        assertEquals("§c凯之刃", sword.method_7909().method_7864(sword).getString());
        List<class_2561> tooltip = new ArrayList<>();
        sword.method_7909().method_7851(sword, Host.WORLD, tooltip, null);
        assertEquals(List.of("", "§6✦ 基础伤害: §c18", "§6✦ 手持时获得 §c力量II §6效果", "§6✦ 右键释放 §c巨大剑气 §6(冷却1秒)",
                "§7  - 瞬间摧毁路径上所有方块", "§7  - 造成 §c30 §7点范围伤害"), tooltip.subList(1, 7).stream().map(class_2561::getString).toList());

        Host.tick(1);
        // One tick with the sword in hand gives the effect at amplifier 1, shown as level II in
        // the tooltip.
        assertEquals(1, player.method_6112(class_1294.field_5910).method_5578());
        hold(player, class_1799.field_8037);
        player.method_6122(class_1268.field_5810, sword);
        // The effect is removed so the next tick must give it back from the off hand.
        player.method_6016(class_1294.field_5910);
        Host.tick(1);
        assertEquals(1, player.method_6112(class_1294.field_5910).method_5578(), "held in the off hand");
    }
}
