/*
 * Hooks the trident's entity-hit method. When the trident's stack carries DIVINE_PUNISHMENT at
 * level 1 to 3 and it hits a class_1309 on the server, 2, 3 or 5 lightning strikes fall in a ring
 * around the target at 100 ms intervals. Each strike deals half of a computed trident damage, and
 * a closing particle burst and sound follow. A private daemon scheduler only times the delays;
 * every world change is handed to the executor from method_8503(). The target, attacker and
 * positions are captured at the hit and reused by every delayed task.
 */
package com.garterix.mixin;

import com.garterix.registry.ModEnchantments;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1685;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3966;
import net.minecraft.class_7924;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1685.class)
public class TridentEntityMixin {
    
    /**
     * The trident's shadowed stack; enchantment levels for both this effect and the damage
     * calculation are read from it.
     */
    @Shadow
    private class_1799 field_7650;
    
    /**
     * Shared by the ring-position and particle helpers for their jitter and scatter.
     */
    private static final Random RANDOM = new Random();
    /**
     * The two threads only wait out delays; as daemon threads they do not keep the JVM running.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(2, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
    
    /**
     * 当三叉戟命中生物时
     */
    @Inject(method = "method_7454", at = @At("HEAD"))
    private void onEntityHit(class_3966 entityHitResult, CallbackInfo ci) {
        class_1685 trident = (class_1685)(Object)this;
        
        // 检查是否有天罚附魔
        if (field_7650.method_7960()) return;
        // The empty-stack check above runs first, so the level is never read from an empty stack.
        int level = class_1890.method_8225(ModEnchantments.DIVINE_PUNISHMENT, field_7650);
        if (level <= 0) return;
        
        // 获取命中的实体
        class_1297 target = entityHitResult.method_17782();
        class_1937 world = trident.method_37908();
        
        // 只在服务器端处理
        if (!world.field_9236 && target instanceof class_1309) {
            // 根据等级决定闪电数量
            int lightningCount;
            // Any level outside 1 to 3 returns here, so a level 4 or higher stack produces no
            // effect.
            switch (level) {
                case 1: lightningCount = 2; break;
                case 2: lightningCount = 3; break;
                case 3: lightningCount = 5; break;
                default: return;
            }
            
            // 计算三叉戟伤害
            float tridentDamage = getTridentDamage(field_7650);
            
            // 获取攻击者作为伤害来源
            class_1657 attacker = null;
            // If the owner is not a class_1657, attacker stays null, and the target later serves
            // as its own damage source.
            if (trident.method_24921() instanceof class_1657) {
                attacker = (class_1657) trident.method_24921();
            }
            
            // 造成天罚效果
            spawnDivinePunishment((class_3218) world, target, attacker, 
                    lightningCount, tridentDamage);
        }
    }
    
    /**
     * 计算三叉戟伤害（用于天罚计算）
     */
    private static float getTridentDamage(class_1799 tridentStack) {
        // 基础伤害 8.0
        float baseDamage = 8.0F;
        
        // 穿刺附魔增加伤害
        int impalingLevel = class_1890.method_8225(
                class_1893.field_9106, tridentStack);
        // For example, impaling 5 gives 8 + 12.5 = 20.5, so each lightning strike deals 10.25.
        if (impalingLevel > 0) {
            baseDamage += impalingLevel * 2.5F;
        }
        
        return baseDamage;
    }
    
    /**
     * 生成天罚闪电
     */
    private static void spawnDivinePunishment(class_3218 world, class_1297 target, 
                                              class_1657 attacker, int lightningCount, float tridentDamage) {
        // This position is captured once, so the warning sound, gathering particles, ring and
        // final burst stay here even if the target moves; damage still goes to the target itself.
        class_243 targetPos = target.method_19538();
        
        // 闪电伤害为三叉戟伤害的一半
        float lightningDamage = tridentDamage * 0.5F;
        
        // 计算闪电落点位置（目标周围）
        List<class_243> spawnPositions = getSpawnPositions(targetPos, lightningCount);
        
        // 立即播放预警音效
        world.method_43128(null, 
            targetPos.field_1352, targetPos.field_1351, targetPos.field_1350,
            class_3417.field_14865,
            class_3419.field_15248,
            0.5F, 0.8F);
        
        // 立即生成能量聚集粒子
        spawnGatheringParticles(world, targetPos);
        
        // 延迟生成每个闪电
        for (int i = 0; i < lightningCount; i++) {
            // getSpawnPositions returns exactly lightningCount entries, so index i is always in
            // range.
            final class_243 spawnPos = spawnPositions.get(i);
            
            // 计算延迟时间
            long delay = 100L + (i * 100L);
            
            // Strike i fires at 100 + 100·i ms, so five strikes land at 100, 200, 300, 400 and 500
            // ms.
            SCHEDULER.schedule(() -> {
                // Spawning, particles and damage are posted to the server executor rather than run
                // on the scheduler thread.
                world.method_8503().execute(() -> {
                    // 生成真正的闪电
                    class_1538 lightning = new class_1538(class_1299.field_6112, world);
                    // The bolt lands on a ring point, not on the target; the damage below is
                    // applied directly, whatever the bolt hits.
                    lightning.method_5814(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350);
                    world.method_8649(lightning);
                    
                    // 生成闪电粒子效果
                    spawnLightningParticles(world, spawnPos);
                    
                    // 造成伤害
                    if (target.method_5805() && !target.method_31481()) {
                        // The source comes from a registry lookup; with no player attacker, the
                        // target fills both source slots.
                        class_1282 divineSource = new class_1282(
                            world.method_30349().method_30530(class_7924.field_42534)
                                .method_40264(class_8111.field_42349).get(),
                            attacker != null ? attacker : target,
                            attacker != null ? attacker : target
                        );
                        target.field_6008 = 0; // 闪电紧随三叉戟命中，仍在受伤无敌时间内
                        // Resetting the timer before every strike lets each strike land, not just
                        // the first.
                        target.method_5643(divineSource, lightningDamage);
                    }
                });
            }, delay, TimeUnit.MILLISECONDS);
        }
        
        // 在所有闪电生成后播放终章效果
        long finalDelay = 100L + (lightningCount * 100L) + 200L;
        // The final effects fire 200 ms after the last strike: 800 ms for five strikes, 500 ms for
        // two.
        SCHEDULER.schedule(() -> {
            world.method_8503().execute(() -> {
                spawnFinalExplosionParticles(world, targetPos);
                world.method_43128(null, 
                    targetPos.field_1352, targetPos.field_1351, targetPos.field_1350,
                    class_3417.field_15152,
                    class_3419.field_15248,
                    0.8F, 0.6F);
            });
        }, finalDelay, TimeUnit.MILLISECONDS);
    }
    
    /**
     * 计算多个闪电生成位置
     */
    private static List<class_243> getSpawnPositions(class_243 targetPos, int count) {
        List<class_243> positions = new ArrayList<>();
        
        // Points lie 2.5 to 3.5 blocks out, at angles spaced evenly by count plus up to 0.3 rad of
        // jitter, at the target's own height.
        double radius = 2.5; // 闪电生成半径
        
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count + RANDOM.nextDouble() * 0.3;
            double distance = radius + RANDOM.nextDouble() * 1.0;
            
            double x = targetPos.field_1352 + Math.cos(angle) * distance;
            double z = targetPos.field_1350 + Math.sin(angle) * distance;
            double y = targetPos.field_1351;
            
            positions.add(new class_243(x, y, z));
        }
        
        return positions;
    }
    
    /**
     * 生成能量聚集粒子
     */
    private static void spawnGatheringParticles(class_3218 world, class_243 pos) {
        // 目标周围的粒子
        for (int i = 0; i < 30; i++) {
            // 30 points at radius 1 to 3 and height 0 to 1.5 above the target position, each given
            // two particle types.
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            double radius = 1.0 + RANDOM.nextDouble() * 2.0;
            double x = pos.field_1352 + Math.cos(angle) * radius;
            double z = pos.field_1350 + Math.sin(angle) * radius;
            double y = pos.field_1351 + RANDOM.nextDouble() * 1.5;
            
            // 能量粒子
            world.method_14199(class_2398.field_22246,
                x, y, z,
                3, 0.1, 0.1, 0.1, 0.05);
            
            // 魔法粒子
            world.method_14199(class_2398.field_11215,
                x, y, z,
                2, 0.2, 0.2, 0.2, 0.02);
        }
    }
    
    /**
     * 生成闪电粒子效果
     */
    private static void spawnLightningParticles(class_3218 world, class_243 pos) {
        // 闪电本体粒子
        world.method_14199(class_2398.field_17909,
            pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
            1, 0.0, 0.0, 0.0, 0.0);
        
        // 闪光
        world.method_14199(class_2398.field_29644,
            pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
            30, 1.0, 1.0, 1.0, 0.1);
        
        // 能量爆炸
        world.method_14199(class_2398.field_22246,
            pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
            15, 0.8, 0.8, 0.8, 0.05);
        
        // 烟雾效果
        world.method_14199(class_2398.field_11236,
            pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
            5, 0.3, 0.3, 0.3, 0.0);
    }
    
    /**
     * 生成终章爆炸粒子
     */
    private static void spawnFinalExplosionParticles(class_3218 world, class_243 pos) {
        // 从中心向外的爆炸粒子
        for (int i = 0; i < 50; i++) {
            // 50 points at radius 1 to 4 and height 0 to 2, wider than the gathering effect's
            // radius 1 to 3.
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            double radius = 1.0 + RANDOM.nextDouble() * 3.0;
            double x = pos.field_1352 + Math.cos(angle) * radius;
            double z = pos.field_1350 + Math.sin(angle) * radius;
            double y = pos.field_1351 + RANDOM.nextDouble() * 2.0;
            
            // 爆炸粒子
            world.method_14199(class_2398.field_11227,
                x, y, z,
                3, 0.1, 0.1, 0.1, 0.0);
            
            // 粒子尾迹
            world.method_14199(class_2398.field_11240,
                x, y, z,
                2, 0.1, 0.1, 0.1, 0.02);
        }
    }
}
