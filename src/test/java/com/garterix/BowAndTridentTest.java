/*
 * Exercises three ranged enchantments on the live server from Host: Volley on the mod's bow item,
 * Death Pulse on a vanilla bow and Divine Punishment on a thrown trident. Each test starts from
 * Host.clear and places Target creepers that log every damage call as text. It then uses the item
 * and advances the game with Host.tick for server ticks, or with Host.waitThenTick where the
 * effect arrives only after real time. Assertions count entities of a kind through Host.all and
 * match the logged hits literally.
 */
package com.garterix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterix.entity.LaserEntity;
import com.garterix.item.ModItems;
import com.garterix.registry.ModEnchantments;
import com.garterix.registry.ModEntities;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1548;
import net.minecraft.class_1667;
import net.minecraft.class_1685;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BowAndTridentTest {
    @BeforeEach
    void clean() { Host.clear(); }

    /** A creeper that keeps the damage it is dealt, by kind. */
    static class Target extends class_1548 {
        /**
         * Entries read as the source name, a space and the amount, such as "magic 18.0", which is
         * the exact form the assertions compare.
         */
        final List<String> hits = new CopyOnWriteArrayList<>();

        Target(double x, double z) {
            super(class_1299.field_6046, Host.WORLD);
            method_5814(x, 64, z);
            Host.WORLD.method_8649(this);
        }

        @Override
        public boolean method_5643(class_1282 source, float amount) {
            // The hit is logged before super runs, so a Target made invulnerable still records
            // each hit while taking no damage, which lets one target count several bolts.
            hits.add(source.getName() + " " + amount);
            return super.method_5643(source, amount);
        }
    }

    private static long volleyArrows() {
        // Only arrows carrying the isVolleyArrow tag count, so the first normal shot is left out
        // of the total.
        return Host.all(class_1667.class).stream().filter(a -> a.method_5752().contains("isVolleyArrow")).count();
    }

    @Test
    void volleyRainsFortyEightArrowsThatStartNoOtherVolley() throws Exception {
        class_3222 player = Host.player(0, 0);
        class_1799 bow = new class_1799(ModItems.ZES_BRAIN);
        bow.method_7978(ModEnchantments.VOLLEY, 1);
        player.method_6122(class_1268.field_5808, bow);
        List<Target> crowd = new ArrayList<>();
        // A 7 by 7 grid of 49 creepers spaced 1.5 apart in front of the player, x from -4.5 to 4.5
        // and z from 5.5 to 14.5.
        for (int i = -3; i <= 3; i++) {
            for (int j = -3; j <= 3; j++) crowd.add(new Target(i * 1.5, 10 + j * 1.5));
        }
        bow.method_7913(Host.WORLD, player, class_1268.field_5808);
        Host.tick(5);
        // Five ticks in, the single normal shot has hit exactly one creeper and the volley has not
        // started yet.
        assertEquals(1, crowd.stream().mapToLong(t -> t.hits.size()).sum());
        Host.waitThenTick(1800);
        assertEquals(48, volleyArrows());
        Host.tick(30);
        // The creeper at x 0, z 5.5 sits on the first shot's line and already holds one hit, so it
        // counts only with a second; any other creeper counts with one.
        assertTrue(crowd.stream().anyMatch(t -> t.hits.size() > (t.method_23321() == 5.5 && t.method_23317() == 0 ? 1 : 0)), "the rain hits the crowd");
        Host.waitThenTick(1800);
        // Volley arrows that land must not start a volley of their own, so the tagged count stays
        // at most 48.
        assertTrue(volleyArrows() <= 48, "no second volley");
    }

    @Test
    void deathPulseChargesThenFiresALaserThatSparesItsShooter() {
        class_3222 player = Host.player(0, 0);
        class_1799 bow = new class_1799(class_1802.field_8102);
        bow.method_7978(ModEnchantments.DEATH_PULSE, 1);
        player.method_6122(class_1268.field_5808, bow);
        player.method_31548().method_5447(5, new class_1799(class_1802.field_8107, 4));

        bow.method_7913(Host.WORLD, player, class_1268.field_5808);
        Host.tick(10);
        // One action bar message per tick; the tenth, after 10 of the 36 charge ticks, reads 27%,
        // matching 27.7% cut down to a whole number.
        assertEquals("§d⚡ 蓄力中: §f27%", player.actionBar.get(9));
        player.method_6075();
        assertEquals("§c蓄力中断!", player.actionBar.get(player.actionBar.size() - 1));
        // Releasing before full charge posts the interruption and fires no laser.
        assertTrue(Host.all(LaserEntity.class).isEmpty());

        // The target stands at z 6.95, in the beam's path along +z.
        Target target = new Target(0, 6.95);
        bow.method_7913(Host.WORLD, player, class_1268.field_5808);
        Host.tick(36);
        assertEquals("§d⚡ 蓄力中: §f100%", player.actionBar.get(player.actionBar.size() - 1));
        player.method_6075();
        assertEquals(1, Host.all(LaserEntity.class).size());
        assertEquals(ModEntities.LASER, Host.all(LaserEntity.class).get(0).method_5864());
        // The shot takes one of the four items in slot 5, wears the bow by 2 and puts bows on
        // cooldown.
        assertEquals(3, player.method_31548().method_5438(5).method_7947());
        assertEquals(2, bow.method_7919());
        assertTrue(player.method_7357().method_7904(class_1802.field_8102));
        Host.tick(1);
        // A tick later the target has taken one 18.0 magic hit and died, while the player is still
        // at full health.
        assertTrue(target.hits.contains("magic 18.0") && target.method_29504(), target.hits.toString());
        assertEquals(20, player.method_6032(), "the blast spares its shooter");

        Host.tick(20);
        Target beside = new Target(0.7, 0.8);
        // Made invulnerable so it stays put and would still log a hit from the beam.
        beside.method_5684(true);
        // A pitch of 30 aims the beam down so it reaches the ground near the player.
        player.method_36457(30);
        bow.method_7913(Host.WORLD, player, class_1268.field_5808);
        Host.tick(36);
        player.method_6075();
        Host.tick(1);
        // Once the laser strikes the ground it is removed and logs no 18.0 hit on the creeper
        // beside it.
        assertTrue(Host.all(LaserEntity.class).isEmpty(), "the ground ends it");
        assertFalse(beside.hits.contains("magic 18.0"), "a laser gone on the ground hits nothing more: " + beside.hits);
    }

    @Test
    void divinePunishmentCallsLightningForHalfTheTridentsDamage() throws Exception {
        // Expected lightning bolts for levels 1, 2 and 3.
        int[] bolts = {2, 3, 5};
        for (int level = 1; level <= 3; level++) {
            // @BeforeEach runs once per test, so each level clears the world itself.
            Host.clear();
            class_3222 player = Host.player(0, 0);
            Target target = new Target(0, 8);
            target.method_5684(true);
            class_1799 stack = new class_1799(class_1802.field_8547);
            stack.method_7978(ModEnchantments.DIVINE_PUNISHMENT, level);
            stack.method_7978(class_1893.field_9106, 2);
            class_1685 trident = new class_1685(Host.WORLD, player, stack);
            // Pitch 0, yaw 0 and divergence 0 send the trident straight along +z at speed 2.5 into
            // the creeper at z 8.
            trident.method_24919(player, 0, 0, 0, 2.5F, 0);
            Host.WORLD.method_8649(trident);
            Host.tick(4);
            // After four ticks the only hit is the trident's own 8.0.
            assertEquals(List.of("trident 8.0"), target.hits);
            Host.waitThenTick(800);
            // The bolts come after real time, so 800 ms pass before counting lightning entities
            // and the 6.5 magic hits each one logs on the invulnerable target.
            assertEquals(bolts[level - 1], Host.all(class_1538.class).size());
            assertEquals(bolts[level - 1], target.hits.stream().filter(h -> h.equals("magic 6.5")).count(), target.hits.toString());
        }
    }
}
