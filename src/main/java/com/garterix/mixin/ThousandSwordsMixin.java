/*
 * Adds a charged sword attack to the living-entity tick hook on the server. While a player keeps
 * using a class_1829 item enchanted with THOUSAND_SWORDS, a charge counter for that player climbs
 * to 30 ticks. When it is full, PhantomSwordEntity instances are launched at the nearest living
 * entity, or ringed around the player if there is none. Three static maps keyed by player UUID
 * hold the active flag, the charge count and a copy of the stack. onTick fills and clears these
 * maps, and onStopUsingItem clears them. A background particle task polls the active flag and
 * cancels itself once the entry is gone.
 */
package com.garterix.mixin;

import com.garterix.entity.PhantomSwordEntity;
import com.garterix.registry.ModEnchantments;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 万剑归宗附魔 Mixin
 * 蓄力逻辑在 ThousandSwordsMixin 的 onTick 方法中
 */
@Mixin(class_1309.class)
public abstract class ThousandSwordsMixin {
    
    /**
     * Serves both as the clamp on the charge counter and as the divisor for the percentage shown;
     * the interruption message text states the same duration separately.
     */
    @Unique
    private static final int REQUIRED_CHARGE_TICKS = 30; // 1.5秒 = 30 tick
    
    // 正在蓄力的玩家UUID集合
    @Unique
    private static final Map<UUID, Boolean> THOUSAND_SWORDS_ACTIVE = new ConcurrentHashMap<>();
    /**
     * Starts at 0 when charging begins and rises by one per tick, so the first tick already stores
     * 1.
     */
    @Unique
    private static final Map<UUID, Integer> THOUSAND_SWORDS_CHARGE = new ConcurrentHashMap<>();
    /**
     * Holds a copy taken when charging starts; activation reads the enchantment level and item
     * from this copy, not from the stack in hand at that moment.
     */
    @Unique
    private static final Map<UUID, class_1799> THOUSAND_SWORDS_STACK = new ConcurrentHashMap<>();
    
    // 粒子调度器
    @Unique
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(2, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
    
    /**
     * 检测蓄力状态
     */
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        // The mixin is merged into class_1309, so this cast reaches the entity whose tick is
        // running.
        class_1309 entity = (class_1309)(Object)this;
        
        // The later casts of the world to class_3218, here and in activateThousandSwords, rely on
        // this early return.
        if (entity.method_37908().field_9236) return; // 只在服务器端运行
        if (!(entity instanceof class_1657 player)) return;
        
        UUID playerId = player.method_5667();
        // An empty stack or a non-class_1829 item leaves level at 0 and sends control to the else
        // branch, which ends any charge.
        class_1799 activeStack = player.method_6030(); // 获取正在使用的物品
        
        // 检查正在使用的物品是否是带有万剑归宗的剑
        int level = 0;
        boolean hasValidSword = false;
        
        if (activeStack.method_7909() instanceof class_1829) {
            level = class_1890.method_8225(ModEnchantments.THOUSAND_SWORDS, activeStack);
            hasValidSword = level > 0;
        }
        
        // 如果有有效的剑
        if (hasValidSword && level > 0) {
            // 开始蓄力
            if (!THOUSAND_SWORDS_ACTIVE.containsKey(playerId)) {
                // Runs only on the first qualifying tick; the flag is set before the particle task
                // starts so its first check finds it.
                THOUSAND_SWORDS_ACTIVE.put(playerId, true);
                THOUSAND_SWORDS_CHARGE.put(playerId, 0);
                THOUSAND_SWORDS_STACK.put(playerId, activeStack.method_7972()); // 保存物品副本
                startChargeParticles((class_3218) entity.method_37908(), player);
            }
            
            // 继续蓄力
            int currentCharge = THOUSAND_SWORDS_CHARGE.getOrDefault(playerId, 0);
            // The clamp holds the count at 30 while use continues, so it cannot grow without bound
            // if activation keeps failing.
            int newCharge = Math.min(currentCharge + 1, REQUIRED_CHARGE_TICKS);
            THOUSAND_SWORDS_CHARGE.put(playerId, newCharge);
            
            // 每刻更新进度显示
            if (player instanceof class_3222 serverPlayer) {
                // For example, 1 tick gives 1/30 = 0.033, shown as 3%; 15 ticks shows 50%; 30
                // shows 100%.
                float progress = (float) newCharge / REQUIRED_CHARGE_TICKS;
                int percent = (int) (progress * 100);
                    serverPlayer.method_7353(class_2561.method_43470(
                        "§d⚔ 万剑归宗: §f" + percent + "%"), true);
            }
            
            // 检查是否蓄力满
            if (newCharge >= REQUIRED_CHARGE_TICKS) {
                // 获取保存的物品引用
                class_1799 swordStack = THOUSAND_SWORDS_STACK.getOrDefault(playerId, class_1799.field_8037);
                // If the saved copy fails these checks, the map entries stay, and this branch runs
                // again every tick at 100%.
                if (!swordStack.method_7960() && swordStack.method_7909() instanceof class_1829) {
                    int lvl = class_1890.method_8225(ModEnchantments.THOUSAND_SWORDS, swordStack);
                    if (lvl > 0) {
                            activateThousandSwords(entity.method_37908(), player, swordStack, lvl);
                        // The entries are removed before method_6075 is called, so the
                        // onStopUsingItem hook it triggers finds no entry and shows no
                        // interruption message.
                        THOUSAND_SWORDS_ACTIVE.remove(playerId);
                        THOUSAND_SWORDS_CHARGE.remove(playerId);
                        THOUSAND_SWORDS_STACK.remove(playerId);
                        // 停止使用物品
                        player.method_6075();
                    }
                }
            }
        } else {
            // 没有剑或不满足条件，停止蓄力
            if (THOUSAND_SWORDS_ACTIVE.containsKey(playerId)) {
                // Removing the flag is also what makes the particle task cancel itself on its next
                // run.
                THOUSAND_SWORDS_ACTIVE.remove(playerId);
                THOUSAND_SWORDS_CHARGE.remove(playerId);
                THOUSAND_SWORDS_STACK.remove(playerId);
            }
        }
    }
    
    /**
     * 停止使用物品时停止蓄力
     */
    @Inject(method = "method_6075", at = @At("HEAD"))
    private void onStopUsingItem(CallbackInfo ci) {
        class_1309 entity = (class_1309)(Object)this;
        
        // Uses the same client and non-player guards as onTick, so it only touches the maps that
        // onTick fills.
        if (entity.method_37908().field_9236) return;
        if (!(entity instanceof class_1657 player)) return;
        
        UUID playerId = player.method_5667();
        if (THOUSAND_SWORDS_ACTIVE.containsKey(playerId)) {
            int chargeTicks = THOUSAND_SWORDS_CHARGE.getOrDefault(playerId, 0);
            // The message appears only for a partial charge of 1 to 29 ticks; a full charge of 30
            // is cleared silently.
            if (chargeTicks < REQUIRED_CHARGE_TICKS && chargeTicks > 0) {
                if (player instanceof class_3222 serverPlayer) {
                        serverPlayer.method_7353(class_2561.method_43470(
                            "§c蓄力中断! 需要 1.5 秒"), true);
                }
            }
            // The entries are cleared whatever the charge was, so the next use starts again from
            // 0.
            THOUSAND_SWORDS_ACTIVE.remove(playerId);
            THOUSAND_SWORDS_CHARGE.remove(playerId);
            THOUSAND_SWORDS_STACK.remove(playerId);
        }
    }
    
    /**
     * 蓄力期间的粒子效果
     */
    @Unique
    private void startChargeParticles(class_3218 world, class_1657 player) {
        UUID playerId = player.method_5667();
        // The lambda needs its own future, which exists only after scheduleAtFixedRate returns.
        // The first run, with no initial delay, may start before set is called, so the null check
        // lets that run return, and a later run cancels the task.
        AtomicReference<ScheduledFuture<?>> task = new AtomicReference<>();
        
        // Repeats every 100 ms on a scheduler thread, about every two server ticks at 20 ticks per
        // second, independently of onTick.
        task.set(SCHEDULER.scheduleAtFixedRate(() -> {
            if (!THOUSAND_SWORDS_ACTIVE.getOrDefault(playerId, false)) {
                ScheduledFuture<?> self = task.get();
                if (self != null) {
                    self.cancel(false);
                }
                return; // 蓄力结束，停止循环
            }
            
            // A removed or dead player drops all three entries; the next run then finds no flag
            // and cancels the task.
            if (player.method_31481() || !player.method_5805()) {
                THOUSAND_SWORDS_ACTIVE.remove(playerId);
                THOUSAND_SWORDS_CHARGE.remove(playerId);
                THOUSAND_SWORDS_STACK.remove(playerId);
                return;
            }
            
            // 在服务器线程中执行粒子生成
            world.method_8503().execute(() -> {
                // 少量飞剑绕身
                for (int i = 0; i < 6; i++) {
                    // Six points about 60° apart with up to 0.2 rad of jitter, 0.4 to 0.7 from the
                    // player and 0.5 to 1.0 above the feet.
                    double angle = Math.PI * 2 * i / 6 + Math.random() * 0.2;
                    double radius = 0.4 + Math.random() * 0.3;
                    double px = player.method_23317() + Math.cos(angle) * radius;
                    double pz = player.method_23321() + Math.sin(angle) * radius;
                    double py = player.method_23318() + 0.5 + Math.random() * 0.5;
                    
                    world.method_14199(class_2398.field_11215,
                        px, py, pz, 2,
                        0.02, 0.02, 0.02, 0.0);
                    
                    world.method_14199(class_2398.field_22246,
                        px, py, pz, 1,
                        0.02, 0.02, 0.02, 0.0);
                }
                
                // 轻微音效
                if (Math.random() < 0.03) {
                    // At a 3% chance per 100 ms run, this averages about one sound per 33 runs,
                    // roughly 3.3 seconds.
                    world.method_43128(null,
                        player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_15045,
                        class_3419.field_15248,
                        0.2F, 0.5F + (float)Math.random() * 0.3F);
                }
            });
        }, 0, 100, TimeUnit.MILLISECONDS));
    }
    
    /**
     * 激活万剑归宗
     */
    @Unique
    private void activateThousandSwords(class_1937 world, class_1657 player, class_1799 swordStack, int level) {
        // This cast is valid because onTick returns early on the client before calling this
        // method.
        class_3218 serverWorld = (class_3218) world;
        
        // 根据等级确定剑的数量和伤害
        int swordCount = (level == 1) ? 8 : 14;
        // Level 1 gives 8 swords at 6 damage each; every higher level gives 14 swords at 8 damage.
        float damage = (level == 1) ? 6.0F : 8.0F;
        
        // 寻找目标
        class_1309 target = findNearestEnemy(serverWorld, player);
        
        // On this path the method returns early, so the durability cost and the 100-tick cooldown
        // further down are not applied.
        if (target == null) {
            player.method_7353(class_2561.method_43470(
                "§e没有目标，剑已环绕！"), true);
            // 生成环绕效果
            spawnSwordsAroundPlayer(serverWorld, player, swordCount, damage, swordStack);
            return;
        }
        
        player.method_7353(class_2561.method_43470(
            "§c§l万剑归宗! §f→ §6" + target.method_5477().getString()), true);
        
        // 在玩家周围生成多把飞剑
        for (int i = 0; i < swordCount; i++) {
            // Each sword gets the same target, damage and saved stack copy. Durability is charged
            // to the stack in hand, because damaging the copy would not affect the real item.
            PhantomSwordEntity sword = new PhantomSwordEntity(
                world, player, target, damage, swordStack);
            
            // 位置在玩家周围
            sword.method_23327(
                player.method_23317() + (Math.random() - 0.5) * 2,
                player.method_23318() + 0.5 + Math.random() * 1.5,
                player.method_23321() + (Math.random() - 0.5) * 2
            );
            
            // Spawn points are within ±1 block of the player on x and z, and 0.5 to 2.0 blocks
            // above the feet.
            world.method_8649(sword);
        }
        
        // 施放效果
        spawnActivationEffects(serverWorld, player);
        
        // 消耗耐久度
        player.method_6030().method_7956(3, player, p -> p.method_20236(player.method_6058()));
        
        // 设置冷却
        player.method_7357().method_7906(swordStack.method_7909(), 100);
    }
    
    /**
     * 在玩家周围生成环绕剑
     */
    @Unique
    private void spawnSwordsAroundPlayer(class_3218 world, class_1657 player, int count, float damage, class_1799 swordStack) {
        // Angles are evenly spaced: 8 swords sit 45° apart and 14 about 25.7° apart, plus up to
        // 0.1 rad of jitter, at a radius of 1.5 to 2.0.
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2 * i / count + Math.random() * 0.1;
            double radius = 1.5 + Math.random() * 0.5;
            
            double px = player.method_23317() + Math.cos(angle) * radius;
            double pz = player.method_23321() + Math.sin(angle) * radius;
            double py = player.method_23318() + 0.5 + Math.random() * 1.0;
            
            // 创建一个没有目标的飞剑
            PhantomSwordEntity sword = new PhantomSwordEntity(
                world, player, null, damage, swordStack);
            sword.method_23327(px, py, pz);
            // 设置初始速度向外扩散
            class_243 outward = new class_243(
                Math.cos(angle), 0, Math.sin(angle)).method_1029().method_1021(0.5);
            // The velocity points outward along the sword's own angle at 0.5, so the ring spreads
            // away from the player.
            sword.method_18799(outward);
            // 40 ticks is about two seconds at 20 ticks per second.
            sword.lifeTicks = 40; // 存在40刻
            
            world.method_8649(sword);
        }
        
        // Both activation paths end with the same particle and sound burst.
        spawnActivationEffects(world, player);
    }
    
    /**
     * 激活时的视觉和音效
     */
    @Unique
    private void spawnActivationEffects(class_3218 world, class_1657 player) {
        // 大量粒子环绕
        for (int i = 0; i < 30; i++) {
            // 30 random points at radius 1 to 3 and height 0.5 to 2.0, each with two particle
            // types of 3 particles.
            double angle = Math.random() * 2 * Math.PI;
            double radius = 1.0 + Math.random() * 2.0;
            double px = player.method_23317() + Math.cos(angle) * radius;
            double pz = player.method_23321() + Math.sin(angle) * radius;
            double py = player.method_23318() + 0.5 + Math.random() * 1.5;
            
            world.method_14199(class_2398.field_11227,
                px, py, pz,
                3, 0.1, 0.1, 0.1, 0.0);
            
            world.method_14199(class_2398.field_11215,
                px, py, pz,
                3, 0.1, 0.1, 0.1, 0.0);
        }
        
        // 音效
        world.method_43128(null,
            player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_14934,
            class_3419.field_15248,
            1.5F, 0.6F);
        
        // A second sound at a higher pitch (1.5) and lower volume than the first.
        world.method_43128(null,
            player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_14706,
            class_3419.field_15248,
            1.0F, 1.5F);
    }
    
    /**
     * 寻找最近的生物
     */
    @Unique
    private class_1309 findNearestEnemy(class_3218 world, class_1657 player) {
        // The search box grows by 20 blocks on each side, but nearestDistance starts at 20, so
        // only entities strictly closer than 20 are chosen; corners of the box never qualify.
        double range = 20.0;
        class_1309 nearest = null;
        double nearestDistance = range;
        
        // 搜索范围内的生物
        for (class_1309 entity : world.method_8390(class_1309.class,
                player.method_5829().method_1014(range),
                e -> e != player && e.method_5805() && !e.method_31481())) {
            
            // The strict comparison keeps the first entity found among equal distances.
            double distance = player.method_5739(entity);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = entity;
            }
        }
        // Returns null when nothing passes the filter within range; the caller then takes the
        // no-target path.
        return nearest;
    }
}
