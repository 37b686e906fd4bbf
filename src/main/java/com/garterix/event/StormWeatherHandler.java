/*
 * Runs a timed per-player "storm" event on each server tick. Its state lives in seven static maps
 * keyed by player UUID, which together hold one record per player. For worlds that pass the
 * method_44013 filter, players in that world get one 15% roll per stretch while both
 * isThunderstorm checks hold. A win calls startStormForPlayer, and later ticks call
 * updateStormForPlayer until the seconds counter runs out. endStormForPlayer clears the record,
 * and the force methods start or end an event without the roll.
 */
package com.garterix.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1538;
import net.minecraft.class_1548;
import net.minecraft.class_1677;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_7134;
import net.minecraft.server.MinecraftServer;

public class StormWeatherHandler {

    /**
     * One shared generator drives every roll, delay, offset and angle in the class, including the
     * ones drawn inside delayed tasks.
     */
    private static final Random RANDOM = new Random();
    
    // 15%概率
    private static final float STORM_CHANCE = 0.15f;
    
    // 闪电间隔
    private static final int LIGHTNING_INTERVAL_MIN = 5;   // 约0.25秒
    /**
     * Gaps are drawn as MIN + nextInt(MAX - MIN), so they fall in 5..17 update ticks and MAX
     * itself is never drawn.
     */
    private static final int LIGHTNING_INTERVAL_MAX = 18;  // 约0.9秒
    
    // 闪电范围
    private static final int LIGHTNING_RADIUS_MIN = 15;
    /**
     * Strike centers land 15 to just under 50 blocks from the player, measured horizontally in a
     * random direction.
     */
    private static final int LIGHTNING_RADIUS_MAX = 50;
    
    // 持续时间
    private static final int STORM_DURATION_MIN = 60;   // 最少60秒（1分钟）
    /**
     * Rolled events draw MIN + nextInt(MAX - MIN), giving 60..149 seconds; forced events use their
     * own value instead.
     */
    private static final int STORM_DURATION_MAX = 150;  // 最多150秒（2.5分钟）
    
    // 每个玩家的状态
    private static final Map<UUID, Boolean> PLAYER_STORM_ACTIVE = new HashMap<>();
    /**
     * Updates since the last strike; it is compared against PLAYER_NEXT_LIGHTNING_TICK, and both
     * are rewritten together whenever a strike fires.
     */
    private static final Map<UUID, Integer> PLAYER_TICK_COUNTER = new HashMap<>();
    private static final Map<UUID, Integer> PLAYER_NEXT_LIGHTNING_TICK = new HashMap<>();
    /**
     * Whole seconds left; updateStormForPlayer ends the event on the first call that finds it at
     * zero or below.
     */
    private static final Map<UUID, Integer> PLAYER_REMAINING_SECONDS = new HashMap<>();
    private static final Map<UUID, Boolean> PLAYER_TITLE_SHOWN = new HashMap<>();
    /**
     * Marks that the current stretch of the storm condition already had its roll, so a player gets
     * at most one chance per stretch. A missing entry while an event is active marks a forced
     * event, which onServerTick keeps running even when the condition is false.
     */
    private static final Map<UUID, Boolean> PLAYER_HAS_ROLLED = new HashMap<>();
    /**
     * Set to 4 at each strike and lowered by one per update until it reaches zero.
     */
    private static final Map<UUID, Integer> PLAYER_SCREEN_SHAKE = new HashMap<>();

    /**
     * Hooks onServerTick to the end of every server tick; none of the per-tick logic runs until
     * this is called.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(StormWeatherHandler::onServerTick);
    }

    /**
     * The player loop covers every online player, not just those in the current world. So for a
     * world that passes the filter, players standing in any other world take the else branch, and
     * a rolled event ends when its player leaves that world.
     */
    private static void onServerTick(MinecraftServer server) {
        for (class_3218 world : server.method_3738()) {
            // Only worlds whose method_44013 value equals class_7134.field_37666 are processed;
            // every other world is skipped, along with the cleanup at the end of this loop body.
            if (world.method_44013() != class_7134.field_37666) continue;
            
            // Both checks must hold; if either is false, every player takes the end-or-reset
            // branch below.
            boolean isThunderstorm = world.method_8546() && world.method_8419();
            
            for (class_3222 player : server.method_3760().method_14571()) {
                UUID playerId = player.method_5667();
                
                if (isThunderstorm && player.method_37908() == world) {
                    boolean stormActive = PLAYER_STORM_ACTIVE.getOrDefault(playerId, false);
                    
                    if (!stormActive) {
                        boolean hasRolled = PLAYER_HAS_ROLLED.getOrDefault(playerId, false);
                        // One roll per stretch. On the first qualifying tick the flag is absent,
                        // so it is set to true and nextFloat is drawn: 0.10 starts an event, while
                        // 0.40 does nothing. No further roll happens until the flag is cleared.
                        if (!hasRolled) {
                            PLAYER_HAS_ROLLED.put(playerId, true);
                            if (RANDOM.nextFloat() < STORM_CHANCE) {
                                startStormForPlayer(player);
                            }
                        }
                    } else {
                        // When updateStormForPlayer ends a rolled event by timeout, the roll flag
                        // stays true, so the player is not rolled again until the condition
                        // lapses.
                        updateStormForPlayer(player);
                    }
                } else {
                    if (PLAYER_STORM_ACTIVE.containsKey(playerId)) {
                        // 强制触发的烈暴天（未掷骰）按其时长继续
                        if (!PLAYER_HAS_ROLLED.containsKey(playerId)) {
                            updateStormForPlayer(player);
                            continue;
                        }
                        // A rolled event ends on the first tick the condition fails or the player
                        // is outside this world.
                        endStormForPlayer(player);
                    }
                    // Clearing the flag rearms the roll for the next stretch; this runs on every
                    // tick the player is outside the condition.
                    PLAYER_HAS_ROLLED.remove(playerId);
                }
            }
            
            // Called inside the world loop, so it runs once per filtered world per tick, after
            // that world's player pass.
            cleanupOfflinePlayers(server);
        }
    }
    
    public static void forceStartStorm(class_3222 player) {
        // Forced events default to 60 seconds.
        forceStartStorm(player, 60);
    }
    
    /**
     * Clears all seven entries, including PLAYER_HAS_ROLLED, which startStormForPlayer leaves
     * alone. With that entry gone, onServerTick treats the event as forced and keeps it running
     * when the condition is false; after the event times out while the condition holds, a fresh
     * roll follows on the next tick.
     */
    public static void forceStartStorm(class_3222 player, int durationSeconds) {
        UUID playerId = player.method_5667();
        
        // 清理旧状态
        PLAYER_STORM_ACTIVE.remove(playerId);
        PLAYER_TICK_COUNTER.remove(playerId);
        PLAYER_NEXT_LIGHTNING_TICK.remove(playerId);
        PLAYER_REMAINING_SECONDS.remove(playerId);
        PLAYER_TITLE_SHOWN.remove(playerId);
        PLAYER_HAS_ROLLED.remove(playerId);
        PLAYER_SCREEN_SHAKE.remove(playerId);
        
        // Floor of five seconds: a request of 0 or -10 becomes 5, while 90 stays 90.
        int finalDuration = Math.max(durationSeconds, 5);
        startStormForPlayer(player, finalDuration);
    }
    
    /**
     * Besides ending any current event, this clears the roll flag, so if the condition still holds
     * the player is rolled again on the next tick.
     */
    public static void forceEndStorm(class_3222 player) {
        endStormForPlayer(player);
        PLAYER_HAS_ROLLED.remove(player.method_5667());
    }
    
    private static void startStormForPlayer(class_3222 player) {
        int duration = STORM_DURATION_MIN + RANDOM.nextInt(STORM_DURATION_MAX - STORM_DURATION_MIN);
        startStormForPlayer(player, duration);
    }
    
    /**
     * Every record entry except PLAYER_HAS_ROLLED is removed and then set, so a second start
     * replaces a running event. The roll flag keeps its value, which leaves a rolled start marked
     * and a forced start unmarked.
     */
    private static void startStormForPlayer(class_3222 player, int durationSeconds) {
        UUID playerId = player.method_5667();
        
        PLAYER_STORM_ACTIVE.remove(playerId);
        PLAYER_TICK_COUNTER.remove(playerId);
        PLAYER_NEXT_LIGHTNING_TICK.remove(playerId);
        PLAYER_REMAINING_SECONDS.remove(playerId);
        PLAYER_TITLE_SHOWN.remove(playerId);
        PLAYER_SCREEN_SHAKE.remove(playerId);
        
        PLAYER_STORM_ACTIVE.put(playerId, true);
        PLAYER_TICK_COUNTER.put(playerId, 0);
        // The first strike comes after 5..17 updates, drawn the same way as the later gaps.
        PLAYER_NEXT_LIGHTNING_TICK.put(playerId, LIGHTNING_INTERVAL_MIN + RANDOM.nextInt(LIGHTNING_INTERVAL_MAX - LIGHTNING_INTERVAL_MIN));
        PLAYER_TITLE_SHOWN.put(playerId, false);
        PLAYER_SCREEN_SHAKE.put(playerId, 0);
        PLAYER_REMAINING_SECONDS.put(playerId, durationSeconds);
        
        String logMsg = "⚡ 玩家 " + player.method_5477().getString() + " 遭遇烈暴天！持续 " + durationSeconds + " 秒";
        // The same text goes to standard output and, with a prefix, to the player through
        // method_7353 with true.
        System.out.println(logMsg);
        player.method_7353(class_2561.method_43470("§c⚡ " + logMsg), true);
        
        showStormTitle(player);
        PLAYER_TITLE_SHOWN.put(playerId, true);
        
        // The cast treats the player's world as a class_3218; update and end do the same.
        class_3218 world = (class_3218) player.method_37908();
        
        // 瞬间生成一些闪电
        for (int i = 0; i < 4; i++) {
            // Schedules four calls to spawnRandomLightning on the executor from
            // world.method_8503(), at 0, 150, 300 and 450 ms. Each call spawns 2 or 3 entities, so
            // 8 to 12 in all, plus its effects.
            CompletableFuture.delayedExecutor(150L * i, TimeUnit.MILLISECONDS, world.method_8503())
                    .execute(() -> spawnRandomLightning(player, world));
        }
        
        // 开始时的粒子效果
        for (int i = 0; i < 30; i++) {
            // Thirty points on a ring 5..15 blocks out and 0..3 blocks above the player, each with
            // two particle calls.
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            double distance = 5 + RANDOM.nextDouble() * 10;
            double x = player.method_23317() + Math.cos(angle) * distance;
            double z = player.method_23321() + Math.sin(angle) * distance;
            double y = player.method_23318() + RANDOM.nextDouble() * 3;
            world.method_14199(class_2398.field_11236, x, y, z, 3, 0.2, 0.2, 0.2, 0);
            world.method_14199(class_2398.field_22246, x, y, z, 5, 0.2, 0.2, 0.2, 0.05);
        }
        
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                class_3417.field_14865, class_3419.field_15252, 4.0f, 0.3f);
    }
    
    /**
     * Runs once per tick for each active player, in this order: timeout check, seconds countdown,
     * shake countdown, particles, sound, strike timer, creeper and fireball rolls, and animal
     * scatter.
     */
    private static void updateStormForPlayer(class_3222 player) {
        UUID playerId = player.method_5667();
        class_3218 world = (class_3218) player.method_37908();
        
        int remainingSeconds = PLAYER_REMAINING_SECONDS.getOrDefault(playerId, 0);
        
        // The check comes before the decrement, so a counter that reaches 0 on this tick ends the
        // event on the next call.
        if (remainingSeconds <= 0) {
            endStormForPlayer(player);
            return;
        }
        
        // 每秒更新
        if (world.method_8510() % 20 == 0L) {
            remainingSeconds--;
            PLAYER_REMAINING_SECONDS.put(playerId, remainingSeconds);
            
            // For a 60-second event, notices appear at 50, 40, 30, 20 and 10; none appears at 0,
            // because that value ends the event on the next call.
            if (remainingSeconds > 0 && remainingSeconds % 10 == 0) {
                player.method_7353(class_2561.method_43470("§c⚡ 烈暴天剩余 §l" + remainingSeconds + " §c秒"), true);
            }
        }
        
        // 屏幕震动计时递减
        int shakeTimer = PLAYER_SCREEN_SHAKE.getOrDefault(playerId, 0);
        if (shakeTimer > 0) {
            PLAYER_SCREEN_SHAKE.put(playerId, shakeTimer - 1);
        }
        
        // 每4tick生成粒子
        if (world.method_8510() % 4 == 0L) {
            for (int i = 0; i < 8; i++) {
                double angle = RANDOM.nextDouble() * 2 * Math.PI;
                double distance = 3 + RANDOM.nextDouble() * 12;
                double x = player.method_23317() + Math.cos(angle) * distance;
                double z = player.method_23321() + Math.sin(angle) * distance;
                double y = player.method_23318() + RANDOM.nextDouble() * 3;
                world.method_14199(class_2398.field_23114, x, y, z, 1, 0.1, 0.1, 0.1, 0);
                world.method_14199(class_2398.field_11215, x, y, z, 1, 0.05, 0.05, 0.05, 0);
            }
        }
        
        // 每3秒随机音效
        if (world.method_8510() % 60 == 0L && RANDOM.nextFloat() < 0.3) {
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14865, class_3419.field_15252, 
                    0.6f, 0.3f + RANDOM.nextFloat() * 0.3f);
        }
        
        // 落雷
        int tickCounter = PLAYER_TICK_COUNTER.getOrDefault(playerId, 0);
        int nextLightningTick = PLAYER_NEXT_LIGHTNING_TICK.getOrDefault(playerId, 10);
        // The counter rises before the comparison, so with a gap of 7 the strike fires on the
        // seventh update after the last reset. A missing gap entry falls back to 10.
        tickCounter++;
        if (tickCounter >= nextLightningTick) {
            spawnRandomLightning(player, world);
            PLAYER_SCREEN_SHAKE.put(playerId, 4); // 震动4tick（约0.2秒）
            nextLightningTick = LIGHTNING_INTERVAL_MIN + RANDOM.nextInt(LIGHTNING_INTERVAL_MAX - LIGHTNING_INTERVAL_MIN);
            tickCounter = 0;
        }
        PLAYER_TICK_COUNTER.put(playerId, tickCounter);
        PLAYER_NEXT_LIGHTNING_TICK.put(playerId, nextLightningTick);
        
        // 偶尔生成带电苦力怕
        if (RANDOM.nextInt(150) < 5) {
            spawnRandomCreeper(player, world);
        }
        
        // 偶尔生成火球
        if (RANDOM.nextInt(120) < 6) {
            spawnRandomFireball(player, world);
        }
        
        // 附近的动物会四处奔逃
        if (world.method_8510() % 40 == 0L) {
            // On ticks where method_8510() is a multiple of 40, each class_1429 entity inside the
            // player's box grown by 40 that passes method_5805 has a 15% chance of a push. The
            // push goes in a random horizontal direction at 0.3..0.7, with 0.1 upward.
            for (class_1429 animal : world.method_8390(class_1429.class, player.method_5829().method_1014(40.0), class_1309::method_5805)) {
                if (RANDOM.nextFloat() < 0.15) {
                    // 随机方向逃跑
                    double angle = RANDOM.nextDouble() * 2 * Math.PI;
                    double speed = 0.3 + RANDOM.nextDouble() * 0.4;
                    double vx = Math.cos(angle) * speed;
                    double vz = Math.sin(angle) * speed;
                    animal.method_18800(vx, 0.1, vz);
                    animal.method_5783(class_3417.field_15139, 0.5f, 1.2f);
                }
            }
        }
    }
    
    /**
     * Removes every record entry except PLAYER_HAS_ROLLED, so an event ended by its timer is not
     * rolled again while the condition persists. The closing effects and message run whether or
     * not an event was active.
     */
    private static void endStormForPlayer(class_3222 player) {
        UUID playerId = player.method_5667();
        
        PLAYER_STORM_ACTIVE.remove(playerId);
        PLAYER_TICK_COUNTER.remove(playerId);
        PLAYER_NEXT_LIGHTNING_TICK.remove(playerId);
        PLAYER_REMAINING_SECONDS.remove(playerId);
        PLAYER_TITLE_SHOWN.remove(playerId);
        PLAYER_SCREEN_SHAKE.remove(playerId);
        
        class_3218 world = (class_3218) player.method_37908();
        
        // 结束效果
        for (int i = 0; i < 20; i++) {
            // Twenty points 3..11 blocks out, one block above the player's feet.
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            double distance = 3 + RANDOM.nextDouble() * 8;
            double x = player.method_23317() + Math.cos(angle) * distance;
            double z = player.method_23321() + Math.sin(angle) * distance;
            world.method_14199(class_2398.field_11215, x, player.method_23318() + 1, z, 5, 0.2, 0.2, 0.2, 0);
        }
        
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_19344, class_3419.field_15248, 1.0f, 1.0f);
        
        String msg = "☀ 玩家 " + player.method_5477().getString() + " 的烈暴天已结束";
        System.out.println(msg);
        player.method_7353(class_2561.method_43470("§6☀ 烈暴天已平息，请放心出门！"), true);
    }
    
    /**
     * Sends three packets straight through field_13987: timing values 20, 60 and 20, then the
     * subtitle text, then the title text.
     */
    private static void showStormTitle(class_3222 player) {
        // 显示标题
        class_5905 timesPacket = new class_5905(20, 60, 20);
        class_5904 titlePacket = new class_5904(
                class_2561.method_43470("§c§l烈暴天"));
        class_5903 subtitlePacket = new class_5903(
                class_2561.method_43470("§6§o请尽量不要出门"));
        
        player.field_13987.method_14364(timesPacket);
        player.field_13987.method_14364(subtitlePacket);
        player.field_13987.method_14364(titlePacket);
    }
    
    private static void spawnRandomLightning(class_3222 player, class_3218 world) {
        double angle = RANDOM.nextDouble() * 2 * Math.PI;
        // Strike centers are 15 to 50 blocks away, as set by the radius constants.
        double distance = LIGHTNING_RADIUS_MIN + RANDOM.nextDouble() * (LIGHTNING_RADIUS_MAX - LIGHTNING_RADIUS_MIN);
        
        double x = player.method_23317() + Math.cos(angle) * distance;
        double z = player.method_23321() + Math.sin(angle) * distance;
        
        // The player's Y only seeds the block position; the method_8598 lookup replaces it with
        // the column's heightmap height.
        class_2338 pos = class_2338.method_49637(x, player.method_23318(), z);
        class_2338 groundPos = world.method_8598(class_2902.class_2903.field_13202, pos);
        double groundY = groundPos.method_10264();
        
        // 随机生成2-3道闪电
        int lightningCount = 2 + RANDOM.nextInt(2);
        for (int i = 0; i < lightningCount; i++) {
            // (d - 0.5) * 8 spans -4..4 blocks on each axis around the center.
            double offsetX = (RANDOM.nextDouble() - 0.5) * 8;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 8;
            
            class_1538 lightning = new class_1538(class_1299.field_6112, world);
            lightning.method_5814(x + offsetX, groundY, z + offsetZ);
            world.method_8649(lightning);
        }
        
        // 电击地面爆炸
        int explosionCount = 15;
        // Fifteen bursts 0.5..4.5 blocks from the center at ground height.
        for (int i = 0; i < explosionCount; i++) {
            double explAngle = RANDOM.nextDouble() * 2 * Math.PI;
            double explDist = 0.5 + RANDOM.nextDouble() * 4;
            double explX = x + Math.cos(explAngle) * explDist;
            double explZ = z + Math.sin(explAngle) * explDist;
            world.method_14199(class_2398.field_22246, explX, groundY + 0.2, explZ, 3, 0.1, 0.1, 0.1, 0.02);
            world.method_14199(class_2398.field_23114, explX, groundY + 0.5, explZ, 2, 0.05, 0.05, 0.05, 0);
        }
        
        // 额外电击粒子特效
        for (int i = 0; i < 30; i++) {
            // Thirty more points 1..9 blocks out and up to 5 blocks above the ground.
            double particleAngle = RANDOM.nextDouble() * 2 * Math.PI;
            double particleDistance = 1 + RANDOM.nextDouble() * 8;
            double px = x + Math.cos(particleAngle) * particleDistance;
            double pz = z + Math.sin(particleAngle) * particleDistance;
            double py = groundY + RANDOM.nextDouble() * 5;
            world.method_14199(class_2398.field_11240, px, py, pz, 5, 0.2, 0.2, 0.2, 0.02);
            world.method_14199(class_2398.field_22246, px, py, pz, 3, 0.2, 0.2, 0.2, 0.03);
        }
        
        // 落点电火花
        world.method_14199(class_2398.field_11236, x, groundY + 1.0, z, 2, 0.5, 0.5, 0.5, 0);
        
        // 音效
        world.method_43128(null, x, groundY, z, class_3417.field_14865, 
                class_3419.field_15252, 2.5f, 0.4f + RANDOM.nextFloat() * 0.3f);
    }
    
    private static void spawnRandomCreeper(class_3222 player, class_3218 world) {
        double angle = RANDOM.nextDouble() * 2 * Math.PI;
        // Places the group 20..50 blocks away, with spawnY 35..55 above the ground height at that
        // column.
        double distance = 20 + RANDOM.nextDouble() * 30;
        
        double x = player.method_23317() + Math.cos(angle) * distance;
        double z = player.method_23321() + Math.sin(angle) * distance;
        
        class_2338 pos = class_2338.method_49637(x, player.method_23318(), z);
        class_2338 groundPos = world.method_8598(class_2902.class_2903.field_13202, pos);
        double groundY = groundPos.method_10264();
        
        double spawnY = groundY + 35 + RANDOM.nextDouble() * 20;
        
        int count = 2 + RANDOM.nextInt(2);
        for (int i = 0; i < count; i++) {
            double offsetX = (RANDOM.nextDouble() - 0.5) * 8;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 8;
            
            class_1548 creeper = new class_1548(class_1299.field_6046, world);
            // Each of the 2 or 3 entities sits 2 blocks above the previous one, within ±4 blocks
            // of the center.
            creeper.method_5814(x + offsetX, spawnY + i * 2, z + offsetZ);
            // Both flags are set true at spawn and set back to false in the delayed task below.
            creeper.method_5875(true);
            creeper.method_5684(true);
            // The compound returned by method_5647 for a fresh class_2487 gets "powered" set to
            // true and goes back through method_5651 before the entity is added to the world.
            class_2487 nbt = creeper.method_5647(new class_2487());
            nbt.method_10556("powered", true);
            creeper.method_5651(nbt);
            world.method_8649(creeper);
            
            int particleCount = 10;
            for (int j = 0; j < particleCount; j++) {
                double particleAngle = RANDOM.nextDouble() * 2 * Math.PI;
                double particleDist = 0.5 + RANDOM.nextDouble() * 1.5;
                world.method_14199(class_2398.field_29644, 
                    x + offsetX + Math.cos(particleAngle) * particleDist,
                    spawnY + i * 2 + RANDOM.nextDouble() * 0.5,
                    z + offsetZ + Math.sin(particleAngle) * particleDist,
                    3, 0.1, 0.1, 0.1, 0);
            }
            
            // Delays are 300, 500 and 700 ms for i = 0, 1 and 2. The task captures the offsets and
            // groundY, so its ring of effects appears at the original ground point rather than
            // wherever the entity is by then.
            CompletableFuture.delayedExecutor(300 + i * 200, TimeUnit.MILLISECONDS, world.method_8503()).execute(() -> {
                // Does nothing if method_31481 returns true for the entity when the task runs.
                if (!creeper.method_31481()) {
                    creeper.method_5875(false);
                    creeper.method_5684(false);
                    creeper.method_18800(0, -0.6, 0);
                    
                    for (int e = 0; e < 20; e++) {
                        // Twenty evenly spaced angles, 18 degrees apart, each at a radius of 1..5
                        // blocks.
                        double explAngle = 2 * Math.PI * e / 20.0;
                        double explDist = 1 + RANDOM.nextDouble() * 4;
                        double explX = x + offsetX + Math.cos(explAngle) * explDist;
                        double explZ = z + offsetZ + Math.sin(explAngle) * explDist;
                        world.method_14199(class_2398.field_11236, explX, groundY + 0.5, explZ, 2, 0.1, 0.1, 0.1, 0);
                        world.method_14199(class_2398.field_22246, explX, groundY + 0.5, explZ, 3, 0.1, 0.1, 0.1, 0.02);
                    }
                    world.method_43128(null, x + offsetX, groundY, z + offsetZ, 
                            class_3417.field_15152, class_3419.field_15252, 0.8f, 0.6f);
                }
            });
        }
    }
    
    private static void spawnRandomFireball(class_3222 player, class_3218 world) {
        double angle = RANDOM.nextDouble() * 2 * Math.PI;
        // Places the group 15..45 blocks away, with a base height of 30..55 above ground;
        // nextInt(3) gives 2 to 4 entities.
        double distance = 15 + RANDOM.nextDouble() * 30;
        
        double x = player.method_23317() + Math.cos(angle) * distance;
        double z = player.method_23321() + Math.sin(angle) * distance;
        
        class_2338 pos = class_2338.method_49637(x, player.method_23318(), z);
        class_2338 groundPos = world.method_8598(class_2902.class_2903.field_13202, pos);
        double groundY = groundPos.method_10264();
        
        double y = groundY + 30 + RANDOM.nextDouble() * 25;
        
        int count = 2 + RANDOM.nextInt(3);
        for (int i = 0; i < count; i++) {
            double offsetX = (RANDOM.nextDouble() - 0.5) * 6;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 6;
            // Each entity sits 3 blocks higher than the previous one, within ±3 blocks of the
            // center on each axis.
            double offsetY = i * 3;
            
            // The last three arguments are x and z within ±0.05 and y between -0.5 and -0.8, so
            // the vector points almost straight down.
            class_1677 fireball = new class_1677(world, x + offsetX, y + offsetY, z + offsetZ,
                    (RANDOM.nextDouble() - 0.5) * 0.1, -0.5 - RANDOM.nextDouble() * 0.3, (RANDOM.nextDouble() - 0.5) * 0.1);
            // Sets the position again, with the same coordinates given to the constructor.
            fireball.method_5814(x + offsetX, y + offsetY, z + offsetZ);
            world.method_8649(fireball);
            
            int trailCount = 8;
            for (int j = 0; j < trailCount; j++) {
                world.method_14199(class_2398.field_11240, 
                    x + offsetX + (RANDOM.nextDouble() - 0.5) * 2,
                    y + offsetY + (RANDOM.nextDouble() - 0.5) * 2,
                    z + offsetZ + (RANDOM.nextDouble() - 0.5) * 2,
                    5, 0.1, 0.1, 0.1, 0.02);
                world.method_14199(class_2398.field_23114, 
                    x + offsetX + (RANDOM.nextDouble() - 0.5) * 2,
                    y + offsetY + (RANDOM.nextDouble() - 0.5) * 2,
                    z + offsetZ + (RANDOM.nextDouble() - 0.5) * 2,
                    2, 0.05, 0.05, 0.05, 0);
            }
        }
    }
    
    /**
     * Builds the online UUID set once, then prunes all seven maps. A player who disconnects
     * mid-event comes back with no event and no roll flag.
     */
    private static void cleanupOfflinePlayers(MinecraftServer server) {
        Set<UUID> onlinePlayers = new HashSet<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            onlinePlayers.add(player.method_5667());
        }
        PLAYER_STORM_ACTIVE.keySet().removeIf(uuid -> !onlinePlayers.contains(uuid));
        PLAYER_TICK_COUNTER.keySet().removeIf(uuid -> !onlinePlayers.contains(uuid));
        PLAYER_NEXT_LIGHTNING_TICK.keySet().removeIf(uuid -> !onlinePlayers.contains(uuid));
        PLAYER_REMAINING_SECONDS.keySet().removeIf(uuid -> !onlinePlayers.contains(uuid));
        PLAYER_TITLE_SHOWN.keySet().removeIf(uuid -> !onlinePlayers.contains(uuid));
        PLAYER_HAS_ROLLED.keySet().removeIf(uuid -> !onlinePlayers.contains(uuid));
        PLAYER_SCREEN_SHAKE.keySet().removeIf(uuid -> !onlinePlayers.contains(uuid));
    }
}
