/*
 * A short-lived projectile that lives 10 server ticks, spawns dense particle rings each tick and
 * damages the first living entity it finds ahead of it. method_5773 counts lifeTicks down, calls
 * checkForHit while time remains, and removes the laser with dissolve particles once time runs out
 * or it has been removed. A living-entity hit or a block hit calls spawnDestructiveExplosion at
 * the impact point; checkForHit never damages the owner directly.
 */
package com.garterix.entity;

import java.util.List;

import com.garterix.registry.ModEntities;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3856;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7924;
import net.minecraft.class_8111;

/**
 * 激光实体
 * 沿直线飞行，命中敌人或方块时爆炸，不伤害射手
 */
public class LaserEntity extends class_1665 implements class_3856 {

    /**
     * Default damage, replaced through setDamage; checkForHit applies it once to a single target.
     */
    private float damage = 18.0F;  // 激光伤害
    /**
     * Decremented before the hit check, so entity checks run on 9 ticks (lifeTicks 9 down to 1)
     * and the laser dissolves on its 10th server tick.
     */
    private int lifeTicks = 10;    // 激光存活时间

    public LaserEntity(class_1299<? extends class_1665> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5875(true);
    }

    public LaserEntity(class_1937 world, class_1309 owner) {
        super(ModEntities.LASER, world);
        this.method_7432(owner);
        // Starts at the owner's x and z, 0.1 below the height from method_23320; this constructor
        // sets no velocity.
        this.method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
        this.method_5875(true);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    public void method_5773() {
        super.method_5773();

        if (this.method_37908().field_9236) return;

        lifeTicks--;

        // 生成激光粒子效果
        spawnLaserParticles();

        // 检测碰撞
        if (lifeTicks > 0 && !this.method_31481()) {
            // Skipped once the laser is removed, so a laser already discarded is not checked
            // again.
            checkForHit();
        }

        // 存活时间结束 - 不爆炸，直接消散
        if (lifeTicks <= 0 || this.method_31481()) {
            // Also runs after checkForHit discards the laser on a hit, so a hit shows both the
            // explosion and the dissolve particles.
            spawnDissolveParticles(); // 消散特效
            this.method_31472();
        }
    }

    /**
     * 生成激光粒子效果
     */
    private void spawnLaserParticles() {
        // Only called after the field_9236 early return in method_5773; the direct cast relies on
        // that.
        class_3218 world = (class_3218) this.method_37908();
        class_243 pos = this.method_19538();
        class_243 velocity = this.method_18798();

        // 核心光束 - 三层粒子环
        for (int ring = 0; ring < 3; ring++) {
            // Three rings of 12 points with radii 0.1, 0.25 and 0.4, each rotated 0.5 rad further,
            // always in the horizontal plane whatever the flight direction.
            double ringRadius = 0.1 + ring * 0.15;
            for (int i = 0; i < 12; i++) {
                double angle = (Math.PI * 2 * i / 12) + ring * 0.5;
                double px = pos.field_1352 + Math.cos(angle) * ringRadius;
                double pz = pos.field_1350 + Math.sin(angle) * ringRadius;
                double py = pos.field_1351 + (Math.random() - 0.5) * 0.2;
                world.method_14199(class_2398.field_11215, px, py, pz, 2, 0.01, 0.01, 0.01, 0.03);
                world.method_14199(class_2398.field_22246, px, py, pz, 2, 0.01, 0.01, 0.01, 0.02);
            }
        }

        // 光束核心
        world.method_14199(class_2398.field_17909, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0, 0, 0, 0);

        // 尾迹
        for (int t = 1; t <= 5; t++) {
            // Five trail points stepped back along the velocity by 1.8 × t, e.g. a velocity of
            // length 2 puts them 3.6 to 18 blocks behind.
            double trailX = pos.field_1352 - velocity.field_1352 * t * 1.8;
            double trailY = pos.field_1351 - velocity.field_1351 * t * 1.8;
            double trailZ = pos.field_1350 - velocity.field_1350 * t * 1.8;
            world.method_14199(class_2398.field_23114, trailX, trailY, trailZ, 3, 0.08, 0.08, 0.08, 0);
        }

        // 周围飘散的粒子
        for (int i = 0; i < 6; i++) {
            double angle = Math.random() * Math.PI * 2;
            double radius = 0.2 + Math.random() * 0.5;
            double cx = pos.field_1352 + Math.cos(angle) * radius;
            double cz = pos.field_1350 + Math.sin(angle) * radius;
            world.method_14199(class_2398.field_29644, cx, pos.field_1351, cz, 2, 0, 0, 0, 0);
        }
    }

    /**
     * 检测命中 - 伤害敌人并爆炸
     */
    private void checkForHit() {
        // Searches the bounding box grown by 0.5; only the first living non-owner entity in the
        // list that passes the direction test is hit.
        class_238 box = this.method_5829().method_1014(0.5);
        List<class_1297> entities = this.method_37908().method_8335(this, box);

        for (class_1297 entity : entities) {
            if (entity == this.method_24921()) continue;  // 不伤害射手

            if (entity instanceof class_1309 target) {
                // The dot product of the two unit vectors exceeds 0.5 only when the target lies
                // within 60 degrees of the flight direction, so entities beside or behind the
                // laser are skipped.
                class_243 toTarget = target.method_19538().method_1020(this.method_19538()).method_1029();
                class_243 direction = this.method_18798().method_1029();

                // 检查是否在射线方向上
                if (toTarget.method_1026(direction) > 0.5) {
                    // 造成伤害
                    class_1309 ownerEntity = this.method_24921() instanceof class_1309 ? (class_1309) this.method_24921() : null;
                    // The damage source comes from class_8111.field_42349 with the owner as source
                    // and attacker; get() throws if the entry is absent.
                    class_1282 damageSource = new class_1282(
                            this.method_37908().method_30349()
                                    .method_30530(class_7924.field_42534)
                                    .method_40264(class_8111.field_42349)
                                    .get(), ownerEntity, ownerEntity);
                    target.method_5643(damageSource, damage);

                    // 在目标处爆炸
                    spawnDestructiveExplosion(target.method_19538());
                    // Discarded after the first hit and the loop ends, so one laser damages at
                    // most one entity directly.
                    this.method_31472();
                    return;
                }
            }
        }
    }

    /**
     * 生成破坏性爆炸
     */
    private void spawnDestructiveExplosion(class_243 pos) {
        if (!(this.method_37908() instanceof class_3218 world)) return;

        // Power-4 explosion centred 0.5 above the given point, with the owner (or null) as the
        // causing entity and class_7867.field_40891 as its type.
        float explosionPower = 4.0F;  // 爆炸强度
        class_1309 owner = this.method_24921() instanceof class_1309 ? (class_1309) this.method_24921() : null;

        // 发射爆炸
        world.method_8437(owner, pos.field_1352, pos.field_1351 + 0.5, pos.field_1350, explosionPower,
                class_1937.class_7867.field_40891);

        // 爆炸中心粒子
        world.method_14199(class_2398.field_11221, pos.field_1352, pos.field_1351 + 1, pos.field_1350, 1, 0, 0, 0, 0);

        // 爆炸粒子 - 360度扩散
        for (int i = 0; i < 80; i++) {
            // 80 iterations, each spawning three particle kinds at radius 0.5 to 3.5 and height
            // 0.5 to 3.5 above the point.
            double angle = Math.random() * Math.PI * 2;
            double radius = 0.5 + Math.random() * 3.0;
            double px = pos.field_1352 + Math.cos(angle) * radius;
            double pz = pos.field_1350 + Math.sin(angle) * radius;
            double py = pos.field_1351 + 0.5 + Math.random() * 3.0;
            world.method_14199(class_2398.field_11240, px, py, pz, 3, 0.1, 0.1, 0.1, 0.05);
            world.method_14199(class_2398.field_22246, px, py, pz, 2, 0.1, 0.1, 0.1, 0.03);
            world.method_14199(class_2398.field_11227, px, py, pz, 2, 0.05, 0.05, 0.05, 0);
        }

        // 中心粒子
        world.method_14199(class_2398.field_17909, pos.field_1352, pos.field_1351 + 0.5, pos.field_1350, 5, 0.5, 0.5, 0.5, 0);

        // 爆炸音效
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15152, class_3419.field_15248, 2.0f, 0.6f);
    }

    /**
     * 生成消散特效 - 激光结束时的消散
     */
    private void spawnDissolveParticles() {
        if (!(this.method_37908() instanceof class_3218 world)) return;

        class_243 pos = this.method_19538();

        // 30 points at radius 0.3 to 1.8 and up to 1 block high.
        for (int i = 0; i < 30; i++) {
            double angle = Math.random() * Math.PI * 2;
            double radius = 0.3 + Math.random() * 1.5;
            double px = pos.field_1352 + Math.cos(angle) * radius;
            double pz = pos.field_1350 + Math.sin(angle) * radius;
            double py = pos.field_1351 + Math.random();
            world.method_14199(class_2398.field_11227, px, py, pz, 2, 0.1, 0.1, 0.1, 0);
            world.method_14199(class_2398.field_17909, px, py, pz, 1, 0, 0, 0, 0);
        }

        // 消失音效
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15152, class_3419.field_15248, 0.3f, 1.2f);
    }

    /**
     * Because this is empty, a contact that fails checkForHit's 60-degree test does no damage.
     */
    @Override
    protected void method_7454(class_3966 entityHitResult) {
        // 直接命中实体被忽略，由checkForHit处理
    }

    @Override
    protected void method_24920(class_3965 blockHitResult) {
        // 击中方块直接爆炸
        spawnDestructiveExplosion(blockHitResult.method_17784());
        // Block impacts explode at the exact hit position before the laser is removed.
        this.method_31472();
    }

    @Override
    protected class_1799 method_7445() {
        // Returns a new stack of class_1802.field_8056; method_7495 reuses this method.
        return new class_1799(class_1802.field_8056);
    }

    @Override
    public class_1799 method_7495() {
        return this.method_7445();
    }
}
