/*
 * When a player hits an entity with this item, it deals 12 extra damage from a player damage
 * source and wears the stack by one point. If the target is then dead on the server, the attacker
 * gets a chat message naming it, and a layered particle burst and a sound play at the target's
 * body. The item always shows the enchantment glint and reports enchantability 15.
 */
package com.garterix.item;

import java.util.Random;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * 嘉豪的键盘道具
 * 命中时额外造成伤害，击杀目标后释放特效
 * 【功能】击杀实体时触发粒子爆炸特效
 * 【附魔能力】15
 * 【附魔光效】有
 */
public class JiaHaoSwordItem extends class_1792 {
    /**
     * One shared random source for all particle offsets and the sound pitch.
     */
    private static final Random RANDOM = new Random();

    public JiaHaoSwordItem(class_1792.class_1793 settings) {
        // Gives the stack 2278 durability points.
        super(settings.method_7895(2278));
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // 玩家攻击时额外造成伤害
        if (attacker instanceof class_1657 player) {
            // Only player attackers add this hit; other attackers get just the durability loss and
            // the death check.
            target.method_5643(
                target.method_37908().method_48963().method_48802(player),
                12.0F
            );
        }

        // The callback runs if the stack breaks and reports the break for the main hand.
        stack.method_7956(1, attacker, (p) -> p.method_20236(class_1268.field_5808));

        // 如果目标死亡，触发特殊效果
        if (target.method_29504() && !target.method_37908().field_9236) {
            String targetName = target.method_5477().getString();
            String message = "§6§l豪到你了吗小" + targetName + "§6§l！";
            attacker.method_43496(class_2561.method_43470(message));

            // 在目标位置生成特效
            spawnDeathParticles(target);
        }

        return true;
    }

    @Override
    public boolean method_7870(class_1799 stack) {
        return true;
    }

    @Override
    public int method_7837() {
        return 15;
    }

    /**
     * 在实体死亡位置生成死亡特效
     */
    private void spawnDeathParticles(class_1309 entity) {
        class_1937 world = entity.method_37908();
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        class_243 pos = entity.method_19538();
        double x = pos.field_1352;
        // Centres on mid-height: a 1.8-high entity standing at y=64 gives y=64.9.
        double y = pos.field_1351 + entity.method_17682() / 2;
        double z = pos.field_1350;

        // 第一阶段：中心爆炸
        for (int i = 0; i < 30; i++) {
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            // Pitch spans 0 to π, so sin(pitch) is never negative and the vertical component never
            // points down. The three components together have a magnitude equal to speed, which is
            // 0.3 to 0.8.
            double pitch = RANDOM.nextDouble() * Math.PI;
            double speed = 0.3 + RANDOM.nextDouble() * 0.5;

            double vx = Math.cos(angle) * Math.cos(pitch) * speed;
            double vy = Math.sin(pitch) * speed;
            double vz = Math.sin(angle) * Math.cos(pitch) * speed;

            // 混合三种粒子
            var particle = i < 10 ? class_2398.field_11240 :
                          i < 20 ? class_2398.field_11215 :
                          class_2398.field_22246;

            serverWorld.method_14199(particle, x + (RANDOM.nextDouble() - 0.5) * 0.5,
                    y + (RANDOM.nextDouble() - 0.5) * 0.5, z + (RANDOM.nextDouble() - 0.5) * 0.5,
                    1, vx, vy, vz, 0.05);
        }

        // 第二阶段：能量环扩散
        for (int ring = 0; ring < 3; ring++) {
            // Three rings, with radii of 0.5, 0.8 and 1.1.
            double radius = 0.5 + ring * 0.3;
            for (int i = 0; i < 12; i++) {
                // Twelve points 30 degrees apart, with each ring turned a further 0.5 radians so
                // the rings do not line up.
                double angle = (i / 12.0) * 2 * Math.PI + ring * 0.5;
                double vx = Math.cos(angle) * 0.3;
                double vz = Math.sin(angle) * 0.3;

                var particle = ring == 0 ? class_2398.field_11240 :
                              ring == 1 ? class_2398.field_11215 :
                              class_2398.field_11216;

                serverWorld.method_14199(particle,
                        x + Math.cos(angle) * radius,
                        y + (RANDOM.nextDouble() - 0.5) * 0.3,
                        z + Math.sin(angle) * radius,
                        1, vx, 0.1, vz, 0.03);
            }
        }

        // 第三阶段：线条散射
        for (int i = 0; i < 15; i++) {
            // Fifteen spots within 0.4 blocks horizontally and up to 0.5 blocks above centre, two
            // particles each.
            serverWorld.method_14199(class_2398.field_11251,
                    x + (RANDOM.nextDouble() - 0.5) * 0.8,
                    y + RANDOM.nextDouble() * 0.5,
                    z + (RANDOM.nextDouble() - 0.5) * 0.8,
                    2, 0, 0.1, 0, 0.02);
        }

        // 第四阶段：小范围散布
        for (int i = 0; i < 8; i++) {
            serverWorld.method_14199(class_2398.field_29644,
                    x + (RANDOM.nextDouble() - 0.5) * 0.6,
                    y + (RANDOM.nextDouble() - 0.5) * 0.6,
                    z + (RANDOM.nextDouble() - 0.5) * 0.6,
                    2, 0, 0, 0, 0.02);
        }

        // 中心单个粒子
        serverWorld.method_14199(class_2398.field_17909,
                x, y, z, 1, 0, 0, 0, 0);

        // 第五阶段：向外扩散上升
        for (int i = 0; i < 20; i++) {
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            // Starting points land 0.5 to 2.0 blocks from the centre in a random direction.
            double distance = 0.5 + RANDOM.nextDouble() * 1.5;
            double vx = Math.cos(angle) * (0.1 + RANDOM.nextDouble() * 0.2);
            double vz = Math.sin(angle) * (0.1 + RANDOM.nextDouble() * 0.2);

            serverWorld.method_14199(RANDOM.nextBoolean() ? class_2398.field_11240 : class_2398.field_11215,
                    x + Math.cos(angle) * distance,
                    y + RANDOM.nextDouble() - 0.5,
                    z + Math.sin(angle) * distance,
                    1, vx, 0.05, vz, 0.03);
        }

        // 播放音效
        serverWorld.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                class_3417.field_15152, class_3419.field_15248, 1.0f, 0.8f + RANDOM.nextFloat() * 0.4f);
    }
}
