/*
 * On use, the server side spawns a basketball entity built from the user, plays a throw sound at
 * the user's position and, outside creative mode, takes one item from the used hand; the client
 * side skips all of it, and both sides return the stack as a success.
 */
package com.garterix.item;

import com.garterix.entity.BasketballEntity;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * 嘉豪篮球
 * 【功能】沿玩家视线投出篮球
 * 【使用方式】使用（右键）
 */
public class JiahaoBasketballItem extends class_1792 {

    public JiahaoBasketballItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Only the server spawns the ball, so one throw yields one ball rather than an extra
        // client-only copy.
        if (!world.field_9236) {
            // 创建篮球实体（沿视线飞出）
            BasketballEntity basketball = new BasketballEntity(world, user);
            world.method_8649(basketball);

            // 播放投掷音效
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_14600, class_3419.field_15248, 1.0F, 1.0F);

            // 非创造模式下消耗物品
            if (!user.method_7337()) {
                stack.method_7934(1);
            }
        }

        return class_1271.method_22427(stack);
    }
}
