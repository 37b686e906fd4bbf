/*
 * Runs a thrown explosive. In flight it moves by its own velocity with a 0.04-per-tick downward
 * pull and burns a 40-tick fuse. Its first block or entity hit makes it stick, snapped to the
 * struck face, while the fuse keeps counting. When the fuse reaches zero, explode messages every
 * player in the server's list and creates a power-15 explosion with fire. It then breaks every
 * non-air block with non-negative method_36555 inside a radius-12 sphere, scatters 20 to 40 pigs,
 * plays particles and a sound, and removes the entity. Fuse and stuck state persist in NBT.
 */
package com.garterix.entity;

import com.garterix.item.ModItems;
import com.garterix.registry.ModEntities;

import java.util.Random;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1452;
import net.minecraft.class_1675;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3856;
import net.minecraft.class_3965;

public class ZhuoTNTEntity extends class_1676 implements class_3856 {
    /**
     * One generator shared by every instance, used for the pig count, pig placement and explosion
     * particles.
     */
    private static final Random RANDOM = new Random();
    /**
     * Forty ticks, counted down both in flight and while stuck; saved as Fuse.
     */
    private int fuseTicks = 40;
    /**
     * Set at the start of explode, so it runs at most once per entity.
     */
    private boolean exploded = false;
    private boolean stuck = false;

    public ZhuoTNTEntity(class_1299<? extends class_1676> entityType, class_1937 world) {
        super(entityType, world);
    }

    public ZhuoTNTEntity(class_1937 world, class_1309 owner) {
        super(ModEntities.ZHUO_TNT, world);
        method_7432(owner);
        // Starts at the owner's horizontal position, 0.1 below owner.method_23320().
        method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
    }

    @Override
    public class_1799 method_7495() {
        return new class_1799(ModItems.ZHUO_TNT);
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // Skips the rest when field_9236 is set. The particles below come before the stuck branch,
        // so they keep spawning while stuck.
        if (method_37908().field_9236) return;

        // 播放粒子效果
        if (this.field_6012 % 2 == 0) {
            ((class_3218)this.method_37908()).method_14199(class_2398.field_11251, 
                this.method_23317(), this.method_23318() + 0.5, this.method_23321(), 
                2, 0.1, 0.1, 0.1, 0.02);
            
            if (this.field_6012 % 4 == 0) {
                ((class_3218)this.method_37908()).method_14199(class_2398.field_11240, 
                    this.method_23317(), this.method_23318() + 0.5, this.method_23321(), 
                    1, 0.05, 0.05, 0.05, 0.01);
            }
        }

        // 如果已经粘在方块上
        if (stuck) {
            // Once stuck, only the fuse advances; no movement or collision checks run.
            fuseTicks--;
            
            if (fuseTicks <= 0 && !exploded) {
                explode();
            }
            return;
        }

        // 检测碰撞
        class_239 hitResult = class_1675.method_49997(this, entity -> method_26958(entity));
        
        // hitResult holds any block or entity hit on this tick's path that passes method_26958.
        if (hitResult.method_17783() != class_239.class_240.field_1333) {
            // Any hit sticks the entity, but only a block hit repositions it. The fuse does not
            // count down on this tick.
            stuck = true;
            
            // 计算粘在哪个面
            if (hitResult instanceof class_3965 blockHit) {
                class_2338 hitPos = blockHit.method_17777();
                
                // 调整位置到方块表面
                switch (blockHit.method_17780()) {
                    case field_11033 -> method_5814(hitPos.method_10263() + 0.5, hitPos.method_10264() - 0.4, hitPos.method_10260() + 0.5);
                    case field_11036 -> method_5814(hitPos.method_10263() + 0.5, hitPos.method_10264() + 1.4, hitPos.method_10260() + 0.5);
                    case field_11043 -> method_5814(hitPos.method_10263() + 0.5, hitPos.method_10264() + 0.5, hitPos.method_10260() - 0.4);
                    case field_11035 -> method_5814(hitPos.method_10263() + 0.5, hitPos.method_10264() + 0.5, hitPos.method_10260() + 1.4);
                    case field_11039 -> method_5814(hitPos.method_10263() - 0.4, hitPos.method_10264() + 0.5, hitPos.method_10260() + 0.5);
                    case field_11034 -> method_5814(hitPos.method_10263() + 1.4, hitPos.method_10264() + 0.5, hitPos.method_10260() + 0.5);
                    default -> { }
                }
            }
            
            // 停止运动
            this.method_18800(0.0, 0.0, 0.0);
            return;
        }

        fuseTicks--;
        
        // A fuse that runs out in mid-air explodes without sticking.
        if (fuseTicks <= 0 && !exploded) {
            explode();
            return;
        }

        // 正常飞行运动
        this.method_5814(this.method_23317() + this.method_18798().field_1352, 
                        this.method_23318() + this.method_18798().field_1351, 
                        this.method_23321() + this.method_18798().field_1350);
        
        // Position advances by velocity first, then 0.04 is taken from the vertical speed; e.g.
        // starting at vy 0, vy is -0.4 after 10 ticks.
        this.method_18799(this.method_18798().method_1031(0, -0.04, 0));
    }

    private void explode() {
        if (exploded) return;
        exploded = true;

        class_3218 world = (class_3218) this.method_37908();
        
        // 发送警告消息给所有玩家
        for (class_3222 player : 
                world.method_8503().method_3760().method_14571()) {
            // Sent to every player in the server's player list, not just nearby ones, with the
            // boolean argument true.
            player.method_7353(class_2561.method_43470("§c§l⚠ 卓神将要入侵！"), true);
        }

        // The explosion runs first; the block sweep afterwards covers a radius of 12 around the
        // same point.
        float explosionPower = 15.0f;
        class_243 pos = this.method_19538();
        
        world.method_8537(
            this, 
            pos.field_1352, 
            pos.field_1351, 
            pos.field_1350, 
            explosionPower, 
            true, // createFire
            class_1937.class_7867.field_40891
        );

        // 摧毁周围所有可破坏的方块
        destroyObsidianLevelBlocks(world, pos, 12);

        // 掉落20-40只暴毙的猪
        int pigCount = 20 + RANDOM.nextInt(21); // 20-40只
        // nextInt(21) yields 0 to 20, so 20 to 40 pigs, inclusive.
        for (int i = 0; i < pigCount; i++) {
            spawnPig(world, pos);
        }

        // 播放大量粒子效果
        for (int i = 0; i < 100; i++) {
            // 100 points on rings 1 to 11 blocks out and 0 to 6 up; each point spawns three
            // particle types.
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            double distance = 1.0 + RANDOM.nextDouble() * 10.0;
            double offsetX = Math.cos(angle) * distance;
            double offsetZ = Math.sin(angle) * distance;
            double offsetY = RANDOM.nextDouble() * 6.0;
            
            world.method_14199(class_2398.field_11236,
                pos.field_1352 + offsetX, pos.field_1351 + offsetY, pos.field_1350 + offsetZ,
                3, 0.2, 0.2, 0.2, 0.0);
            
            world.method_14199(class_2398.field_22246,
                pos.field_1352 + offsetX, pos.field_1351 + offsetY, pos.field_1350 + offsetZ,
                5, 0.2, 0.2, 0.2, 0.05);
            
            world.method_14199(class_2398.field_11240,
                pos.field_1352 + offsetX, pos.field_1351 + offsetY, pos.field_1350 + offsetZ,
                3, 0.1, 0.1, 0.1, 0.02);
        }

        // 播放爆炸音效
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, 
            class_3417.field_15152, class_3419.field_15248, 4.0f, 0.3f);

        // 删除实体
        this.method_31472();
    }

    private void destroyObsidianLevelBlocks(class_3218 world, class_243 center, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    // Sphere test on integer offsets: with radius 12, (12,0,0) is inside (144)
                    // while (12,1,0) is not (145). The loops visit 25³ = 15625 offsets.
                    if (x * x + y * y + z * z <= radius * radius) {
                        // Offsets are added to the unrounded center before conversion to a block
                        // position.
                        class_2338 pos = class_2338.method_49637(
                            center.field_1352 + x,
                            center.field_1351 + y,
                            center.field_1350 + z
                        );
                        
                        class_2680 state = world.method_8320(pos);
                        class_2248 block = state.method_26204();
                        
                        // 摧毁所有可破坏的方块（跳过空气和基岩等无法破坏的）
                        if (!state.method_26215() && 
                            !(block.method_36555() < 0.0f)) {
                            // Each qualifying block gets its own method_22352 call with true.
                            world.method_22352(pos, true);
                        }
                    }
                }
            }
        }
    }

    private void spawnPig(class_3218 world, class_243 center) {
        class_1452 pig = new class_1452(class_1299.field_6093, world);
        
        // 在爆炸范围内随机分布
        double angle = RANDOM.nextDouble() * 2 * Math.PI;
        // Pigs are placed on a ring 2 to 12 blocks from the center, at a random angle.
        double distance = 2.0 + RANDOM.nextDouble() * 10.0;
        double x = center.field_1352 + Math.cos(angle) * distance;
        double z = center.field_1350 + Math.sin(angle) * distance;
        double y = center.field_1351 + 0.5;
        
        // 确保出生点在地面或安全位置
        class_2338 blockPos = class_2338.method_49637(x, y, z);
        class_2338 surfacePos = world.method_8598(class_2902.class_2903.field_13202, blockPos);
        // y is replaced by the surface position's height plus 0.5.
        y = surfacePos.method_10264() + 0.5;
        
        pig.method_5814(x, y, z);
        pig.method_5977(false);
        pig.method_5684(true); // 暴毙的猪无敌
        
        // 设置随机速度（散乱状态）
        double speed = 1.5 + RANDOM.nextDouble() * 2.0;
        // Random horizontal speed of 1.5 to 3.5 in a random direction, with an upward speed of 0.3
        // to 0.8.
        double velocityAngle = RANDOM.nextDouble() * 2 * Math.PI;
        double vx = Math.cos(velocityAngle) * speed;
        double vz = Math.sin(velocityAngle) * speed;
        double vy = 0.3 + RANDOM.nextDouble() * 0.5;
        
        pig.method_18800(vx, vy, vz);
        
        // 生成猪实体
        world.method_8649(pig);
        
        // 添加猪出生粒子
        for (int i = 0; i < 5; i++) {
            // Five calls of two particles each at the pig's start point.
            world.method_14199(class_2398.field_11215, x, y + 0.5, z, 2, 0.1, 0.1, 0.1, 0.0);
        }
    }

    @Override
    protected void method_5693() {
        // 不需要数据追踪器
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Fuse is stored as a short. Missing keys read as 0 and false, so such an entity explodes
        // within its first two ticks.
        this.fuseTicks = nbt.method_10568("Fuse");
        this.stuck = nbt.method_10577("Stuck");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10575("Fuse", (short) fuseTicks);
        nbt.method_10556("Stuck", stuck);
    }

    @Override
    public boolean method_5740() {
        return false;
    }

    @Override
    public boolean method_30949(class_1297 other) {
        return false; // 不与其他实体碰撞
    }
}
