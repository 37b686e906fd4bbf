/*
 * Server-side behaviour of a thrown knife that flies without gravity, homes toward nearby living
 * entities, deals boosted damage on hits near the head, and can then fly back to its owner.
 * method_5773 drives a small state machine over hasHit, shouldReturn, isReturning and returnDelay.
 * Both hit handlers set hasHit and call startReturning, which only switches to isReturning when an
 * owner exists and setShouldReturn(true) was called earlier. doReturn steers toward the owner each
 * tick and, on arrival, gives a player owner a new knife stack. A kill by a player owner calls
 * JettKnifeItem.refreshUltimate and clears that player's knife cooldown.
 */
package com.garterix.entity;

import com.garterix.item.JettKnifeItem;
import com.garterix.item.ModItems;
import com.garterix.registry.ModEntities;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3856;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7924;
import net.minecraft.class_8111;

/**
 * 杰特飞刀实体
 * 支持追踪、爆头判定（4倍伤害）、飞刀返回、击杀刷新终极技能
 */
public class JettKnifeEntity extends class_1665 implements class_3856 {

    /**
     * Base damage, replaced by the throwing constructor's argument; a headshot multiplies it by 4,
     * so 12 becomes 48.
     */
    private float damage = 12.0F;            // 基础伤害 12
    private boolean isHeadshot = false;      // 是否爆头
    /**
     * Once true, homing stops and both hit handlers ignore further hits; it is set by the first
     * entity or block hit and by startReturning.
     */
    private boolean hasHit = false;          // 是否已经命中
    /**
     * Defaults to false, and while it is false the knife never returns, because startReturning and
     * the delayed-return branch in method_5773 both require it.
     */
    private boolean shouldReturn = false;    // 是否应该返回
    private class_1657 ownerPlayer = null;   // 投掷者玩家引用

    /**
     * Decremented once per server tick in method_5773; when it reaches 0 and shouldReturn is set,
     * the knife flies back even if it hit nothing.
     */
    private int returnDelay = 25;            // 返回延迟（约1.25秒）
    /**
     * Set only by startReturning; while true, every server tick goes straight to doReturn.
     */
    private boolean isReturning = false;     // 是否正在返回

    /**
     * Type-and-world constructor; it sets no owner, so damage stays at 12 and shouldReturn stays
     * false.
     */
    public JettKnifeEntity(class_1299<? extends class_1665> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5875(true);  // 无重力，直线飞行
    }

    /**
     * Throwing constructor: records the owner with method_7432, then places the knife 1.2 blocks
     * along the look vector from a point 1.2 above the owner's position, e.g. looking along +X
     * from (0, 64, 0) gives (1.2, 65.2, 0).
     */
    public JettKnifeEntity(class_1937 world, class_1309 owner, float damage) {
        super(ModEntities.JETT_KNIFE, world);
        this.method_7432(owner);
        this.damage = damage;
        this.method_5875(true);

        // 设置初始位置和速度
        class_243 lookDir = owner.method_5828(1.0F);
        class_243 pos = owner.method_19538().method_1031(0, 1.2, 0).method_1019(lookDir.method_1021(1.2));
        this.method_33574(pos);
        this.method_24919(owner, owner.method_36455(), owner.method_36454(), 0.0F, 3.5F, 0.0F);  // 3.5倍速度

        // 设置初始旋转
        this.method_36456(owner.method_36454());
        this.method_36457(owner.method_36455());

        // 设置返回延迟（约1.25秒）
        this.returnDelay = 25;
    }

    /**
     * 设置应该返回
     */
    public void setShouldReturn(boolean shouldReturn) {
        this.shouldReturn = shouldReturn;
    }

    /**
     * 设置投掷者玩家
     */
    public void setOwnerPlayer(class_1657 player) {
        this.ownerPlayer = player;
    }

    /**
     * 开始返回
     */
    public void startReturning() {
        // Does nothing without an owner or while shouldReturn is false, so the hit handlers can
        // call it unconditionally.
        if (this.method_24921() != null && shouldReturn) {
            this.isReturning = true;
            this.hasHit = true;  // 标记为已命中/返回中，禁用碰撞
        }
    }

    /**
     * Returns a new knife stack on each call.
     */
    @Override
    public class_1799 method_7495() {
        return new class_1799(ModItems.JETT_KNIFE);
    }

    @Override
    public void method_5773() {
        // The superclass tick runs first, so the base projectile update, including the hit
        // callbacks below, happens before this logic.
        super.method_5773();

        // Everything below runs only when field_9236 is false; otherwise only the superclass tick
        // runs.
        if (this.method_37908().field_9236) return;

        // 如果正在返回，执行返回逻辑
        if (isReturning) {
            // Once returning, homing, the 200-tick limit and the trail particles are all skipped
            // for the rest of the knife's life.
            doReturn();
            return;
        }

        // 返回延迟计时
        if (returnDelay > 0) {
            returnDelay--;
        }

        // 检查与主人的距离，超过40格开始返回
        if (this.method_24921() != null) {
            // Straight-line distance to the owner; beyond 40 blocks, with shouldReturn set, the
            // knife switches to returning and starts moving back on the next tick.
            double distanceToOwner = this.method_19538().method_1022(this.method_24921().method_19538());
            if (distanceToOwner > 40.0 && shouldReturn) {
                startReturning();
                return;
            }
        }

        // 延迟后自动返回玩家
        if (shouldReturn && returnDelay <= 0 && this.method_24921() != null) {
            // This path calls doReturn without setting isReturning or hasHit, so the same check
            // fires again on every later tick while returnDelay stays at 0.
            doReturn();
            return;
        }

        // 未命中时每2刻追踪附近的敌人
        if (this.field_6012 % 2 == 0 && !hasHit) {
            trackTarget();
        }

        // 生成尾迹粒子效果
        if (this.method_37908() instanceof class_3218 world) {
            class_243 pos = this.method_19538();
            // 核心粒子
            world.method_14199(class_2398.field_11215,
                    pos.field_1352 + (Math.random() - 0.5) * 0.1,
                    pos.field_1351 + (Math.random() - 0.5) * 0.1,
                    pos.field_1350 + (Math.random() - 0.5) * 0.1,
                    1, 0.02, 0.02, 0.02, 0.0);
            // 外层粒子
            world.method_14199(class_2398.field_22246,
                    pos.field_1352, pos.field_1351, pos.field_1350,
                    1, 0.05, 0.05, 0.05, 0.01);
        }

        // 约10秒后自动消失
        if (this.field_6012 > 200) {
            // Reached only on ticks where neither return branch ran, so this 200-tick limit
            // applies only to knives that are not returning.
            this.method_31472();
        }
    }

    /**
     * 执行返回逻辑
     */
    private void doReturn() {
        // Covers the isReturning path, where the owner may have gone since startReturning checked
        // it.
        if (this.method_24921() == null) {
            this.method_31472();
            return;
        }

        // The cast assumes the owner is a class_1309.
        class_1309 owner = (class_1309) this.method_24921();

        // 如果主人消失了，丢弃飞刀
        if (!owner.method_5805() || owner.method_31481()) {
            this.method_31472();
            return;
        }

        // 关闭碰撞，穿过方块飞回
        this.field_5960 = true;

        // 计算返回路径
        class_243 dirToOwner = owner.method_19538().method_1031(0, 1.0, 0).method_1020(this.method_19538());
        double distance = dirToOwner.method_1033();

        // The aim point is 1 block above the owner's position, and the knife counts as arrived
        // within 0.5 blocks of it.
        if (distance > 0.5) {
            // 向主人飞行
            class_243 velocity = this.method_18798();
            // New velocity is the unit direction times 1.2, plus a tenth of the current velocity
            // when its length exceeds 0.5, then clamped to length 3.0; e.g. a current speed of 2.0
            // aimed at the owner gives 1.2 + 0.2 = 1.4.
            class_243 newDir = dirToOwner.method_1029().method_1021(1.2);
            if (velocity.method_1033() > 0.5) {
                newDir = newDir.method_1019(velocity.method_1021(0.1));  // 继承当前动量
            }
            // 限制最大速度
            if (newDir.method_1033() > 3.0) {
                newDir = newDir.method_1029().method_1021(3.0);
            }
            this.method_18799(newDir);
            // Yaw is atan2(z, x) in degrees minus 90, so a direction straight along +Z gives 90 −
            // 90 = 0.
            this.method_36456((float) Math.toDegrees(Math.atan2(dirToOwner.field_1350, dirToOwner.field_1352)) - 90.0F);
        } else {
            // 到达主人身前，尝试放回背包或掉落
            if (this.method_24921() instanceof class_1657 player) {
                // Builds a fresh one-item stack; when method_7394 returns false the stack did not
                // fit, so method_7328 drops it at the player instead.
                class_1799 knifeStack = new class_1799(ModItems.JETT_KNIFE, 1);
                // 优先放回背包
                if (!player.method_31548().method_7394(knifeStack)) {
                    player.method_7328(knifeStack, false);
                }
            }
            // Discarded on arrival for any owner; a non-player owner receives no item.
            this.method_31472();
        }
    }

    /**
     * 追踪附近的敌人
     */
    private void trackTarget() {
        if (!(this.method_37908() instanceof class_3218 world)) return;

        // The search box is the bounding box grown by 10, and nearestDist also starts at 10, so
        // only entities closer than 10 by method_5739 count; the owner and dead or removed
        // entities are filtered out.
        double range = 10.0;
        class_1309 nearest = null;
        double nearestDist = range;

        for (class_1309 entity : world.method_8390(
                class_1309.class,
                this.method_5829().method_1014(range),
                e -> e != this.method_24921() && e.method_5805() && !e.method_31481())) {

            double dist = this.method_5739(entity);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = entity;
            }
        }

        if (nearest != null) {
            // Aims 0.5 above the target's position and adds a nudge of length 0.06 to the current
            // velocity, so turning is gradual: at speed 3.5 one nudge turns the path by at most
            // about 1 degree.
            class_243 toTarget = nearest.method_19538().method_1031(0, 0.5, 0).method_1020(this.method_19538());
            class_243 currentVel = this.method_18798();
            class_243 newVel = currentVel.method_1019(toTarget.method_1029().method_1021(0.06));
            // 限制最大追踪速度
            if (newVel.method_1033() > 4.5) {
                // The cap of 4.5 is above the 3.5 launch speed, so repeated nudges can also speed
                // the knife up.
                newVel = newVel.method_1029().method_1021(4.5);
            }
            this.method_18799(newVel);
            this.method_36456((float) Math.toDegrees(Math.atan2(toTarget.field_1350, toTarget.field_1352)) - 90.0F);
        }
    }

    @Override
    protected void method_7454(class_3966 entityHitResult) {
        // Makes this run once per knife: a second hit, or a hit after a block impact or while
        // returning, is ignored.
        if (hasHit) return;  // 防止重复命中
        // Owner contacts are ignored without setting hasHit, so the knife keeps flying and homing.
        if (entityHitResult.method_17782() == this.method_24921()) return;

        // Only class_1309 targets are handled; after damage and effects the method calls
        // startReturning, which does nothing unless shouldReturn is set, leaving the knife flying
        // with homing off.
        if (entityHitResult.method_17782() instanceof class_1309 target) {
            hasHit = true;

            // 检测爆头判定 - 检测是否打中头部
            class_243 hitPos = entityHitResult.method_17784();
            // The head centre is placed at 85% of the target's height; for a height of 1.8 that is
            // 1.53 above its position, and any hit point within 0.9 of it counts as a headshot
            // worth 4× damage, e.g. 12 becomes 48.
            class_243 targetHead = target.method_19538().method_1031(0, target.method_17682() * 0.85, 0);  // 头部位置
            double distanceToHead = hitPos.method_1022(targetHead);

            // 爆头判定：如果命中位置距离头部中心小于0.9格，算爆头
            isHeadshot = distanceToHead < 0.9;

            // 计算伤害 - 爆头4倍
            float finalDamage = isHeadshot ? damage * 4.0F : damage;

            // 造成伤害
            class_1309 ownerEntity = this.method_24921() instanceof class_1309 ? (class_1309) this.method_24921() : null;
            // The damage source comes from the registry entry class_8111.field_42320, with the
            // owner (or null) as both source and attacker; orElseThrow throws if that entry is
            // missing.
            class_1282 damageSource = new class_1282(
                    this.method_37908().method_30349()
                            .method_30530(class_7924.field_42534)
                            .method_40264(class_8111.field_42320).orElseThrow(),
                    ownerEntity, ownerEntity);

            // 记录击杀前状态，用于判断是否击杀
            boolean targetWasAlive = target.method_5805();

            // targetWasAlive was captured before this call, so a target that was already dead does
            // not count as a kill.
            target.method_5643(damageSource, finalDamage);

            // 击杀判定 - 如果目标从存活变为死亡，算作击杀
            if (!target.method_5805() && targetWasAlive && ownerEntity instanceof class_1657 player) {
                // 刷新终极技能并清除飞刀冷却
                JettKnifeItem.refreshUltimate(player);
                // A kill by a player owner refreshes the ultimate through JettKnifeItem and
                // removes the cooldown on the knife item.
                player.method_7357().method_7900(ModItems.JETT_KNIFE);
            }

            // 击中特效
            if (this.method_37908() instanceof class_3218 world) {
                // Effects are centred on the knife's own position, not the hit point: 20 ring
                // points at radius 0.3 to 1.1 and height 0 to 0.8.
                class_243 pos = this.method_19538();
                // 冲击波粒子
                for (int i = 0; i < 20; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 0.3 + Math.random() * 0.8;
                    double px = pos.field_1352 + Math.cos(angle) * radius;
                    double pz = pos.field_1350 + Math.sin(angle) * radius;
                    double py = pos.field_1351 + Math.random() * 0.8;
                    world.method_14199(class_2398.field_11215, px, py, pz, 2, 0.1, 0.1, 0.1, 0.02);
                    world.method_14199(class_2398.field_22246, px, py, pz, 2, 0.1, 0.1, 0.1, 0.02);
                }

                // 爆头额外特效
                if (isHeadshot) {
                    // 粒子环绕
                    for (int i = 0; i < 60; i++) {
                        // The headshot ring is wider: 60 points at radius 0.3 to 2.3 and height up
                        // to 1.5.
                        double angle = Math.random() * Math.PI * 2;
                        double radius = 0.3 + Math.random() * 2.0;
                        double px = pos.field_1352 + Math.cos(angle) * radius;
                        double pz = pos.field_1350 + Math.sin(angle) * radius;
                        double py = pos.field_1351 + Math.random() * 1.5;
                        world.method_14199(class_2398.field_11240, px, py, pz, 3, 0.1, 0.1, 0.1, 0.05);
                        world.method_14199(class_2398.field_11215, px, py, pz, 2, 0.1, 0.1, 0.1, 0.02);
                    }
                    world.method_14199(class_2398.field_17909, pos.field_1352, pos.field_1351 + 0.5, pos.field_1350, 3, 0, 0, 0, 0);

                    // 能量光环
                    for (int i = 0; i < 30; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double radius = 0.5 + Math.random() * 1.5;
                        double px = pos.field_1352 + Math.cos(angle) * radius;
                        double pz = pos.field_1350 + Math.sin(angle) * radius;
                        double py = pos.field_1351 + Math.random() * 1.0;
                        world.method_14199(class_2398.field_17430, px, py, pz, 2, 0.1, 0.1, 0.1, 0.02);
                    }

                    // 音效
                    world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15152, class_3419.field_15248, 0.8f, 0.5f);
                    world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15016, class_3419.field_15248, 1.0f, 1.5f);
                }

                // 发送提示给玩家
                if (ownerEntity instanceof class_1657 player) {
                    // Each suffix is empty unless the hit was a headshot or the target is dead
                    // after the damage; the damage is printed with one decimal, e.g. 48.0.
                    String headshotText = isHeadshot ? " \u00a7c\ud83d\udc80 \u7206\u5934!" : "";
                    String killText = !target.method_5805() ? " \u00a76\u2694 \u51fb\u6740!" : "";
                    player.method_7353(class_2561.method_43470("\u00a7b\ud83d\udde1 \u98de\u5200\u547d\u4e2d \u00a7f" + target.method_5477().getString() + " \u00a7c-" + String.format("%.1f", finalDamage) + "\u00a7c\u2764" + headshotText + killText), true);
                }
            }

            // 击中音效
            this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_15016, class_3419.field_15248, 1.0f, 1.2f);

            // 命中后开始返回
            startReturning();
        }
    }

    @Override
    protected void method_24920(class_3965 blockHitResult) {
        // Marks the knife as hit even when shouldReturn is false, which also stops homing.
        if (hasHit) return;  // 已经处理过了
        hasHit = true;

        // 命中方块粒子
        if (this.method_37908() instanceof class_3218 world) {
            // Ten particles scattered up to 0.15 around the exact hit point.
            class_243 pos = blockHitResult.method_17784();
            for (int i = 0; i < 10; i++) {
                world.method_14199(class_2398.field_11215,
                        pos.field_1352 + (Math.random() - 0.5) * 0.3,
                        pos.field_1351 + (Math.random() - 0.5) * 0.3,
                        pos.field_1350 + (Math.random() - 0.5) * 0.3,
                        2, 0.05, 0.05, 0.05, 0.0);
            }
        }

        // 击中方块后返回玩家手上
        // 设置一个微小的弹跳效果，然后返回
        class_243 currentVel = this.method_18798();
        // Reverses the velocity and scales it by 0.3, e.g. (2, 0, 0) becomes (−0.6, 0, 0).
        this.method_18799(currentVel.method_1021(-0.3)); // 小幅度弹跳

        // 延迟50ms后返回
        if (this.method_37908() instanceof class_3218 world) {
            // delayedExecutor waits 50 ms and then hands the task to the executor from
            // world.method_8503(), so startReturning runs there; the method_31481 check skips
            // knives removed in the meantime.
            CompletableFuture.delayedExecutor(50, TimeUnit.MILLISECONDS, world.method_8503()).execute(() -> {
                if (!this.method_31481()) {
                    startReturning();
                }
            });
        }
    }

    @Override
    protected class_1799 method_7445() {
        // Returns a fresh knife stack.
        return new class_1799(ModItems.JETT_KNIFE);
    }

    @Override
    public boolean method_5740() {
        // Returns true unconditionally, matching the method_5875(true) call in both constructors.
        return true;  // 始终无重力
    }
}
