/*
 * Flies a homing sword at a living target and damages it on contact, with the owner as the
 * attacker. The full constructor places it behind and above the owner and launches it at the
 * target. Each tick it re-aims at 1 block per tick while the target is alive, moves by its
 * velocity and leaves particles. The sword ends on a hit, on block contact or when lifeTicks runs
 * out. Only the sword stack, damage and lifeTicks go to NBT; target and owner do not, so a
 * reloaded sword has no target.
 */
package com.garterix.entity;

import com.garterix.registry.ModEntities;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.class_8111;

public class PhantomSwordEntity extends class_1297 {
    /**
     * Homing target. While it is null, dead or removed, the sword stops steering. It is not
     * written to NBT.
     */
    private class_1309 target;
    private float damage = 6f;
    /**
     * Counted down once per tick in method_5773; the sword is removed once this reaches zero or
     * below.
     */
    public int lifeTicks = 100;
    private boolean tracking = true;
    private class_1799 swordStack = class_1799.field_8037;
    /**
     * Passed as both source and attacker of the damage in hitTarget. It is not saved, so it is
     * null after a reload.
     */
    private class_1309 owner;

    public PhantomSwordEntity(class_1299<?> entityType, class_1937 world) {
        super(entityType, world);
        method_5875(true); // 禁用重力
    }

    public PhantomSwordEntity(class_1937 world, class_1309 owner, class_1309 target, float damage, class_1799 swordStack) {
        super(ModEntities.PHANTOM_SWORD, world);
        this.owner = owner;
        this.target = target;
        this.damage = damage;
        this.swordStack = swordStack.method_7972();
        method_5875(true); // 禁用重力
        
        this.lifeTicks = 100; // 每枚剑的飞行时间为5秒
        this.tracking = true;
        
        // 位置在主人身后，稍微偏上
        class_243 spawnPos = owner.method_19538()
                .method_1019(owner.method_5828(1.0F).method_1021(-1.5)) // 脑后1.5格
                .method_1031(0, 0.5, 0); // 上方0.5格
        
        // spawnPos is the owner's position plus owner.method_5828(1.0F) times -1.5, raised by 0.5;
        // e.g. an owner at (0,64,0) with that vector (0,0,1) gives (0,64.5,-1.5).
        method_33574(spawnPos);
        
        // 初始速度朝向目标
        if (target != null) {
            class_243 targetPos = target.method_19538().method_1031(0, 0.5, 0);
            class_243 direction = targetPos.method_1020(spawnPos);
            // An offset of 0.1 or less is not normalized and the starting velocity stays
            // untouched; the first tick re-aims anyway while tracking.
            if (direction.method_1033() > 0.1) {
                class_243 velocity = direction.method_1029().method_1021(1.5);
                method_18799(velocity);
                
                // 设置朝向
                float yaw = (float) Math.toDegrees(Math.atan2(velocity.field_1350, velocity.field_1352));
                method_36456(yaw);
            }
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        
        // Skips everything below when the world's field_9236 flag is set; hitTarget and the
        // particle helpers depend on a class_3218 world.
        if (method_37908().field_9236) return;
        
        // Decremented before any early exit, so the countdown also advances on the tick that ends
        // the sword.
        lifeTicks--;
        
        // Homes only while the target exists, reports method_5805 and is not method_31481;
        // otherwise the last velocity is kept.
        if (tracking && target != null && target.method_5805() && !target.method_31481()) {
            // 追踪目标
            class_243 targetPos = target.method_19538().method_1031(0, 0.5, 0);
            class_243 currentPos = method_19538();
            class_243 direction = targetPos.method_1020(currentPos);
            double distance = direction.method_1033();
            
            // Within 0.5 blocks of the aim point it strikes at once, without moving this tick.
            if (distance > 0.5) { // 距离大于0.5格才继续移动
                // 按固定速度飞向目标
                class_243 velocity = direction.method_1029().method_1021(1.0);
                
                // Fixed speed of 1 block per tick; e.g. an aim point 10 blocks away is reached in
                // about 10 ticks.
                method_18799(velocity);
                
                // 设置朝向
                float yaw = (float) Math.toDegrees(Math.atan2(velocity.field_1350, velocity.field_1352));
                method_36456(yaw);
            } else {
                // 命中目标，造成伤害
                hitTarget();
                return;
            }
        } else {
            // 无目标或目标失效，速度过低时消失
            if (this.method_18798().method_1033() < 0.05) {
                // Reached only when the coasting speed is below 0.05. Without a live target
                // nothing changes the velocity, so a faster sword flies on until a block or
                // lifeTicks ends it.
                method_31472();
                return;
            }
        }
        
        // 移动
        method_33574(method_19538().method_1019(method_18798()));
        
        // 粒子效果
        spawnTrailParticles();
        
        // 碰撞检测（简单版本）
        if (target != null && target.method_5805()) {
            // After moving, being within 1 block of the target's feet position also counts as a
            // hit, measured from the new position.
            double distance = this.method_19538().method_1022(target.method_19538());
            if (distance < 1.0) {
                hitTarget();
                return;
            }
        }
        
        // 方块碰撞检测
        if (this.method_37908().method_8320(this.method_24515()).method_51367()) {
            // A block hit ends the sword with a particle burst but deals no damage.
            spawnHitParticles(this.method_19538());
            method_31472();
            return;
        }
        
        // 寿命结束消失
        if (lifeTicks <= 0) {
            spawnHitParticles(this.method_19538());
            method_31472();
        }
    }

    private void hitTarget() {
        // Re-checks the target because the post-move check reaches here without testing
        // method_31481. The sword is removed on both branches.
        if (target != null && target.method_5805() && !target.method_31481()) {
            class_3218 world = (class_3218) this.method_37908();
            
            class_6880<class_8110> damageTypeEntry = world.method_30349()
                .method_30530(class_7924.field_42534)
                .method_40264(class_8111.field_42320)
                .get();
            
            // 创建自定义伤害源，告知攻击者是 owner
            class_1282 phantomSwordDamage = new class_1282(damageTypeEntry, owner, owner);
            
            // 造成伤害
            target.method_5643(phantomSwordDamage, this.damage);
            
            // 命中特效
            spawnHitParticles(target.method_19538());
            
            // 音效
            world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                class_3417.field_15016, class_3419.field_15248, 1.0F, 1.5F);
            
            method_31472();
        } else {
            method_31472();
        }
    }

    private void spawnTrailParticles() {
        if (this.method_37908() instanceof class_3218 world) {
            class_243 pos = this.method_19538();
            
            // 剑气轨迹
            world.method_14199(class_2398.field_11215,
                pos.field_1352, pos.field_1351, pos.field_1350,
                2, 0.05, 0.05, 0.05, 0.02);
            
            world.method_14199(class_2398.field_22246,
                pos.field_1352, pos.field_1351, pos.field_1350,
                1, 0.03, 0.03, 0.03, 0.01);
            
            // 刀光效果
            if (Math.random() < 0.05) { // 5%几率生成刀光
                world.method_14199(class_2398.field_17909,
                    pos.field_1352, pos.field_1351, pos.field_1350,
                    1, 0, 0, 0, 0);
            }
        }
    }

    private void spawnHitParticles(class_243 pos) {
        if (this.method_37908() instanceof class_3218 world) {
            // 命中时的剑光爆炸
            for (int i = 0; i < 20; i++) {
                // Twenty points on a ring 0.3 to 1.3 blocks out and 0 to 1 block up; each point
                // spawns two particle types.
                double angle = Math.random() * 2 * Math.PI;
                double distance = 0.3 + Math.random() * 1.0;
                double offsetX = Math.cos(angle) * distance;
                double offsetZ = Math.sin(angle) * distance;
                double offsetY = Math.random() * 1.0;
                
                world.method_14199(class_2398.field_11227,
                    pos.field_1352 + offsetX, pos.field_1351 + offsetY, pos.field_1350 + offsetZ,
                    2, 0.1, 0.1, 0.1, 0.0);
                
                world.method_14199(class_2398.field_11215,
                    pos.field_1352 + offsetX, pos.field_1351 + offsetY, pos.field_1350 + offsetZ,
                    2, 0.1, 0.1, 0.1, 0.0);
            }
        }
    }

    public class_1799 getSwordStack() {
        // An empty stack is replaced by a new field_8371 stack on each call; otherwise the stored
        // stack itself is returned.
        if (swordStack.method_7960()) {
            return new class_1799(class_1802.field_8371); // 默认剑
        }
        return swordStack;
    }

    @Override
    public void method_18799(class_243 velocity) {
        super.method_18799(velocity);
        this.field_6007 = true;
    }

    @Override
    protected void method_5693() {
        // 不需要数据追踪器
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // SwordStack is optional, but Damage and LifeTicks are read unconditionally. A compound
        // without LifeTicks reads it as 0, so that sword ends on its first tick.
        if (nbt.method_10545("SwordStack")) {
            this.swordStack = class_1799.method_7915(nbt.method_10562("SwordStack"));
        }
        this.damage = nbt.method_10583("Damage");
        this.lifeTicks = nbt.method_10550("LifeTicks");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        if (!swordStack.method_7960()) {
            nbt.method_10566("SwordStack", swordStack.method_7953(new class_2487()));
        }
        nbt.method_10548("Damage", this.damage);
        nbt.method_10569("LifeTicks", this.lifeTicks);
    }

    @Override
    public boolean method_30949(class_1297 other) {
        // 不与其他实体碰撞
        return false;
    }
}
