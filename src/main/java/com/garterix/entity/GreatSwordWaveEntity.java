/*
 * Drives a wave that moves away from its owner, breaking blocks, hurting living things and drawing
 * particles as it goes. The owner constructor places it and gives it a velocity. Each server-side
 * call of method_5773 then counts down a 70-step life and grows currentScale from 1.0 toward 2.8.
 * After that it runs the block, damage and particle helpers, which all read currentScale together
 * with arcWidth and arcHeight. When the life runs out, the wave gives off a final particle burst
 * and sound and calls method_31472.
 */
package com.garterix.entity;

import com.garterix.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3856;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7924;
import net.minecraft.class_8111;

public class GreatSwordWaveEntity extends class_1665 implements class_3856 {

    /**
     * Passed to method_5643 for every target in range on every call; the owner constructor
     * replaces this default.
     */
    private float damage = 30.0f;
    /**
     * Remaining calls before the final burst; progress in method_5773 divides by a literal 70, so
     * this start value and that divisor must change together.
     */
    private int lifeTicks = 70;
    /**
     * Base width, multiplied by currentScale wherever it is used, so the effective width runs from
     * 16 up to 44.8.
     */
    private float arcWidth = 16.0f;
    /**
     * Base height, scaled the same way: 1.8 at the start and 5.04 at full scale.
     */
    private float arcHeight = 1.8f;
    /**
     * Written by method_5773 before the helpers run and read by all of them, so within one call
     * block breaking, damage and particles share one size.
     */
    private float currentScale = 1.0f;

    /**
     * Sets the same method_5875(true) flag as the owner constructor, so both ways of creating the
     * entity configure it alike.
     */
    public GreatSwordWaveEntity(class_1299<? extends class_1665> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5875(true);
    }

    /**
     * Places the wave 1.0 above the owner's position and 1.5 along its look vector. For an owner
     * at (0, 64, 0) looking along +X, it starts at (1.5, 65, 0) with velocity (4, 0, 0).
     */
    public GreatSwordWaveEntity(class_1937 world, class_1309 owner, float damage) {
        super(ModEntities.GREAT_SWORD_WAVE, world);
        this.method_7432(owner);
        this.damage = damage;
        this.method_5875(true);
        this.lifeTicks = 70;
        this.currentScale = 1.0f;

        class_243 lookVec = owner.method_5828(1.0f);
        class_243 spawnPos = owner.method_19538().method_1031(0, 1.0, 0)
            .method_1019(lookVec.method_1021(1.5));
        this.method_33574(spawnPos);
        // The helpers normalize this velocity to get the travel direction, so its length does not
        // matter to them, only its heading.
        this.method_18799(lookVec.method_1021(4.0));
        this.method_36456(owner.method_36454());
        this.method_36457(0);
    }

    /**
     * Skips all wave logic when the world's field_9236 is true; the lifetime, growth and effects
     * below only run on the other side.
     */
    @Override
    public void method_5773() {
        super.method_5773();

        if (method_37908().field_9236) return;

        lifeTicks--;

        // After the first call lifeTicks is 69, so progress is about 0.014 and scale about 1.026.
        // At lifeTicks 0 progress reaches 1.0 and scale 2.8; the clamp holds scale at 2.8 if
        // progress ever passes 1.
        float progress = 1.0f - (lifeTicks / 70.0f);
        currentScale = 1.0f + progress * 1.8f;
        if (currentScale > 2.8f) currentScale = 2.8f;

        // Scale is updated first, so all three helpers use this call's size; blocks are handled
        // before damage in the same call.
        destroyBlocksInPath();
        damageEntitiesInRange();
        spawnParticles();

        // The sound plays only on even values of field_6012, with pitch rising from 0.5 to 0.8 as
        // progress grows.
        if (field_6012 % 2 == 0) {
            method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_14706, class_3419.field_15248, 0.4f, 0.5f + progress * 0.3f);
        }

        // The burst is spawned before method_31472, while the wave's position is still the one it
        // finished at.
        if (lifeTicks <= 0 || method_31481()) {
            spawnFinalExplosion();
            method_31472();
        }
    }

    /**
     * Samples a 3D grid: 20 steps from 0 to 1.9 along the direction, dx across the width in steps
     * of 0.2, and dy across the height in steps of 0.12. At scale 1 that is about 20 × 81 × 16 ≈
     * 25,900 samples per call. The lateral offset dx × 0.4 is added to both x and z, so the sweep
     * runs along a fixed diagonal whatever the heading; at width 16 it reaches ±3.2 on each axis.
     */
    private void destroyBlocksInPath() {
        if (!(method_37908() instanceof class_3218)) return;
        class_3218 world = (class_3218) method_37908();

        class_243 pos = method_19538();
        if (pos == null) return;
        class_243 direction = method_18798().method_1029();

        float currentWidth = arcWidth * currentScale;
        float currentHeight = arcHeight * currentScale;

        for (double dist = 0; dist < 2.0; dist += 0.1) {
            for (double dx = -currentWidth / 2.0F; dx <= currentWidth / 2.0F; dx += 0.2) {
                for (double dy = -currentHeight / 2.0F; dy <= currentHeight / 2.0F; dy += 0.12) {
                    double px = pos.field_1352 + direction.field_1352 * dist + dx * 0.4;
                    double py = pos.field_1351 + dy;
                    double pz = pos.field_1350 + direction.field_1350 * dist + dx * 0.4;

                    // Skips samples outside the vertical band -63 to 319 before any block lookup.
                    if (py < -63 || py > 319) continue;

                    class_2338 blockPos = class_2338.method_49637(px, py, pz);
                    if (blockPos.method_10264() < -64 || blockPos.method_10264() > 320) continue;

                    class_2680 blockState = world.method_8320(blockPos);

                    // Negative hardness marks unbreakable blocks
                    if (!blockState.method_26215() && blockState.method_26214(world, blockPos) >= 0) {
                        // Neighbouring samples often land in the same block position, so one block
                        // can be reached several times in one call; a later sample then sees the
                        // state left by the earlier one.
                        world.method_22352(blockPos, true);
                    }
                }
            }
        }
    }

    /**
     * The search box grows by half the width plus 2 on x and z, but by only 1.0 on y. At scale 1
     * the range is 10; at full scale it is 24.4. The filter leaves out the owner and anything
     * failing method_5805 or already method_31481.
     */
    private void damageEntitiesInRange() {
        if (!(method_37908() instanceof class_3218)) return;
        class_3218 world = (class_3218) method_37908();

        float currentWidth = arcWidth * currentScale;
        float range = (currentWidth / 2.0F) + 2.0F;

        // Copying the query result into a new ArrayList means the loop walks its own list while
        // method_5643 runs on each target.
        List<class_1309> targets = new ArrayList<>(world.method_8390(
            class_1309.class,
            method_5829().method_1009(range, 1.0, range),
            e -> e != method_24921() && e.method_5805() && !e.method_31481()
        ));

        // When method_24921 is not a class_1309, owner is null and the damage source carries null
        // in both positions.
        class_1309 owner = method_24921() instanceof class_1309 ? (class_1309) method_24921() : null;

        for (class_1309 target : targets) {
            // orElseThrow throws if class_8111.field_42320 is absent from the registry, which ends
            // the damage pass for that call.
            class_1282 damageSource = new class_1282(
                world.method_30349().method_30530(class_7924.field_42534)
                    .method_40264(class_8111.field_42320).orElseThrow(),
                owner, owner
            );

            target.method_5643(damageSource, damage);
        }
    }

    private void spawnParticles() {
        if (!(method_37908() instanceof class_3218)) return;
        class_3218 world = (class_3218) method_37908();

        class_243 pos = method_19538();
        if (pos == null) return;
        class_243 direction = method_18798().method_1029();

        float currentWidth = arcWidth * currentScale;
        float currentHeight = arcHeight * currentScale;

        // 1. Slash across the arc width, particle type chosen by distance from the center
        for (double dx = -currentWidth / 2.0F; dx <= currentWidth / 2.0F; dx += 0.15) {
            // normalizedDx runs from -1 to 1 across the arc. For example, at width 16, dx = 2
            // gives 0.25, which falls in the middle band with a 12% chance per point.
            double normalizedDx = dx / (currentWidth / 2.0F);
            double edgeFactor = Math.abs(normalizedDx);

            // Drawn once per column, so every point in a column shifts by the same random amount.
            double randomOffsetX = (Math.random() - 0.5) * 0.3;
            double randomOffsetY = (Math.random() - 0.5) * 0.2;

            for (double dy = -currentHeight / 2.0F; dy <= currentHeight / 2.0F; dy += 0.12) {
                double px = pos.field_1352 + dx * 0.35 + randomOffsetX;
                double py = pos.field_1351 + dy + randomOffsetY;
                double pz = pos.field_1350 + dx * 0.35 + randomOffsetX * 0.5;

                if (edgeFactor < 0.2) {
                    if (Math.random() < 0.15) {
                        world.method_14199(class_2398.field_11215, px, py, pz, 3, 0.05, 0.05, 0.05, 0.02);
                    }
                } else if (edgeFactor < 0.5) {
                    if (Math.random() < 0.12) {
                        world.method_14199(class_2398.field_22246, px, py, pz, 2, 0.04, 0.04, 0.04, 0.02);
                    }
                } else {
                    if (Math.random() < 0.08) {
                        world.method_14199(class_2398.field_11240, px, py, pz, 1, 0.03, 0.03, 0.03, 0.01);
                    }
                }
            }
        }

        // 2. Trail behind the wave, narrowing with distance
        for (int t = 1; t <= 8; t++) {
            double trailX = pos.field_1352 - direction.field_1352 * t * 0.4;
            double trailY = pos.field_1351 - direction.field_1351 * t * 0.4;
            double trailZ = pos.field_1350 - direction.field_1350 * t * 0.4;
            // Each step back loses 8% of the current width: at t = 8 the width is 36%, or 5.76 at
            // width 16. Trail points lie 0.4 to 3.2 units behind the wave.
            double trailWidth = currentWidth * (1.0 - t * 0.08);
            if (trailWidth < 0.3) continue;

            for (double dx = -trailWidth / 2.0; dx <= trailWidth / 2.0; dx += 0.4) {
                // Keeps roughly a quarter of the columns.
                if (Math.random() > 0.25) continue;
                double randomX = (Math.random() - 0.5) * 0.4;
                double randomY = (Math.random() - 0.5) * 0.3;
                double px = trailX + dx * 0.3 + randomX;
                double pz = trailZ + dx * 0.3 + randomX * 0.5;
                double py = trailY + (Math.random() - 0.5) * currentHeight * 0.3 + randomY;
                world.method_14199(class_2398.field_23114, px, py, pz, 1, 0.03, 0.03, 0.03, 0.0);
            }
        }

        // 3. Particles at both ends of the arc
        for (double side = -1; side <= 1; side += 2) {
            // At width 16, sideOffset is ±7.68, which becomes ±2.304 once multiplied by 0.3 below.
            double sideOffset = side * currentWidth * 0.48;
            for (int i = 0; i < 8; i++) {
                double randomX = (Math.random() - 0.5) * 0.5;
                double randomY = (Math.random() - 0.5) * 0.3;
                double px = pos.field_1352 + sideOffset * 0.3 + randomX;
                double pz = pos.field_1350 + sideOffset * 0.3 + randomX * 0.5;
                double py = pos.field_1351 + (Math.random() - 0.5) * currentHeight + randomY;
                world.method_14199(class_2398.field_11215, px, py, pz, 2, 0.04, 0.04, 0.04, 0.0);
            }
        }

        // 4. Scattered cloud around the wave
        for (int i = 0; i < 30; i++) {
            // The angle spans ±0.45π and the radius runs from 1.5 to 6. Both are in world x/z, not
            // relative to the travel direction.
            double angle = (Math.random() - 0.5) * Math.PI * 0.9;
            double radius = 1.5 + Math.random() * 4.5;
            double px = pos.field_1352 + Math.cos(angle) * radius + (Math.random() - 0.5) * 0.4;
            double pz = pos.field_1350 + Math.sin(angle) * radius + (Math.random() - 0.5) * 0.4;
            double py = pos.field_1351 + (Math.random() - 0.5) * currentHeight * 0.4;
            world.method_14199(class_2398.field_11227, px, py, pz, 2, 0.06, 0.06, 0.06, 0.0);
            world.method_14199(class_2398.field_17909, px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);
        }

        // 5. Core burst
        if (field_6012 % 2 == 0) {
            world.method_14199(class_2398.field_17909, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0, 0, 0, 0);
        }
        if (field_6012 % 3 == 0) {
            for (int i = 0; i < 10; i++) {
                // The ring turns 0.08 radians for each unit of field_6012 and is drawn only on
                // multiples of 3.
                double angle = 2 * Math.PI * i / 10 + field_6012 * 0.08;
                double radius = 0.4 + Math.random() * 0.8;
                double px = pos.field_1352 + Math.cos(angle) * radius + (Math.random() - 0.5) * 0.1;
                double pz = pos.field_1350 + Math.sin(angle) * radius + (Math.random() - 0.5) * 0.1;
                double py = pos.field_1351 + (Math.random() - 0.5) * 0.2;
                world.method_14199(class_2398.field_11215, px, py, pz, 2, 0.02, 0.02, 0.02, 0.0);
            }
        }

        // 6. Clouds spread along the arc
        if (field_6012 % 2 == 0) {
            for (int i = 0; i < 12; i++) {
                double dx = (Math.random() - 0.5) * currentWidth * 0.9;
                double px = pos.field_1352 + dx * 0.3 + (Math.random() - 0.5) * 0.3;
                double pz = pos.field_1350 + dx * 0.3 + (Math.random() - 0.5) * 0.3;
                double py = pos.field_1351 + (Math.random() - 0.5) * currentHeight * 0.3;
                world.method_14199(class_2398.field_29644, px, py, pz, 2, 0.04, 0.04, 0.04, 0.0);
            }
        }

        // 7. Side wing impacts
        for (double side = -1; side <= 1; side += 2) {
            // Eight points per side run from the center outward; at width 16 the outermost offset
            // is 6.4 × 0.875 × 0.5 = 2.8.
            double sideOffset = side * currentWidth * 0.4;
            for (int i = 0; i < 8; i++) {
                double progress = i / 8.0;
                double px = pos.field_1352 + sideOffset * progress * 0.5 + (Math.random() - 0.5) * 0.3;
                double pz = pos.field_1350 + sideOffset * progress * 0.5 + (Math.random() - 0.5) * 0.3;
                double py = pos.field_1351 + (Math.random() - 0.5) * 0.2;
                world.method_14199(class_2398.field_11215, px, py, pz, 3, 0.03, 0.03, 0.03, 0.0);
                world.method_14199(class_2398.field_17909, px, py, pz, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Draws three field_11221 particles within ±1.5 on x/z and ±0.75 on y. It then draws six rings
     * with radii 0.5 to 6.5 in steps of 1.2, each with 30 evenly spaced points and two particle
     * calls per point.
     */
    private void spawnFinalExplosion() {
        if (!(method_37908() instanceof class_3218)) return;
        class_3218 world = (class_3218) method_37908();

        class_243 pos = method_19538();
        if (pos == null) return;

        for (int e = 0; e < 3; e++) {
            world.method_14199(class_2398.field_11221,
                pos.field_1352 + (Math.random() - 0.5) * 3.0,
                pos.field_1351 + (Math.random() - 0.5) * 1.5,
                pos.field_1350 + (Math.random() - 0.5) * 3.0,
                1, 0, 0, 0, 0);
        }

        for (int ring = 0; ring < 6; ring++) {
            double radius = 0.5 + ring * 1.2;
            for (int i = 0; i < 30; i++) {
                double angle = 2 * Math.PI * i / 30;
                double px = pos.field_1352 + Math.cos(angle) * radius + (Math.random() - 0.5) * 0.5;
                double pz = pos.field_1350 + Math.sin(angle) * radius + (Math.random() - 0.5) * 0.5;
                double py = pos.field_1351 + Math.random() * 2.0;
                world.method_14199(class_2398.field_11240, px, py, pz, 3, 0.1, 0.1, 0.1, 0.05);
                world.method_14199(class_2398.field_11227, px, py, pz, 2, 0.05, 0.05, 0.05, 0.0);
            }
        }

        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
            class_3417.field_15152, class_3419.field_15248, 3.0f, 0.4f);
    }

    /**
     * Empty, so a hit result handed here changes nothing; all contact effects come from the
     * helpers called in method_5773.
     */
    protected void method_7454(class_3966 entityHitResult) {
    }

    protected void method_24920(class_3965 blockHitResult) {
    }

    /**
     * Both item-returning overrides give the same class_1799.field_8037 constant.
     */
    @Override
    protected class_1799 method_7445() {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_5740() {
        return true;
    }

    @Override
    public class_1799 method_7495() {
        return class_1799.field_8037;
    }
}
