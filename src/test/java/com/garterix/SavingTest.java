/*
 * Checks that four mod entities write their state to a tag and read it back unchanged. Each entity
 * is built, or spawned and ticked, through Host, then handed to roundTrip together with its entity
 * type. roundTrip fails on any difference between the first save and a save of the reloaded copy.
 * The test then checks a few named keys in that first save.
 */
package com.garterix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garterix.entity.BlackHoleEntity;
import com.garterix.entity.PhantomSwordEntity;
import com.garterix.entity.SuckedBlockEntity;
import com.garterix.entity.ZhuoTNTEntity;
import com.garterix.item.ModItems;
import com.garterix.registry.ModEnchantments;
import com.garterix.registry.ModEntities;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class SavingTest {
    /** Saved, loaded into a new entity of the type, saved again: the same data. */
    private static class_2487 roundTrip(class_1297 entity, class_1299<?> type) {
        class_2487 saved = entity.method_5647(new class_2487());
        class_1297 loaded = type.method_5883(Host.WORLD);
        loaded.method_5651(saved);
        assertEquals(saved.toString(), loaded.method_5647(new class_2487()).toString());
        return saved;
    }

    @Test
    void modEntitiesKeepTheStateTheirWriteAndReadName() {
        Host.clear();
        class_3222 player = Host.player(0, 0);
        class_1799 sword = new class_1799(class_1802.field_8371);
        sword.method_7978(ModEnchantments.THOUSAND_SWORDS, 2);
        PhantomSwordEntity phantom = new PhantomSwordEntity(Host.WORLD, player, null, 10, sword);
        // Damage 10 and enchantment level 2 are the values given to the constructor and to the
        // sword above. LifeTicks is 100 with no tick run yet.
        class_2487 saved = roundTrip(phantom, ModEntities.PHANTOM_SWORD);
        assertEquals(10, saved.method_10583("Damage"));
        assertEquals(100, saved.method_10550("LifeTicks"));
        assertEquals(2, class_1799.method_7915(saved.method_10562("SwordStack")).getEnchantmentLevel(ModEnchantments.THOUSAND_SWORDS));

        BlackHoleEntity hole = new BlackHoleEntity(Host.WORLD, player);
        // Unlike the phantom sword, the hole goes into the world and is ticked, so its save
        // carries ten ticks of age. LifeTicks 590 is 600 less 10, the same 600 ticks that
        // ThrownTest waits out as 30 plus 570.
        Host.WORLD.method_8649(hole);
        Host.tick(10);
        saved = roundTrip(hole, ModEntities.BLACK_HOLE);
        assertEquals(590, saved.method_10550("LifeTicks"));
        assertEquals(5.6F, saved.method_10583("Radius"), 1e-4);

        SuckedBlockEntity block = new SuckedBlockEntity(Host.WORLD, class_2246.field_9987.method_9564(), new class_243(1, 2, 3), 4, 5, 6, 7);
        saved = roundTrip(block, ModEntities.SUCKED_BLOCK);
        assertEquals("minecraft:bedrock", saved.method_10558("BlockId"));
        // TargetZ is 3, the z of the vector, not one of the four numbers after it.
        assertEquals(3, saved.method_10574("TargetZ"));

        player.method_6122(class_1268.field_5808, new class_1799(ModItems.ZHUO_TNT));
        // Facing straight down, the thrown TNT meets the ground at once. A fuse of 38 after three
        // ticks fits a fuse left alone on the sticking tick and lowered by one on each of the next
        // two.
        player.method_36457(90);
        player.method_6047().method_7913(Host.WORLD, player, class_1268.field_5808);
        ZhuoTNTEntity tnt = Host.all(ZhuoTNTEntity.class).get(0);
        Host.tick(3);
        saved = roundTrip(tnt, ModEntities.ZHUO_TNT);
        assertEquals(38, saved.method_10568("Fuse"), "stuck on the first tick, then counting");
        assertEquals(true, saved.method_10577("Stuck"));
    }
}
