/*
 * When a living entity of the checked type dies on the server and its attacker is a player, a
 * stack of ZHUO_OIL is dropped at the body and an extra experience orb is spawned there. register
 * must be called to hook the after-death event, or nothing drops.
 */
package com.garterix.event;

import com.garterix.item.ModItems;

import java.util.Random;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1452;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3218;

/**
 * ZHUO_OIL 掉落处理类
 * 当玩家击杀指定生物时，掉落 ZHUO_OIL 和额外经验
 */
public class ZhuoOilDropHandler {

    /**
     * One shared generator rolls both the drop count and the experience amount.
     */
    private static final Random RANDOM = new Random();

    /**
     * 注册事件监听器
     */
    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register(ZhuoOilDropHandler::onEntityDeath);
    }

    /**
     * 生物死亡时触发
     * @param entity 死亡的生物
     * @param source 伤害来源
     */
    private static void onEntityDeath(class_1309 entity, class_1282 source) {
        // 只处理指定类型生物的死亡
        if (!(entity instanceof class_1452)) {
            return;
        }

        // 检查伤害源是否是玩家
        if (!(source.method_5529() instanceof class_1657)) {
            return;
        }

        // 服务端逻辑
        if (entity.method_37908().field_9236) {
            return;
        }

        // The cast holds because client-side worlds were already rejected above.
        class_3218 world = (class_3218) entity.method_37908();

        // ==================== 掉落 ZHUO_OIL ====================
        // 掉落 1-3 个
        int dropCount = 1 + RANDOM.nextInt(3);
        // nextInt(3) gives 0 to 2, so the stack holds 1 to 3 items.
        class_1799 oilStack = new class_1799(ModItems.ZHUO_OIL, dropCount);
        // The stack is dropped as an item entity at the dead entity's position.
        entity.method_5775(oilStack);

        // ==================== 掉落经验 ====================
        // 额外掉落 5-9 点经验
        int expAmount = 5 + RANDOM.nextInt(5);
        class_1303 experienceOrb = new class_1303(
                world,
                entity.method_23317(),
                entity.method_23318(),
                entity.method_23321(),
                expAmount
        );
        // The orb spawns at the dead entity's position. nextInt(5) gives 0 to 4, added to the base
        // of 5.
        world.method_8649(experienceOrb);
    }
}
