/*
 * Sword-type item whose use, on the server, launches the user forward. The horizontal part of the
 * look direction, scaled by 1.5, plus 0.5 upward is added to the current velocity; the velocity is
 * then flagged for syncing and fall distance is cleared. It then plays three sounds, emits burst,
 * trail, ring and overhead particles on server worlds, and puts the item on a 20-tick cooldown.
 * The client side only returns success.
 */
package com.garterix.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * 嘉豪泡泡翅
 * 【功能】高速移动技能，产生泡泡特效
 */
public class JiahaoBubbleWingsItem extends class_1829 {

    public JiahaoBubbleWingsItem(class_1832 toolMaterial, int attackDamage, float attackSpeed, class_1792.class_1793 settings) {
        super(toolMaterial, attackDamage, attackSpeed, settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!world.field_9236) {
            // 获取玩家的视线方向
            class_243 lookVec = user.method_5828(1.0f);
            // Only x and z of this vector are used, and the vertical push is a fixed 0.5. Looking
            // level along +x adds (1.5, 0.5, 0), while looking straight down adds just (0, 0.5,
            // 0).
            class_243 forward = lookVec.method_1021(1.5); // 提升速度到1.5倍
            
            // 给予玩家速度，并清除摔落距离
            user.method_18799(user.method_18798().method_1031(forward.field_1352, 0.5, forward.field_1350));
            // Marks the velocity as changed so the server sends the new value to the client;
            // without it a player's own client would not see the push.
            user.field_6037 = true;
            // Resetting fall distance means a fall already under way adds no damage when the dash
            // lands.
            user.field_6017 = 0f;
            
            // 播放搞笑音效
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), 
                class_3417.field_14706, class_3419.field_15248, 1.0f, 0.6f);
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), 
                class_3417.field_14550, class_3419.field_15248, 0.6f, 1.4f);
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), 
                class_3417.field_14833, class_3419.field_15248, 0.4f, 1.2f);
            
            // 服务端粒子特效
            if (world instanceof class_3218 serverWorld) {
                // 爆发效果
                serverWorld.method_14199(class_2398.field_11227, 
                    user.method_23317(), user.method_23318() + 0.5, user.method_23321(), 
                    20, 1.0, 0.5, 1.0, 0.0);
                serverWorld.method_14199(class_2398.field_11216, 
                    user.method_23317(), user.method_23318() + 0.5, user.method_23321(), 
                    15, 0.8, 0.5, 0.8, 0.05);
                
                // 尾迹效果
                class_243 forwardDir = user.method_5828(1.0f);
                // Ten trail points 0.3 blocks apart along the look direction, from the player out
                // to 2.7 blocks, each lifted 0.3.
                for (int i = 0; i < 10; i++) {
                    double offsetX = forwardDir.field_1352 * i * 0.3;
                    double offsetY = forwardDir.field_1351 * i * 0.3 + 0.3;
                    double offsetZ = forwardDir.field_1350 * i * 0.3;
                    serverWorld.method_14199(class_2398.field_11240, 
                        user.method_23317() + offsetX, user.method_23318() + offsetY, user.method_23321() + offsetZ, 
                        3, 0.1, 0.1, 0.1, 0.02);
                }
                
                // 环绕粒子特效
                for (int i = 0; i < 30; i++) {
                    // Ring points lie 0.8 to 1.3 blocks out, at heights of 0.3 to 1.5 above the
                    // feet once the 0.5 base offset is added.
                    double angle = user.method_6051().method_43058() * 2 * Math.PI;
                    double radius = 0.8 + user.method_6051().method_43058() * 0.5;
                    double xOff = Math.cos(angle) * radius;
                    double zOff = Math.sin(angle) * radius;
                    double yOff = user.method_6051().method_43058() * 1.2 - 0.2;
                    serverWorld.method_14199(class_2398.field_11215, 
                        user.method_23317() + xOff, user.method_23318() + 0.5 + yOff, user.method_23321() + zOff, 
                        1, 0.0, 0.0, 0.0, 0.0);
                }
                
                // 头顶浮起效果
                serverWorld.method_14199(class_2398.field_29644, 
                    user.method_23317(), user.method_23318() + 1.5, user.method_23321(), 
                    8, 0.3, 0.3, 0.3, 0.1);
            }
            
            // 使用冷却
            user.method_7357().method_7906(this, 20);
        }
        // Success is returned on both sides, with the stack object unchanged.
        return class_1271.method_22427(stack);
    }
}
