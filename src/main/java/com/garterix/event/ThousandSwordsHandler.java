/*
 * Runs a charged sword skill. startCharging begins a charge when the main-hand sword carries
 * THOUSAND_SWORDS and is off cooldown, tick adds one per call and fires at 20, and stopCharging
 * aborts. Per-player state lives in static maps keyed by UUID and is cleared when a charge
 * finishes or aborts. A background scheduler draws charge particles every 100 ms by passing the
 * work back to the server thread. Activation finds living entities in sight within 40 blocks,
 * spreads phantom swords over them, then spends durability and starts the item cooldown.
 */
package com.garterix.event;

import com.garterix.TheBrainOfZe;
import com.garterix.entity.PhantomSwordEntity;
import com.garterix.registry.ModEnchantments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;

public class ThousandSwordsHandler {

    /**
     * Charge is counted in calls to tick, and activation happens on the call that brings the count
     * to 20.
     */
    private static final int REQUIRED_CHARGE_TICKS = 20;
    /**
     * This item cooldown is set after a successful activation, and startCharging refuses to start
     * while it runs.
     */
    private static final int COOLDOWN_TICKS = 16;
    
    /**
     * PLAYER_CHARGE and PLAYER_SWORD are plain HashMaps because only the handler methods touch
     * them. IS_CHARGING and PLAYER_PARTICLE_TASK are concurrent maps because the scheduler thread
     * also reads and removes entries.
     */
    private static final Map<UUID, Integer> PLAYER_CHARGE = new HashMap<>();
    private static final Map<UUID, Boolean> IS_CHARGING = new ConcurrentHashMap<>();
    private static final Map<UUID, class_1799> PLAYER_SWORD = new HashMap<>();
    private static final Map<UUID, ScheduledFuture<?>> PLAYER_PARTICLE_TASK = new ConcurrentHashMap<>();

    /**
     * Two daemon threads run the particle loops, so pending loops never keep the JVM alive at
     * shutdown.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(2, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });

    public static boolean isCharging(class_1657 player) {
        // A player with no entry counts as not charging.
        return IS_CHARGING.getOrDefault(player.method_5667(), false);
    }

    public static void startCharging(class_1657 player) {
        // Client-side worlds are ignored, so charge state exists only on the server.
        if (player.method_37908().field_9236) {
            return;
        }

        UUID playerId = player.method_5667();
        class_1799 mainHand = player.method_6047();

        if (!(mainHand.method_7909() instanceof class_1829)) {
            return;
        }

        int level = class_1890.method_8225(ModEnchantments.THOUSAND_SWORDS, mainHand);
        if (level <= 0) {
            return;
        }

        // While the item cooldown from an earlier activation runs, the player gets an action-bar
        // notice and no charge starts.
        if (player.method_7357().method_7904(mainHand.method_7909())) {
            if (player instanceof class_3222 serverPlayer) {
                serverPlayer.method_7353(class_2561.method_43470("§c技能冷却中！"), true);
            }
            return;
        }

        // Any leftover particle loop is cancelled first, so starting again never leaves two loops
        // running for one player.
        cancelParticleTask(playerId);

        IS_CHARGING.put(playerId, true);
        PLAYER_CHARGE.put(playerId, 0);
        // A copy is stored at the start, but tick replaces it with the live held stack, so
        // activation spends durability on the stack actually in hand.
        PLAYER_SWORD.put(playerId, mainHand.method_7972());

        player.method_5783(class_3417.field_14703, 0.5f, 0.8f);

        if (player instanceof class_3222 serverPlayer) {
            serverPlayer.method_7353(class_2561.method_43470("§d⚔ 开始蓄力..."), true);
        }

        startChargeParticles(player);
    }

    public static void stopCharging(class_1657 player) {
        if (player.method_37908().field_9236) {
            return;
        }

        UUID playerId = player.method_5667();
        // The particle loop is cancelled even when no charge is active.
        cancelParticleTask(playerId);

        if (IS_CHARGING.getOrDefault(playerId, false)) {
            int charge = PLAYER_CHARGE.getOrDefault(playerId, 0);
            // The warning is shown only for a partial charge. At 0 nothing had built up, and at 20
            // tick has already fired and cleared the flag, so this branch is not reached.
            if (charge < REQUIRED_CHARGE_TICKS && charge > 0) {
                if (player instanceof class_3222 serverPlayer) {
                    serverPlayer.method_7353(class_2561.method_43470("§c蓄力中断! 需要 1 秒"), true);
                }
            }
            IS_CHARGING.remove(playerId);
            PLAYER_CHARGE.remove(playerId);
            PLAYER_SWORD.remove(playerId);
        }
    }

    public static void tick(class_1657 player) {
        if (player.method_37908().field_9236) {
            return;
        }

        UUID playerId = player.method_5667();
        if (!IS_CHARGING.getOrDefault(playerId, false)) {
            return;
        }

        class_1799 activeStack = player.method_6047();
        // Switching to a non-sword, or to a sword without the enchantment, aborts through
        // stopCharging, which also ends the particle loop.
        if (!(activeStack.method_7909() instanceof class_1829)) {
            stopCharging(player);
            return;
        }

        int level = class_1890.method_8225(ModEnchantments.THOUSAND_SWORDS, activeStack);
        if (level <= 0) {
            stopCharging(player);
            return;
        }

        int currentCharge = PLAYER_CHARGE.getOrDefault(playerId, 0);
        // The count is clamped at 20 so it never grows past the threshold.
        int newCharge = Math.min(currentCharge + 1, REQUIRED_CHARGE_TICKS);
        PLAYER_CHARGE.put(playerId, newCharge);

        PLAYER_SWORD.put(playerId, activeStack);

        if (player instanceof class_3222 serverPlayer) {
            // Progress is shown as a whole percent. At charge 5 it is 5 / 20 * 100 = 25.
            int progress = (int) ((newCharge / (float) REQUIRED_CHARGE_TICKS) * 100);
            serverPlayer.method_7353(class_2561.method_43470("§d⚔ 万剑归宗: §f" + progress + "%"), true);
        }

        // At 20 the enchantment level is read again from the stored stack before firing. The state
        // is cleared either way, so a charge that fails to fire still ends.
        if (newCharge >= REQUIRED_CHARGE_TICKS) {
            class_1799 swordStack = PLAYER_SWORD.get(playerId);
            if (swordStack != null && !swordStack.method_7960()) {
                int lvl = class_1890.method_8225(ModEnchantments.THOUSAND_SWORDS, swordStack);
                if (lvl > 0) {
                    activateThousandSwords(player.method_37908(), player, swordStack, lvl);
                }
            }
            IS_CHARGING.remove(playerId);
            PLAYER_CHARGE.remove(playerId);
            PLAYER_SWORD.remove(playerId);
            cancelParticleTask(playerId);
        }
    }

    private static void cancelParticleTask(UUID playerId) {
        // The task is removed before it is cancelled, so a second call finds nothing. cancel(true)
        // interrupts an iteration that is already running.
        ScheduledFuture<?> task = PLAYER_PARTICLE_TASK.remove(playerId);
        if (task != null && !task.isDone()) {
            task.cancel(true);
        }
    }

    private static void startChargeParticles(class_1657 player) {
        UUID playerId = player.method_5667();
        cancelParticleTask(playerId);

        // The loop runs at once and then every 100 ms on a scheduler thread. It only checks state
        // there and queues the world work onto the server thread through execute.
        ScheduledFuture<?> task = SCHEDULER.scheduleAtFixedRate(() -> {
            // A loop whose charge has ended skips its iteration until the cancellation takes
            // effect.
            if (!IS_CHARGING.getOrDefault(playerId, false)) {
                return;
            }
            // A removed or dead player clears the charge flag and cancels this loop. PLAYER_CHARGE
            // and PLAYER_SWORD stay until the next startCharging overwrites them.
            if (player.method_31481() || !player.method_5805()) {
                IS_CHARGING.remove(playerId);
                cancelParticleTask(playerId);
                return;
            }
            if (player.method_37908() instanceof class_3218 world) {
                world.method_8503().execute(() -> {
                    int particleCount = 4;
                    for (int i = 0; i < particleCount; i++) {
                        // Four points are spaced a quarter turn apart with up to 0.2 rad of
                        // jitter. They sit 0.4 to 0.7 blocks out and 0.5 to 1.0 above the feet.
                        double angle = 2 * Math.PI * i / particleCount + Math.random() * 0.2;
                        double radius = 0.4 + Math.random() * 0.3;
                        double px = player.method_23317() + Math.cos(angle) * radius;
                        double pz = player.method_23321() + Math.sin(angle) * radius;
                        double py = player.method_23318() + 0.5 + Math.random() * 0.5;

                        world.method_14199(class_2398.field_11215, px, py, pz, 2, 0.02, 0.02, 0.02, 0.0);
                        world.method_14199(class_2398.field_22246, px, py, pz, 1, 0.02, 0.02, 0.02, 0.0);
                    }

                    // Each 100 ms run has about a 3% chance to play a quiet sound at a slightly
                    // random pitch.
                    if (Math.random() < 0.03) {
                        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                                class_3417.field_15045, class_3419.field_15248,
                                0.2f, 0.5f + (float) Math.random() * 0.3f);
                    }
                });
            }
        }, 0, 100, TimeUnit.MILLISECONDS);

        PLAYER_PARTICLE_TASK.put(playerId, task);
    }

    private static void activateThousandSwords(class_1937 world, class_1657 player, class_1799 swordStack, int level) {
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        if (player instanceof class_3222 serverPlayer) {
            // 发送标题数据包 (格式: 标题字符串 + int)
            class_2540 buf = PacketByteBufs.create();
            buf.method_10814("§c§l⚔ 万剑归宗 ⚔");
            buf.writeInt(60);
            ServerPlayNetworking.send(serverPlayer, TheBrainOfZe.THOUSAND_SWORDS_TITLE_PACKET_ID, buf);
        }

        // 根据等级调整剑数量和伤害
        int swordCount;
        float damage;
        // Level 1 gives 12 swords at 8 damage, and any higher level gives 20 swords at 10 damage.
        if (level == 1) {
            swordCount = 12;
            damage = 8.0f;
        } else {
            swordCount = 20;
            damage = 10.0f;
        }

        List<class_1309> targets = findVisibleEnemies(serverWorld, player, 40.0);

        // With no target the skill ends here, so neither durability nor cooldown is spent.
        if (targets.isEmpty()) {
            player.method_7353(class_2561.method_43470("§e没有可见的目标！"), true);
            return;
        }

        Map<class_1309, Integer> targetSwordCount = new HashMap<>();
        int remainingSwords = swordCount;

        // If there are at least as many targets as swords, the list is shuffled and each of the
        // first swordCount targets gets one sword (i % size equals i here). For example, 12 swords
        // over 15 targets hit 12 random ones. Otherwise every target gets one and the rest go to
        // random targets: 20 swords over 3 targets give 1 each plus 17 spread at random.
        if (swordCount <= targets.size()) {
            Collections.shuffle(targets);
            for (int i = 0; i < swordCount; i++) {
                class_1309 target = targets.get(i % targets.size());
                targetSwordCount.put(target, targetSwordCount.getOrDefault(target, 0) + 1);
            }
        } else {
            for (class_1309 target : targets) {
                targetSwordCount.put(target, 1);
                remainingSwords--;
            }
            while (remainingSwords > 0) {
                class_1309 randomTarget = targets.get(new Random().nextInt(targets.size()));
                targetSwordCount.put(randomTarget, targetSwordCount.get(randomTarget) + 1);
                remainingSwords--;
            }
        }

        // Up to five targets are named. After the shuffle branch these are random, otherwise they
        // are the five nearest, and a longer list gets its total appended.
        String targetNames = String.join("§f, §6", targets.stream().limit(5).map(t -> t.method_5477().getString()).toArray(String[]::new));
        if (targets.size() > 5) {
            targetNames += " §f等 " + targets.size() + " 个目标";
        }
        player.method_7353(class_2561.method_43470("§c§l万剑归宗! §f→ §6" + targetNames), true);

        for (Map.Entry<class_1309, Integer> entry : targetSwordCount.entrySet()) {
            class_1309 target = entry.getKey();
            int count = entry.getValue();

            for (int i = 0; i < count; i++) {
                PhantomSwordEntity sword = new PhantomSwordEntity(world, player, target, damage, swordStack);
                // Each target's swords sit evenly around a ring 1.5 to 2.0 blocks from the player,
                // with up to 0.3 rad of jitter and 0.5 to 1.5 above the feet. Rings for different
                // targets overlap.
                double angle = 2 * Math.PI * i / count + Math.random() * 0.3;
                double radius = 1.5 + Math.random() * 0.5;
                double px = player.method_23317() + Math.cos(angle) * radius;
                double pz = player.method_23321() + Math.sin(angle) * radius;
                double py = player.method_23318() + 0.5 + Math.random() * 1.0;

                sword.method_23327(px, py, pz);
                world.method_8649(sword);
            }
        }

        spawnActivationEffects(serverWorld, player);
        // This costs 3 durability on the held stack and sends the main-hand break notice if the
        // stack breaks. The 16-tick cooldown then starts.
        swordStack.method_7956(3, player, p -> p.method_20236(class_1268.field_5808));
        player.method_7357().method_7906(swordStack.method_7909(), COOLDOWN_TICKS);
    }

    private static List<class_1309> findVisibleEnemies(class_3218 world, class_1657 player, double range) {
        List<class_1309> visibleEnemies = new ArrayList<>();

        // The box reaches 40 blocks past the player's bounds on every axis, so the search area is
        // a cube. It accepts any living entity other than the player, not only hostile ones.
        List<class_1309> allEntities = world.method_8390(class_1309.class, player.method_5829().method_1014(range),
                e -> e != player && e.method_5805() && !e.method_31481());

        for (class_1309 entity : allEntities) {
            if (hasLineOfSight(player, entity)) {
                visibleEnemies.add(entity);
            }
        }

        // Targets are sorted nearest first, which the name list relies on when no shuffle happens.
        visibleEnemies.sort(Comparator.comparingDouble(e -> e.method_5739(player)));

        return visibleEnemies;
    }

    private static boolean hasLineOfSight(class_1657 player, class_1309 target) {
        class_243 eyePos = player.method_33571();
        // The ray aims at the target's vertical midpoint rather than its feet.
        class_243 targetPos = target.method_19538().method_1031(0, target.method_17682() / 2.0f, 0);

        // Block collision shapes count as obstacles and fluids are ignored. Only blocks are
        // tested, so an entity in between does not block sight.
        class_3959 context = new class_3959(
                eyePos, targetPos,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                player
        );

        class_239 result = player.method_37908().method_17742(context);
        // A miss means no block lay between the eye and the target.
        return result.method_17783() == class_239.class_240.field_1333;
    }

    private static void spawnActivationEffects(class_3218 world, class_1657 player) {
        // Thirty random points in a ring 1 to 3 blocks around the player each give off two kinds
        // of particle, followed by two sounds.
        for (int i = 0; i < 30; i++) {
            double angle = Math.random() * 2 * Math.PI;
            double radius = 1.0 + Math.random() * 2.0;
            double px = player.method_23317() + Math.cos(angle) * radius;
            double pz = player.method_23321() + Math.sin(angle) * radius;
            double py = player.method_23318() + 0.5 + Math.random() * 1.5;

            world.method_14199(class_2398.field_11227, px, py, pz, 3, 0.1, 0.1, 0.1, 0.0);
            world.method_14199(class_2398.field_11215, px, py, pz, 3, 0.1, 0.1, 0.1, 0.0);
        }

        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14934, class_3419.field_15248, 1.5f, 0.6f);

        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14706, class_3419.field_15248, 1.0f, 1.5f);
    }
}
