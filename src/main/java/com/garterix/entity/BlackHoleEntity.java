/*
 * Each server tick, this entity counts down a 600-tick life and grows its radius from 5 toward 20.
 * It pulls every other entity in a 75-block cube toward its position and disposes of those within
 * 2 blocks. Every third tick it lifts random blocks from a shell around it into SuckedBlockEntity
 * carriers kept in suckedBlocks, then steers each carrier inward until it is caught within 1.5
 * blocks. When lifeTicks reaches zero, it flings the remaining carriers outward, calls method_8537
 * at the center and calls method_31472 on itself, while only lifeTicks and radius go through NBT.
 */
package com.garterix.entity;

import com.garterix.item.ModItems;
import com.garterix.registry.ModEntities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3856;

public class BlackHoleEntity extends class_1297 implements class_3856 {
    /**
     * Decremented once per server tick; the finale runs on the tick it reaches 0 or below, so a
     * fresh entity lasts 600 ticks.
     */
    private int lifeTicks = 600;
    private int tickCounter = 0;
    /**
     * Grows by 0.06 per tick while below maxRadius. Starting from 5, it reaches 20 after about 250
     * ticks, and it can overshoot by up to 0.06 because the check runs before the add.
     */
    private float radius = 5.0f;
    private final float maxRadius = 20.0f;
    private final float pullStrength = 0.5f;
    private int blockAbsorbTimer = 0;
    /**
     * Half-width of an axis-aligned cube, not a sphere, so corner entities up to about 130 blocks
     * away are still pulled.
     */
    private final static double ATTRACT_RADIUS = 75;
    /**
     * Holds only the carriers this entity spawned. Entries leave when a carrier reports
     * method_31481, is caught near the center, or is flung at the end of its life.
     */
    private final List<SuckedBlockEntity> suckedBlocks = new ArrayList<>();

    public BlackHoleEntity(class_1299<?> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5875(true);
    }

    public BlackHoleEntity(class_1937 world, class_1309 owner) {
        super(ModEntities.BLACK_HOLE, world);
        this.method_5875(true);
    }

    @Override
    public class_1799 method_7495() {
        return new class_1799(ModItems.BLACK_HOLE);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything below runs only when field_9236 is false, which is what makes the cast to
        // class_3218 on the next line hold.
        if (method_37908().field_9236) return;

        class_3218 world = (class_3218) method_37908();
        class_243 center = method_19538();

        lifeTicks--;
        tickCounter++;
        blockAbsorbTimer++;

        if (radius < maxRadius) {
            radius += 0.06f;
        }

        class_238 attractBox = new class_238(
                center.field_1352 - ATTRACT_RADIUS, center.field_1351 - ATTRACT_RADIUS, center.field_1350 - ATTRACT_RADIUS,
                center.field_1352 + ATTRACT_RADIUS, center.field_1351 + ATTRACT_RADIUS, center.field_1350 + ATTRACT_RADIUS
        );

        List<class_1297> entities = world.method_8335(this, attractBox);
        for (class_1297 entity : entities) {
            // Players for whom method_7337 is true are skipped entirely: they are neither pulled
            // nor disposed of.
            if (entity instanceof class_1657 player && player.method_7337()) continue;
            class_243 toCenter = center.method_1020(entity.method_19538());
            double distance = toCenter.method_1033();

            // Inside 2 blocks, living entities get method_5643 with 9999 and anything else gets
            // method_31472. A sound plays for each one, and continue skips the pull.
            if (distance < 2.0) {
                if (entity instanceof class_1309 living) {
                    living.method_5643(world.method_48963().method_48831(), 9999.0f);
                } else {
                    entity.method_31472();
                }
                world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                        class_3417.field_20614, class_3419.field_15248, 0.8f, 0.4f);
                continue;
            }

            // The force falls off with distance, for example 0.5/(2*0.3+0.5)≈0.45 at 2 blocks,
            // 0.5/3.5≈0.14 at 10 and 0.5/15.5≈0.03 at 50. It is added to the existing velocity
            // each tick, so it accumulates.
            double pullForce = pullStrength * (1.0 / (distance * 0.3 + 0.5));
            class_243 pull = toCenter.method_1029().method_1021(pullForce);

            // Within 1.5 radii the pull is multiplied by 2.5; at radius 5 this band covers
            // everything under 7.5 blocks.
            if (distance < radius * 1.5) {
                pull = pull.method_1021(2.5);
            }

            entity.method_18799(entity.method_18798().method_1019(pull));
            entity.field_6037 = true;
        }

        // Scans a cube of side 2*ceil(radius)+1 but keeps only positions whose distance lies
        // between 0.4r and r. At radius 5, that is the shell from 2 to 5 blocks, and each position
        // in it has a 5% chance per pass.
        if (blockAbsorbTimer % 3 == 0) {
            int blockRadius = (int) Math.ceil(radius);
            for (int x = -blockRadius; x <= blockRadius; x++) {
                for (int y = -blockRadius; y <= blockRadius; y++) {
                    for (int z = -blockRadius; z <= blockRadius; z++) {
                        double dist = Math.sqrt(x*x + y*y + z*z);
                        // 载物周围要有清空的半径
                        if (dist < radius * 0.4) continue;
                        if (dist > radius) continue;
                        // 随机代表吸收速率
                        if (Math.random() > 0.05) continue;

                        class_2338 pos = class_2338.method_49637(center.field_1352 + x, center.field_1351 + y, center.field_1350 + z);
                        class_2680 state = world.method_8320(pos);

                        // Skips air, the listed blocks and any state whose method_26214 value is
                        // negative, so those positions are never lifted.
                        if (state.method_26215() || state.method_26204() == class_2246.field_9987
                                || state.method_26204() == class_2246.field_10027
                                || state.method_26204() == class_2246.field_10398
                                || state.method_26214(world, pos) < 0.0f
                                || state.method_26204() == class_2246.field_10382
                                || state.method_26204() == class_2246.field_10164) continue;

                        // The carrier is built from the state read above before the block is
                        // replaced, and it starts at the block's center, offset by 0.5 on each
                        // axis.
                        SuckedBlockEntity suckedBlock = new SuckedBlockEntity(world, state, center,
                                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, radius);
                        world.method_8649(suckedBlock);
                        suckedBlocks.add(suckedBlock);

                        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                        world.method_14199(class_2398.field_22246,
                                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                                5, 0.1, 0.1, 0.1, 0.02);
                    }
                }
            }
        }

        // An explicit Iterator lets carriers be dropped mid-loop without a
        // ConcurrentModificationException.
        Iterator<SuckedBlockEntity> iterator = suckedBlocks.iterator();
        while (iterator.hasNext()) {
            SuckedBlockEntity block = iterator.next();
            if (block.method_31481()) {
                iterator.remove();
                continue;
            }

            class_243 blockPos = block.method_19538();
            class_243 toCenter = center.method_1020(blockPos);
            double distance = toCenter.method_1033();

            // A carrier within 1.5 blocks is caught: it plays its particles and sound, gets
            // method_31472, and leaves the list.
            if (distance < 1.5) {
                world.method_14199(class_2398.field_11236,
                        blockPos.field_1352, blockPos.field_1351, blockPos.field_1350,
                        8, 0.4, 0.4, 0.4, 0.0);
                world.method_14199(class_2398.field_22246,
                        blockPos.field_1352, blockPos.field_1351, blockPos.field_1350,
                        20, 0.3, 0.3, 0.3, 0.03);
                world.method_43128(null, blockPos.field_1352, blockPos.field_1351, blockPos.field_1350,
                        class_3417.field_20614, class_3419.field_15248, 0.3f, 0.6f);
                block.method_31472();
                iterator.remove();
                continue;
            }

            // For example, speed is 0.15+0.5/10.3≈0.20 at 10 blocks and 0.15+0.5/1.8≈0.43 at 1.5
            // blocks, the closest a carrier gets before being caught.
            double speed = 0.15 + (1.0 / (distance + 0.3)) * 0.5;
            speed = Math.min(speed, 1.2);
            class_243 move = toCenter.method_1029().method_1021(speed);

            // The position is set directly instead of velocity, so each carrier moves exactly
            // speed blocks per tick toward the center. The value read by method_36454 also gains 4
            // per tick.
            block.method_33574(blockPos.method_1019(move));
            block.method_36456(block.method_36454() + 4.0f);

            if (tickCounter % 2 == 0) {
                world.method_14199(class_2398.field_11215,
                        blockPos.field_1352, blockPos.field_1351, blockPos.field_1350,
                        2, 0.05, 0.05, 0.05, 0.0);
            }
        }

        if (tickCounter % 2 == 0) {
            world.method_14199(class_2398.field_22246, center.field_1352, center.field_1351, center.field_1350,
                    10, 0.5, 0.5, 0.5, 0.04);
            world.method_14199(class_2398.field_17909, center.field_1352, center.field_1351, center.field_1350,
                    3, 0.0, 0.0, 0.0, 0.0);
        }

        // Spacing the 30 particles by pi/8 covers about 1.9 turns, so the angles overlap. Adding
        // tickCounter*0.02 rotates the whole pattern over time.
        for (int i = 0; i < 30; i++) {
            double angle = tickCounter * 0.02 + i * Math.PI / 8;
            double dist = 1.0 + Math.random() * radius * 0.9;
            double x = center.field_1352 + Math.cos(angle) * dist + (Math.random() - 0.5) * 0.5;
            double z = center.field_1350 + Math.sin(angle) * dist + (Math.random() - 0.5) * 0.5;
            double y = center.field_1351 + (Math.random() - 0.5) * radius * 0.4;

            if (Math.random() < 0.4) {
                world.method_14199(class_2398.field_11215, x, y, z, 2, 0.02, 0.02, 0.02, 0);
            } else {
                world.method_14199(class_2398.field_22246, x, y, z, 2, 0.02, 0.02, 0.02, 0);
            }
        }

        // Fifteen particles spaced by pi/6 fill a band from 0.8r to 1.1r that turns at 0.03 per
        // tick.
        for (int i = 0; i < 15; i++) {
            double angle = tickCounter * 0.03 + i * Math.PI / 6;
            double dist = radius * 0.8 + Math.random() * radius * 0.3;
            double x = center.field_1352 + Math.cos(angle) * dist;
            double z = center.field_1350 + Math.sin(angle) * dist;
            double y = center.field_1351 + (Math.random() - 0.5) * 0.5;
            world.method_14199(class_2398.field_11240, x, y, z, 3, 0.05, 0.05, 0.05, 0.01);
        }

        // Each particle gets a velocity of 0.15 aimed at the center. The len check guards the
        // division, even though the minimum spawn distance of 0.5r keeps len well above 0.1.
        for (int i = 0; i < 25; i++) {
            double angle = Math.random() * 2 * Math.PI;
            double dist = radius * 0.5 + Math.random() * radius * 0.6;
            double x = center.field_1352 + Math.cos(angle) * dist;
            double z = center.field_1350 + Math.sin(angle) * dist;
            double y = center.field_1351 + (Math.random() - 0.5) * 0.3;

            double toCenterX = center.field_1352 - x;
            double toCenterZ = center.field_1350 - z;
            double toCenterY = center.field_1351 - y;
            double len = Math.sqrt(toCenterX*toCenterX + toCenterY*toCenterY + toCenterZ*toCenterZ);
            if (len > 0.1) {
                world.method_14199(class_2398.field_23114, x, y, z, 2,
                        (toCenterX/len) * 0.15, (toCenterY/len) * 0.15, (toCenterZ/len) * 0.15, 0.01);
            }
        }

        // Every 15 ticks a sound plays whose volume rises and pitch falls with the radius: volume
        // about 1.33 and pitch 0.25 at radius 5, volume about 2.33 and pitch 0.1 at radius 20.
        if (tickCounter % 15 == 0) {
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                    class_3417.field_14550, class_3419.field_15248,
                    1.0f + radius / 15.0f, 0.1f + 0.2f * (1.0f - radius / maxRadius));
        }

        if (lifeTicks <= 0) {
            for (SuckedBlockEntity block : suckedBlocks) {
                if (!block.method_31481()) {
                    // The outward direction gets 0.8 added upward before scaling by a random 3 to
                    // 7. Then each carrier gets method_31472, and method_22352 runs at its current
                    // block position.
                    class_243 dir = block.method_19538().method_1020(center).method_1029();
                    double speed = 3.0 + Math.random() * 4.0;
                    block.method_18799(dir.method_1031(0, 0.8, 0).method_1021(speed));
                    block.method_31472();
                    world.method_22352(class_2338.method_49637(block.method_23317(), block.method_23318(), block.method_23321()), true);
                }
            }
            // Clearing the list after the loop keeps a later call from touching these carriers
            // again.
            suckedBlocks.clear();
            world.method_8537(this, center.field_1352, center.field_1351, center.field_1350, 8.0f, true, class_1937.class_7867.field_40891);
            // Spawns 250 random points in a disk of radius 3r with a height spread of 2r, and
            // emits three particle bursts at each point.
            for (int i = 0; i < 250; i++) {
                double angle = Math.random() * 2 * Math.PI;
                double dist = Math.random() * radius * 3;
                double px = center.field_1352 + Math.cos(angle) * dist;
                double pz = center.field_1350 + Math.sin(angle) * dist;
                double py = center.field_1351 + (Math.random() - 0.5) * radius * 2.0;
                world.method_14199(class_2398.field_11236, px, py, pz, 8, 0.3, 0.3, 0.3, 0);
                world.method_14199(class_2398.field_17909, px, py, pz, 3, 0, 0, 0, 0);
                world.method_14199(class_2398.field_22246, px, py, pz, 5, 0.2, 0.2, 0.2, 0.03);
            }
            world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                    class_3417.field_15152, class_3419.field_15248, 5.0f, 0.1f);
            this.method_31472();
        }
    }

    @Override
    protected void method_5693() {}

    @Override
    protected void method_5749(class_2487 nbt) {
        // Only lifeTicks and radius are stored; tickCounter and blockAbsorbTimer restart at 0
        // after loading, which shifts the 2-, 3- and 15-tick schedules.
        lifeTicks = nbt.method_10550("LifeTicks");
        radius = nbt.method_10583("Radius");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("LifeTicks", lifeTicks);
        nbt.method_10548("Radius", radius);
    }

    @Override
    public boolean method_5740() {
        return true;
    }

    @Override
    public boolean method_30949(class_1297 other) {
        return false;
    }
}
