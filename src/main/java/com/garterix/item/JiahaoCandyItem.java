/*
 * Item whose finishing step, for a player on the server, strips every non-beneficial status effect
 * and then applies three timed effects. It returns the stack produced by the base behavior.
 */
package com.garterix.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/**
 * 患者嘉豪的糖
 * 【功能】清除所有负面 Buff，并提供三种增益效果
 */
public class JiahaoCandyItem extends class_1792 {

    public JiahaoCandyItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Runs the base finishing step before any effect changes, and its stack is returned
        // unchanged at the end.
        class_1799 result = super.method_7861(stack, world, user);

        if (!world.field_9236 && user instanceof class_1657 player) {
            // 1. 清除所有负面 Buff
            List<class_1291> effectsToRemove = new ArrayList<>();
            // Effect types are collected first and removed afterwards, because removing entries
            // while iterating over the active effects could throw a
            // ConcurrentModificationException.
            for (class_1293 effect : player.method_6026()) {
                // 如果药水效果不是有益的（即负面 Buff），加入移除列表
                if (!effect.method_5579().method_5573()) {
                    effectsToRemove.add(effect.method_5579());
                }
            }
            for (class_1291 effect : effectsToRemove) {
                player.method_6016(effect);
            }

            // 2. 赋予 II 级效果 (5秒 = 100 ticks)
            player.method_6092(new class_1293(class_1294.field_5924, 100, 1));

            // 3. 赋予 III 级效果 (30秒 = 600 ticks)
            player.method_6092(new class_1293(class_1294.field_5910, 600, 2));

            // 4. 赋予 I 级效果 (30秒 = 600 ticks)
            player.method_6092(new class_1293(class_1294.field_5904, 600, 0));
        }

        // Non-player users and client-side calls get only the base behavior.
        return result;
    }
}
