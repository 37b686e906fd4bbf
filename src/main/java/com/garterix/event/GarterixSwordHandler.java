/*
 * Each server tick, every online player whose main or off hand holds GARTERIX_SWORD has a Strength
 * effect topped up. register hooks the end-of-tick event and runs checkAndApplyStrength for each
 * player; applyStrengthEffect reissues the effect only when it is missing, too weak or about to
 * run out.
 */
package com.garterix.event;

import com.garterix.item.ModItems;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/**
 * GARTERIX_SWORD 效果处理类
 * 主手或副手持剑的玩家获得持续力量效果
 */
public class GarterixSwordHandler {

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                checkAndApplyStrength(player);
            }
        });
    }

    private static void checkAndApplyStrength(class_1657 player) {
        class_1799 mainHand = player.method_6047();
        if (mainHand.method_7909() == ModItems.GARTERIX_SWORD) {
            applyStrengthEffect(player);
            // Returning here stops a player who holds the sword in both hands from being handled
            // twice in one tick.
            return;
        }

        class_1799 offHand = player.method_6079();
        if (offHand.method_7909() == ModItems.GARTERIX_SWORD) {
            applyStrengthEffect(player);
        }
    }

    private static void applyStrengthEffect(class_1657 player) {
        class_1293 currentEffect = player.method_6112(class_1294.field_5910);

        // The effect is reapplied only when there is no Strength, its amplifier is 0, or fewer
        // than 20 ticks remain. For example, at 19 ticks left it is reset to 200, so it never
        // lapses while the sword is held and is not rebuilt every tick.
        if (currentEffect == null ||
                currentEffect.method_5578() < 1 ||
                currentEffect.method_5584() < 20) {

            // Amplifier 1 is level II. The three flags are: not ambient, particles shown and icon
            // shown.
            player.method_6092(new class_1293(
                    class_1294.field_5910,
                    200,
                    1,
                    false,
                    true,
                    true
            ));
        }
    }
}
