/*
 * Checks the melee side of the mod on the live server: loot from pigs, and the Echo, Backstab and
 * Thousand Swords enchantments on an iron sword. armed places a player holding such a sword, and
 * attacks go through the player's attack call. Effects the mod runs after real time are waited for
 * with Host.waitThenTick, which sleeps and then runs one server tick.
 */
package com.garterix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterix.entity.PhantomSwordEntity;
import com.garterix.item.ModItems;
import com.garterix.registry.ModEnchantments;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1452;
import net.minecraft.class_1542;
import net.minecraft.class_1548;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CombatTest {
    @BeforeEach
    void clean() { Host.clear(); }

    /**
     * A null enchantment leaves the sword plain, and the level is then ignored.
     */
    private static class_3222 armed(double x, double z, class_1887 enchantment, int level) {
        class_3222 player = Host.player(x, z);
        class_1799 sword = new class_1799(class_1802.field_8371);
        if (enchantment != null) sword.method_7978(enchantment, level);
        player.method_6122(class_1268.field_5808, sword);
        return player;
    }

    @Test
    void pigKilledByAPlayerDropsLinOilAndExperience() {
        class_3222 player = armed(0, 0, null, 0);
        player.method_6122(class_1268.field_5808, new class_1799(ModItems.JIA_HAO_SWORD));
        player.method_7324(Host.spawn(class_1299.field_6093, 1, 64, 0));
        // Oil may drop as several item entities, so their counts are summed before checking the 1
        // to 3 range.
        int oil = Host.all(class_1542.class).stream().filter(i -> i.method_6983().method_7909() == ModItems.ZHUO_OIL)
                .mapToInt(i -> i.method_6983().method_7947()).sum();
        assertTrue(oil >= 1 && oil <= 3, "oil " + oil);
        int xp = Host.all(class_1303.class).get(0).method_5919();
        assertTrue(xp >= 5 && xp <= 9, "xp " + xp);

        // Drops need a player to kill a pig: a creeper killed by a player and a pig killed by
        // generic damage leave no items and no experience.
        Host.clear();
        class_1548 creeper = Host.spawn(class_1299.field_6046, 1, 64, 0);
        // At 1 health the creeper dies from the single plain hit.
        creeper.method_6033(1);
        armed(0, 0, null, 0).method_7324(creeper);
        class_1452 pig = Host.spawn(class_1299.field_6093, 5, 64, 0);
        pig.method_5643(Host.WORLD.method_48963().method_48831(), 100);
        assertTrue(creeper.method_29504() && pig.method_29504());
        assertTrue(Host.all(class_1542.class).isEmpty() && Host.all(class_1303.class).isEmpty());
    }

    @Test
    void echoStrikesAgainOnceAfterThreeQuartersOfASecond() throws Exception {
        class_1548 creeper = Host.spawn(class_1299.field_6046, 1, 64, 0);
        armed(0, 0, ModEnchantments.ECHO, 1).method_7324(creeper);
        // A plain iron sword hit takes 6 of the creeper's 20 health.
        assertEquals(20 - 6, creeper.method_6032());
        Host.waitThenTick(300);
        assertEquals(20 - 6, creeper.method_6032());
        Thread.sleep(1200);
        // Even past the echo's delay in real time, its damage waits until a server tick runs.
        assertEquals(20 - 6, creeper.method_6032(), "the echo waits for the server thread");
        Host.tick(1);
        // The level 1 echo repeats half the hit: 6 * 0.5 = 3.
        assertEquals(20 - 6 - 3, creeper.method_6032(), 1e-4);
        Host.waitThenTick(1000);
        // A further second passes with no more damage, so the echo fires only once.
        assertEquals(20 - 6 - 3, creeper.method_6032(), 1e-4);

        class_1548 second = Host.spawn(class_1299.field_6046, 1, 64, 5);
        armed(0, 5, ModEnchantments.ECHO, 2).method_7324(second);
        Host.waitThenTick(1500);
        // Level 2 repeats three quarters of the hit: 6 * 0.75 = 4.5.
        assertEquals(20 - 6 - 4.5, second.method_6032(), 1e-4);
    }

    @Test
    void backstabFromBehindOnlyAddsItsBonus() throws Exception {
        class_1548 target = Host.spawn(class_1299.field_6046, 0, 64, 0);
        // With its default yaw of 0 the creeper faces +z, so z 2 is in front of it and z -2
        // behind.
        class_3222 front = armed(0, 2, ModEnchantments.BACKSTAB, 2);
        front.method_7324(target);
        Host.waitThenTick(200);
        assertEquals(20 - 6, target.method_6032());
        // A frontal hit shows no backstab message.
        assertTrue(front.actionBar.isEmpty());

        class_3222 behind = armed(0, -2, ModEnchantments.BACKSTAB, 1);
        behind.method_7324(target);
        Host.waitThenTick(200);
        // From behind, the level 1 bonus adds 3 on top of the 6: 20 - 6 - 6 - 3 = 5.
        assertEquals(20 - 6 - 6 - 3, target.method_6032(), 1e-4);
        assertTrue(behind.actionBar.get(0).startsWith("§c§l背刺! §r§6(+ 3.0 伤害)"), behind.actionBar.toString());
    }

    @Test
    void thousandSwordsChargedInUseFlyAtTheNearestOrCircleOut() {
        class_3222 player = armed(0, 0, ModEnchantments.THOUSAND_SWORDS, 2);
        class_1548 far = Host.spawn(class_1299.field_6046, 15, 64, 0);
        class_1548 near = Host.spawn(class_1299.field_6046, 5, 64, 0);
        // Holding use charges the sword; 29 ticks bring no swords and the 30th releases them.
        player.method_6019(class_1268.field_5808);
        Host.tick(29);
        assertTrue(Host.all(PhantomSwordEntity.class).isEmpty());
        Host.tick(1);
        // Level 2 in this use path makes 14 swords, wears the held sword by 3 and ends the item
        // use.
        assertEquals(14, Host.all(PhantomSwordEntity.class).size());
        assertEquals(3, player.method_6047().method_7919(), "the held sword wears 3");
        assertTrue(player.actionBar.contains("§c§l万剑归宗! §f→ §6Creeper"));
        assertTrue(player.method_6030().method_7960(), "the charge stops using the sword");
        Host.tick(20);
        // The creeper 5 away is hit; the one at 15 keeps full health.
        assertTrue(near.method_6032() < 20 && far.method_6032() == 20, "the swords fly at the nearest");

        Host.clear();
        class_3222 alone = armed(0, 0, ModEnchantments.THOUSAND_SWORDS, 1);
        alone.method_6019(class_1268.field_5808);
        Host.tick(30);
        // With no target, level 1 makes 8 swords that circle the player, each living 40 ticks and
        // placed more than 1 block away.
        assertEquals(8, Host.all(PhantomSwordEntity.class).size());
        assertTrue(alone.actionBar.contains("§e没有目标，剑已环绕！"));
        assertTrue(Host.all(PhantomSwordEntity.class).stream().allMatch(s -> s.lifeTicks == 40 && s.method_5739(alone) > 1));
    }
}
