/*
 * Hooks the start of method_7450 on class_1667 so that, when an arrow whose method_24921 is a
 * class_1657 hits a class_1309 and the player holds a class_1753 with a positive VOLLEY level in
 * either hand, an arrow rain is staged around the hit point. The hook only proceeds when the
 * world's field_9236 flag is false. spawnContinuousArrowRain emits some particles and a sound at
 * once, then books every later effect on the shared SCHEDULER. Each scheduled task only hands a
 * runnable to serverWorld.method_8503().execute, so the world work runs there rather than on the
 * pool threads. Spawned arrows carry the IS_VOLLEY_ARROW tag, which the hook checks first. The
 * shared RANDOM feeds every position, delay, speed and sound variation.
 */
package com.garterix.mixin;

import com.garterix.registry.ModEnchantments;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1667.class)
public class ArrowEntityMixin {
    /**
     * Added to every rain arrow and tested at the top of onArrowHit, so both places must use this
     * same constant.
     */
    private static final String IS_VOLLEY_ARROW = "isVolleyArrow";

    private static final Random RANDOM = new Random();

    /**
     * Four daemon threads used only as timers: a task waits here for its delay and then passes its
     * work on to the server executor. Being daemon threads, they do not keep the JVM alive on
     * their own.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(4, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });

    @Inject(method = "method_7450", at = @At("HEAD"))
    private void onArrowHit(class_1309 target, CallbackInfo ci) {
        class_1667 arrow = (class_1667) (Object) this;

        // Arrows spawned by the volley itself must not trigger another volley
        if (arrow.method_5752().contains(IS_VOLLEY_ARROW)) {
            return;
        }

        // Only arrows whose method_24921 result is a class_1657 go on; null or any other entity
        // fails the instanceof pattern.
        if (!(arrow.method_24921() instanceof class_1657 player)) {
            return;
        }

        class_1937 world = arrow.method_37908();
        // Returns when field_9236 is true, so everything below runs only where the flag is false.
        if (world.field_9236) {
            return;
        }

        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();

        // The main hand wins: if both hands hold a class_1753, the main-hand stack's level
        // decides, and the off hand is looked at only when the main hand does not match.
        class_1799 bowStack = class_1799.field_8037;
        if (mainHand.method_7909() instanceof class_1753) {
            bowStack = mainHand;
        } else if (offHand.method_7909() instanceof class_1753) {
            bowStack = offHand;
        }

        if (bowStack.method_7960()) {
            return;
        }

        // The level only gates the effect; any positive level gives the same rain, because the
        // level is not passed on.
        int level = class_1890.method_8225(ModEnchantments.VOLLEY, bowStack);
        if (level <= 0) {
            return;
        }

        // Passes the target's coordinates at the moment of the hit; every delayed effect reuses
        // these fixed values even if the target moves.
        spawnContinuousArrowRain(world, target.method_23317(), target.method_23318(), target.method_23321(), player);
    }

    private static void spawnContinuousArrowRain(class_1937 world, double x, double y, double z, class_1657 player) {
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        // 48 arrows over a disc of radius 6, spawned about 18 above the hit point, with start
        // times spread across 1400 ms.
        final int totalArrows = 48;
        final double radius = 6.0;
        final double height = 18.0;
        final int durationMillis = 1400;

        serverWorld.method_14199(
                class_2398.field_11227,
                x, y + 0.5, z,
                8,
                1.0, 0.5, 1.0,
                0.0
        );

        // 30 angles 12 degrees apart, each with a random radius of 2 to 3.5 and a height of 0 to
        // 1.5 above y, give a ragged ring at the hit point.
        for (int i = 0; i < 30; i++) {
            double angle = Math.PI * 2 * i / 30.0;
            double radiusParticle = 2.0 + RANDOM.nextDouble() * 1.5;
            double px = x + Math.cos(angle) * radiusParticle;
            double pz = z + Math.sin(angle) * radiusParticle;
            double py = y + RANDOM.nextDouble() * 1.5;

            serverWorld.method_14199(
                    class_2398.field_11215,
                    px, py, pz,
                    2,
                    0.1, 0.1, 0.1,
                    0.0
            );

            serverWorld.method_14199(
                    class_2398.field_22246,
                    px, py, pz,
                    1,
                    0.05, 0.05, 0.05,
                    0.0
            );
        }

        // Expanding rings; the scheduled work is handed back to the server thread
        for (int ring = 0; ring < 3; ring++) {
            // Rings fire at 100, 200 and 300 ms with radii 1.5, 2.7 and 3.9, so each later ring is
            // wider.
            int delay = 100 + ring * 100;
            // Lambdas can only capture effectively final locals, so the loop counter is copied.
            final int finalRing = ring;

            SCHEDULER.schedule(() -> {
                serverWorld.method_8503().execute(() -> {
                    // Re-checks field_9236 when the task finally runs; every scheduled task in
                    // this method does the same.
                    if (serverWorld.field_9236) return;

                    double currentRadius = 1.5 + finalRing * 1.2;
                    int particlesPerRing = 20;

                    for (int k = 0; k < particlesPerRing; k++) {
                        double ringAngle = Math.PI * 2 * k / particlesPerRing;
                        double ringX = x + Math.cos(ringAngle) * currentRadius;
                        double ringZ = z + Math.sin(ringAngle) * currentRadius;

                        serverWorld.method_14199(
                                class_2398.field_11216,
                                ringX, y + 0.2, ringZ,
                                2,
                                0.1, 0.1, 0.1,
                                0.01
                        );
                    }
                });
            }, delay, TimeUnit.MILLISECONDS);
        }

        serverWorld.method_43128(
                null,
                x, y, z,
                class_3417.field_14865,
                class_3419.field_15248,
                0.6f, 0.9f
        );

        for (int i = 0; i < totalArrows; i++) {
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            // sqrt gives an even spread over the disc area
            double distance = Math.sqrt(RANDOM.nextDouble()) * radius;

            double offsetX = Math.cos(angle) * distance;
            double offsetZ = Math.sin(angle) * distance;

            double spawnX = x + offsetX;
            double spawnZ = z + offsetZ;
            // Height is y + 18 plus an offset of -2 to +2, so arrows start 16 to 20 above the hit
            // point.
            double spawnY = y + height + (RANDOM.nextDouble() - 0.5) * 4.0;

            // 0 to 1399 ms; for example, nextDouble 0.5 gives 700 ms. The cast truncates and
            // nextDouble stays below 1, so 1400 is never reached.
            int delayMillis = (int) (RANDOM.nextDouble() * durationMillis);

            SCHEDULER.schedule(() -> {
                serverWorld.method_8503().execute(() -> {
                    if (serverWorld.field_9236) return;

                    // Each arrow is built and set up inside its own server-executor task at its
                    // own delay, not up front.
                    class_1667 arrow = new class_1667(serverWorld, player);
                    arrow.method_5814(spawnX, spawnY, spawnZ);

                    // Velocity 1.5 to 2.3 straight down with no horizontal part, so each arrow
                    // falls onto its own disc point.
                    double speed = 1.5 + RANDOM.nextDouble() * 0.8;
                    arrow.method_18800(0, -speed, 0);

                    arrow.method_7438(3.0);
                    arrow.method_7439(false);
                    arrow.method_7451((byte) 10);
                    arrow.field_7572 = class_1665.class_1666.field_7592;

                    // Tagged before method_8649, so the arrow carries the tag from the moment it
                    // is handed to the world.
                    arrow.method_5780(IS_VOLLEY_ARROW);

                    serverWorld.method_8649(arrow);

                    serverWorld.method_14199(
                            class_2398.field_11215,
                            spawnX, spawnY, spawnZ,
                            6,
                            0.2, 0.2, 0.2,
                            0.02
                    );
                    serverWorld.method_14199(
                            class_2398.field_22246,
                            spawnX, spawnY, spawnZ,
                            3,
                            0.1, 0.1, 0.1,
                            0.01
                    );

                    // Up to six trail points 1.2 apart going down from the spawn point, stopping
                    // early if one would drop below the hit height y.
                    for (int t = 0; t < 6; t++) {
                        double trailY = spawnY - t * 1.2;
                        if (trailY < y) break;

                        serverWorld.method_14199(
                                class_2398.field_23114,
                                spawnX, trailY, spawnZ,
                                2,
                                0.05, 0.05, 0.05,
                                0.0
                        );
                        serverWorld.method_14199(
                                class_2398.field_11215,
                                spawnX, trailY, spawnZ,
                                1,
                                0.02, 0.02, 0.02,
                                0.0
                        );
                    }
                });
            }, delayMillis, TimeUnit.MILLISECONDS);
        }

        // 1700 ms: the latest arrow starts at 1399 ms at most, so this closing burst follows the
        // last spawn by more than 300 ms.
        long finalDelay = 100 + durationMillis + 200;
        SCHEDULER.schedule(() -> {
            serverWorld.method_8503().execute(() -> {
                if (serverWorld.field_9236) return;

                // 60 points 6 degrees apart at a radius of 2 to 6 and a height of 0 to 3 above y,
                // each getting three particle types.
                for (int k = 0; k < 60; k++) {
                    double burstAngle = Math.PI * 2 * k / 60.0;
                    double particleRadius = 2.0 + RANDOM.nextDouble() * 4.0;
                    double burstX = x + Math.cos(burstAngle) * particleRadius;
                    double burstZ = z + Math.sin(burstAngle) * particleRadius;
                    double burstY = y + RANDOM.nextDouble() * 3.0;

                    serverWorld.method_14199(
                            class_2398.field_11227,
                            burstX, burstY, burstZ,
                            2,
                            0.1, 0.1, 0.1,
                            0.0
                    );
                    serverWorld.method_14199(
                            class_2398.field_22246,
                            burstX, burstY, burstZ,
                            2,
                            0.05, 0.05, 0.05,
                            0.0
                    );
                    serverWorld.method_14199(
                            class_2398.field_11215,
                            burstX, burstY, burstZ,
                            2,
                            0.1, 0.1, 0.1,
                            0.0
                    );
                }

                serverWorld.method_43128(
                        null,
                        x, y, z,
                        class_3417.field_26980,
                        class_3419.field_15248,
                        0.8f, 1.0f
                );
                serverWorld.method_43128(
                        null,
                        x, y, z,
                        class_3417.field_14709,
                        class_3419.field_15248,
                        0.5f, 1.2f
                );
            });
        }, finalDelay, TimeUnit.MILLISECONDS);

        // Five sounds at 200, 450, 700, 950 and 1200 ms; (nextDouble - 0.5) * radius keeps each
        // one within 3 of the centre on x and z, with volume 0.2 to 0.4 and pitch 0.6 to 0.9.
        for (int i = 0; i < 5; i++) {
            int delay = 200 + i * 250;
            SCHEDULER.schedule(() -> {
                serverWorld.method_8503().execute(() -> {
                    if (serverWorld.field_9236) return;

                    double soundX = x + (RANDOM.nextDouble() - 0.5) * radius;
                    double soundZ = z + (RANDOM.nextDouble() - 0.5) * radius;

                    serverWorld.method_43128(
                            null,
                            soundX, y, soundZ,
                            class_3417.field_15037,
                            class_3419.field_15248,
                            0.2f + RANDOM.nextFloat() * 0.2f,
                            0.6f + RANDOM.nextFloat() * 0.3f
                    );
                });
            }, delay, TimeUnit.MILLISECONDS);
        }
    }
}
