/*
 * On a server-side use, spawns a BlackHoleEntity five blocks along the user's look direction and
 * 1.5 blocks up, and plays a sound at that point. It also takes one item from the held stack
 * unless the user is in creative mode. The client side changes nothing, and both sides report
 * success with the same stack.
 */
package com.garterix.item;

import com.garterix.entity.BlackHoleEntity;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * 黑洞道具
 * 【功能】在玩家视线前方生成一个黑洞
 * 【使用方式】使用（右键）
 */
public class BlackHoleItem extends class_1792 {

    public BlackHoleItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (!world.field_9236) {
            // 创建黑洞实体
            BlackHoleEntity blackHole = new BlackHoleEntity(world, user);

            // 设置黑洞位置（玩家视线前方5格）
            double x = user.method_23317() + user.method_5828(1.0F).field_1352 * 5.0;
            // The look vector has unit length, so a player at y=64 looking level gets y = 64 + 0 *
            // 5 + 1.5 = 65.5.
            double y = user.method_23318() + user.method_5828(1.0F).field_1351 * 5.0 + 1.5;
            double z = user.method_23321() + user.method_5828(1.0F).field_1350 * 5.0;
            blackHole.method_5814(x, y, z);

            // 生成黑洞实体
            world.method_8649(blackHole);

            // 播放发射音效
            world.method_43128(null, x, y, z, class_3417.field_14934,
                    class_3419.field_15248, 2.0F, 0.3F);

            // 非创造模式下消耗物品
            if (!user.method_7337()) {
                // Shrinks the held stack in place, so the stack returned below already shows the
                // use.
                stack.method_7934(1);
            }
        }

        return class_1271.method_22427(stack);
    }
}
