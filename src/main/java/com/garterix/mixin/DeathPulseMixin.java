/*
 * Adds a charged shot to the field_8102 item when it carries DEATH_PULSE. A per-tick hook counts
 * the ticks the player keeps that item in use, sends the percentage as a message and starts a
 * repeating particle task. When use ends, either the tick hook or the method_6075 hook fires a
 * LaserEntity if the full charge was reached. Two static maps keyed by player UUID hold the shared
 * state: one flags a running charge, the other counts its ticks. The particle task runs on
 * scheduler threads, polls the flag to stop itself, and posts its spawning back to the server
 * executor.
 */
package com.garterix.mixin;

import com.garterix.entity.LaserEntity;
import com.garterix.registry.ModEnchantments;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1744;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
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

@Mixin(class_1309.class)
public abstract class DeathPulseMixin {
    /**
     * The counter is clamped to this value, so stored charge never exceeds 36 and the shown
     * progress peaks at 100 percent.
     */
    @Unique private static final int REQUIRED_CHARGE_TICKS = 36; // 36 ticks = 1.8s
    /**
     * Concurrent because scheduler threads read it. An entry exists only while a charge runs: the
     * particle task cancels itself once it is gone, and both exit paths treat its presence as a
     * charge to resolve.
     */
    @Unique private static final Map<UUID, Boolean> DEATH_PULSE_ACTIVE = new ConcurrentHashMap<>();
    /**
     * Charge ticks per player, removed whenever a charge is resolved so the next use starts again
     * from 0.
     */
    @Unique private static final Map<UUID, Integer> DEATH_PULSE_CHARGE_TICKS = new ConcurrentHashMap<>();
    
    /**
     * Daemon threads, so pending tasks do not keep the JVM running. Tasks here only check the maps
     * and post work to the server executor.
     */
    @Unique private static final ScheduledExecutorService PARTICLE_SCHEDULER = 
        Executors.newScheduledThreadPool(2, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
    
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_1309 entity = (class_1309)(Object)this;
        // Nothing is tracked when the world's field_9236 flag is set or the entity is not a
        // class_1657.
        if (entity.method_37908().field_9236 || !(entity instanceof class_1657)) return;
        
        class_1657 player = (class_1657) entity;
        UUID playerId = player.method_5667();
        
        class_1799 activeStack = player.method_6030();
        // Charging continues only while the stack from method_6030 is the field_8102 item with a
        // DEATH_PULSE level above 0.
        if (activeStack.method_7909() == class_1802.field_8102) {
            int level = class_1890.method_8225(ModEnchantments.DEATH_PULSE, activeStack);
            
            if (level > 0) {
                int currentCharge = DEATH_PULSE_CHARGE_TICKS.getOrDefault(playerId, 0);
                // Example: at 35 the next tick stores 36, and every later tick keeps it at 36
                // however long use lasts.
                int newCharge = Math.min(currentCharge + 1, REQUIRED_CHARGE_TICKS);
                DEATH_PULSE_CHARGE_TICKS.put(playerId, newCharge);
                
                if (player instanceof class_3222) {
                    class_3222 serverPlayer = (class_3222) player;
                    // Float division avoids integer truncation to 0. For example, 18 of 36 ticks
                    // gives 50, and 1 tick gives 2.77, truncated to 2.
                    int progress = (int)((newCharge / (float)REQUIRED_CHARGE_TICKS) * 100);
                    serverPlayer.method_7353(
                        class_2561.method_43470(
                            "\u00a7d\u26a1 \u84c4\u529b\u4e2d: \u00a7f" + progress + "%"
                        ), 
                        true);
                }
                
                // Only the first charging tick starts the particle task. Later ticks see the flag
                // and skip, so one task runs per charge.
                if (!DEATH_PULSE_ACTIVE.getOrDefault(playerId, false)) {
                    DEATH_PULSE_ACTIVE.put(playerId, true);
                    startChargeParticles((class_3218) entity.method_37908(), player);
                }
                // Returning skips the release check below while the charge is still building.
                return;
            }
        }
        
        // Reached when the stack in use is not an enchanted field_8102 item. A recorded charge is
        // then resolved here, whether or not method_6075 ran.
        if (DEATH_PULSE_ACTIVE.containsKey(playerId)) {
            if (activeStack.method_7909() != class_1802.field_8102) {
                DEATH_PULSE_ACTIVE.remove(playerId);
                int chargeTicks = DEATH_PULSE_CHARGE_TICKS.getOrDefault(playerId, 0);
                
                // Fires only at full charge and when the main-hand stack is the field_8102 item,
                // which then takes the durability and cooldown. A partial charge gets the
                // interrupted message, and a zero charge gets none.
                if (chargeTicks >= REQUIRED_CHARGE_TICKS && player.method_6047().method_7909() == class_1802.field_8102) {
                    fireLaser(entity.method_37908(), player, player.method_6047());
                } else if (chargeTicks > 0) {
                    if (player instanceof class_3222) {
                        ((class_3222)player).method_7353(
                            class_2561.method_43470("\u00a7c\u84c4\u529b\u4e2d\u65ad! \u9700\u89811.8\u79d2"),
                            true
                        );
                    }
                }
                // With both entries gone, the particle task cancels itself on its next run.
                DEATH_PULSE_CHARGE_TICKS.remove(playerId);
            }
        }
    }
    
    /**
     * Runs at the head of method_6075, before its body, and resolves the charge using the stack
     * that method_6030 returns at that point.
     */
    @Inject(method = "method_6075", at = @At("HEAD"))
    private void onStopUsingItem(CallbackInfo ci) {
        class_1309 entity = (class_1309)(Object)this;
        if (entity.method_37908().field_9236 || !(entity instanceof class_1657)) return;
        
        class_1657 player = (class_1657) entity;
        UUID playerId = player.method_5667();
        
        if (DEATH_PULSE_ACTIVE.containsKey(playerId)) {
            // Removing the flag first stops the particle task and keeps onTick from resolving the
            // same charge again.
            DEATH_PULSE_ACTIVE.remove(playerId);
            int chargeTicks = DEATH_PULSE_CHARGE_TICKS.getOrDefault(playerId, 0);
            class_1799 activeStack = player.method_6030();
            
            // Fires on full charge with an enchanted field_8102 stack in use. A charge of 1 to 35
            // ticks gets only the short interrupted message, and 0 ticks gets nothing.
            if (chargeTicks >= REQUIRED_CHARGE_TICKS && activeStack.method_7909() == class_1802.field_8102) {
                int level = class_1890.method_8225(ModEnchantments.DEATH_PULSE, activeStack);
                if (level > 0) {
                    fireLaser(entity.method_37908(), player, activeStack);
                    // Done using the bow, so its vanilla release shoots no arrow as well
                    player.method_6021();
                }
            } else if (chargeTicks > 0 && chargeTicks < REQUIRED_CHARGE_TICKS) {
                if (player instanceof class_3222) {
                    ((class_3222)player).method_7353(
                        class_2561.method_43470("\u00a7c\u84c4\u529b\u4e2d\u65ad!"),
                        true
                    );
                }
            }
            
            DEATH_PULSE_CHARGE_TICKS.remove(playerId);
        }
    }
    
    @Unique
    private void startChargeParticles(class_3218 world, class_1657 player) {
        UUID playerId = player.method_5667();
        // The one-element array lets the lambda reach its own future, which is assigned only after
        // scheduleAtFixedRate returns. The null check covers a first run that happens before that
        // assignment.
        ScheduledFuture<?>[] particleTask = new ScheduledFuture<?>[1];
        
        // Starts immediately and repeats every 100 ms on a scheduler thread.
        particleTask[0] = PARTICLE_SCHEDULER.scheduleAtFixedRate(() -> {
            if (!DEATH_PULSE_ACTIVE.getOrDefault(playerId, false)) {
                // Charging has ended, stop this repeating task
                if (particleTask[0] != null) particleTask[0].cancel(false);
                return;
            }
            
            // If method_31481 or not method_5805, both entries are dropped. The following run then
            // finds no flag and cancels the task.
            if (player.method_31481() || !player.method_5805()) {
                DEATH_PULSE_ACTIVE.remove(playerId);
                DEATH_PULSE_CHARGE_TICKS.remove(playerId);
                return;
            }
            
            // Spawning and sound are posted to the method_8503 executor instead of running on the
            // scheduler thread.
            world.method_8503().execute(() -> {
                for (int i = 0; i < 3; i++) {
                    // Three particles at random points 2 to 5 blocks out (2.0 plus up to 3.0), up
                    // to 0.3 above the player's y.
                    double angle = Math.random() * 2 * Math.PI;
                    double radius = 2.0 + Math.random() * 3.0;
                    double px = player.method_23317() + Math.cos(angle) * radius;
                    double pz = player.method_23321() + Math.sin(angle) * radius;
                    double py = player.method_23318() + Math.random() * 0.3;
                    
                    world.method_14199(
                        class_2398.field_22246,
                        px, py, pz,
                        1,
                        0.03, 0.03, 0.03,
                        0.01
                    );
                }
                
                for (int i = 0; i < 8; i++) {
                    // Eight evenly spaced points on a circle of radius 1.2, each 45 degrees apart.
                    double angle = (2 * Math.PI * i) / 8.0;
                    double radius = 1.2;
                    double px = player.method_23317() + Math.cos(angle) * radius;
                    double pz = player.method_23321() + Math.sin(angle) * radius;
                    
                    world.method_14199(
                        class_2398.field_22246,
                        px, player.method_23318() + 0.1, pz,
                        1,
                        0.02, 0.02, 0.02,
                        0.0
                    );
                }
                
                // Roughly one run in 20 plays the sound, about every 2 seconds at the 100 ms rate,
                // with pitch between 0.6 and 0.8.
                if (Math.random() < 0.05) {
                    world.method_43128(null, 
                        player.method_23317(), 
                        player.method_23318(), 
                        player.method_23321(),
                        class_3417.field_15045,
                        class_3419.field_15248, 
                        0.2f, 
                        0.6f + (float)Math.random() * 0.2f
                    );
                }
            });
        }, 0, 100, TimeUnit.MILLISECONDS);
    }
    
    /**
     * Spawns the laser with damage 18 and plays the sounds and particles. Unless method_7337 is
     * true, it then consumes one item from the first slot holding a class_1744. In every case it
     * damages bowStack by 2 and puts that item on a 20-tick cooldown.
     */
    @Unique
    private void fireLaser(class_1937 world, class_1657 player, class_1799 bowStack) {
        class_3218 serverWorld = (class_3218) world;
        
        LaserEntity laser = new LaserEntity(world, player);
        laser.method_24919(
            player, 
            player.method_36455(), 
            player.method_36454(), 
            0.0F, 
            6.0F,
            0.0F
        );
        laser.setDamage(18.0F);
        world.method_8649(laser);
        
        world.method_43128(null, 
            player.method_23317(), 
            player.method_23318(), 
            player.method_23321(),
            class_3417.field_14934,
            class_3419.field_15248, 
            2.0f, 
            0.5f
        );
        
        world.method_43128(null, 
            player.method_23317(), 
            player.method_23318(), 
            player.method_23321(),
            class_3417.field_15016,
            class_3419.field_15248, 
            1.5f, 
            2.0f
        );
        
        // The burst centre lies 1.5 blocks along the look vector. Each of 60 iterations offsets
        // from it by a random angle and a radius of 0.3 to 1.1, with y taken from method_23320
        // plus up to 0.5.
        class_243 lookVec = player.method_5828(1.0F);
        
        for (int i = 0; i < 60; i++) {
            double angle = Math.random() * 2 * Math.PI;
            double radius = 0.3 + Math.random() * 0.8;
            double px = player.method_23317() + lookVec.field_1352 * 1.5 + Math.cos(angle) * radius;
            double pz = player.method_23321() + lookVec.field_1350 * 1.5 + Math.sin(angle) * radius;
            double py = player.method_23320() + lookVec.field_1351 * 1.5 + Math.random() * 0.5;
            
            serverWorld.method_14199(
                class_2398.field_22246,
                px, py, pz,
                3,
                0.1, 0.1, 0.1,
                0.02
            );
            
            serverWorld.method_14199(
                class_2398.field_17909,
                px, py, pz,
                1,
                0.0, 0.0, 0.0,
                0.0
            );
            
            serverWorld.method_14199(
                class_2398.field_11215,
                px, py, pz,
                2,
                0.1, 0.1, 0.1,
                0.0
            );
        }
        
        // Three flat rings of radius 0.5, 1.3 and 2.1, each with 20 points 18 degrees apart, 0.3
        // above the player's y.
        for (int ring = 0; ring < 3; ring++) {
            double radius = 0.5 + ring * 0.8;
            for (int i = 0; i < 20; i++) {
                double angle = (2 * Math.PI * i) / 20.0;
                double px = player.method_23317() + Math.cos(angle) * radius;
                double pz = player.method_23321() + Math.sin(angle) * radius;
                
                serverWorld.method_14199(
                    class_2398.field_11227,
                    px, player.method_23318() + 0.3, pz,
                    2,
                    0.02, 0.02, 0.02,
                    0.0
                );
            }
        }
        
        if (!player.method_7337()) {
            // The break means only one item is consumed even if several slots match. If none
            // matches, the shot has already fired anyway.
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 slotStack = player.method_31548().method_5438(i);
                if (slotStack.method_7909() instanceof class_1744) {
                    slotStack.method_7934(1);
                    break;
                }
            }
        }
        
        // p is the value the method_7956 callback receives; method_20236 is called on it with the
        // shooter's method_6058.
        bowStack.method_7956(2, player, p -> p.method_20236(player.method_6058()));
        player.method_7357().method_7906(bowStack.method_7909(), 20);
    }
}
