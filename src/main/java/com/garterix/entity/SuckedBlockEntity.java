/*
 * Pulls a block-shaped entity in a straight line toward a center point, spinning it 3 degrees a
 * tick and leaving particles. It removes itself on arrival within 0.5 blocks or when its 300-tick
 * lifetime runs out. The full constructor places it at the start coordinates and stores the block
 * state, the center and randomized orbit values. method_6962 returns the stored state. NBT keeps
 * the block by registry id, together with every custom field.
 */
package com.garterix.entity;

import com.garterix.registry.ModEntities;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1540;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public class SuckedBlockEntity extends class_1540 {
    private class_243 targetCenter; // 方块被吸向的中心点
    private double orbitRadius;
    private double orbitAngle;
    private double orbitSpeed;
    private double heightOffset;
    private int lifeTicks = 300; // 15秒 (300 ticks)
    /**
     * Default for instances built by the registry constructor, and the fallback that readNbt
     * restores.
     */
    private class_2680 blockState = class_2246.field_10340.method_9564();
    private double startX, startY, startZ;

    public SuckedBlockEntity(class_1299<? extends class_1540> entityType, class_1937 world) {
        super(entityType, world);
        method_5875(true); // 禁用重力
    }

    public SuckedBlockEntity(class_1937 world, class_2680 blockState, class_243 center, 
                           double startX, double startY, double startZ, double radius) {
        super(ModEntities.SUCKED_BLOCK, world);
        this.blockState = blockState;
        this.targetCenter = center;
        this.startX = startX;
        this.startY = startY;
        this.startZ = startZ;
        this.orbitRadius = radius;
        // Randomized per instance: angle 0 to 2π, speed 0.02 to 0.05 and height offset -1 to 1.
        this.orbitAngle = Math.random() * 2 * Math.PI;
        this.orbitSpeed = 0.02 + Math.random() * 0.03; // 不同速度
        this.heightOffset = (Math.random() - 0.5) * 2; // 高度偏移
        method_5875(true);
        method_5814(startX, startY, startZ);
    }

    @Override
    public class_2680 method_6962() {
        // Reports the stored blockState, the one set at construction or restored from BlockId.
        return this.blockState;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        
        if (method_37908().field_9236) return;
        
        // Counted before the arrival check, so the lifetime ends the entity even if it never
        // reaches the center.
        lifeTicks--;
        
        if (lifeTicks <= 0) {
            this.method_31472();
            return;
        }
        
        // 计算当前位置（朝中心运动）
        class_243 currentPos = this.method_19538();
        // Direction and distance are recomputed each tick from the current position and the center
        // alone.
        class_243 toCenter = targetCenter.method_1020(currentPos);
        double distance = toCenter.method_1033();
        
        // 如果接近中心，产生爆炸粒子并消失
        if (distance < 0.5) {
            // 爆炸效果
            ((class_3218)this.method_37908()).method_14199(class_2398.field_11236, 
                    currentPos.field_1352, currentPos.field_1351, currentPos.field_1350, 
                    3, 0.2, 0.2, 0.2, 0.0);
            this.method_31472();
            return;
        }
        
        // 计算运动向量：向心吸力
        double speed = 0.05 + (1.0 / (distance + 0.5)) * 0.15; // 越靠近越快
        speed = Math.min(speed, 0.5); // 最大速度限制
        
        class_243 move = toCenter.method_1029().method_1021(speed);
        
        // 直接朝中心运动，配合 yaw 旋转
        this.method_33574(currentPos.method_1019(move));
        
        // 设置自旋（偏航）
        this.method_36456(this.method_36454() + 3.0f); // 每 tick 偏航 3 度
        
        // 粒子拖尾
        if (this.field_6012 % 2 == 0) {
            ((class_3218)this.method_37908()).method_14199(class_2398.field_11215, 
                    currentPos.field_1352, currentPos.field_1351, currentPos.field_1350, 
                    1, 0.05, 0.05, 0.05, 0.0);
        }
    }

    @Override
    public boolean method_5740() {
        return true; // 始终无重力
    }

    @Override
    public boolean method_30949(class_1297 other) {
        // 不与其他实体碰撞
        return false;
    }
    
    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        
        // 从保存的方块ID手动还原方块状态
        
        // 1. 读取方块ID
        String blockId = nbt.method_10558("BlockId");
        // A missing or empty BlockId leaves blockState as it was.
        if (!blockId.isEmpty()) {
            class_2248 block = class_7923.field_41175.method_10223(class_2960.method_12829(blockId));
            if (block != null) {
                // Only the block's default state is rebuilt, so properties of the saved state are
                // not restored.
                this.blockState = block.method_9564();
            }
        }
        
        // 2. 兜底：如果还原失败，给石头
        if (this.blockState == null) {
            this.blockState = class_2246.field_10340.method_9564();
        }

        // 3. 恢复自定义逻辑状态
        this.lifeTicks = nbt.method_10550("LifeTicks");
        this.orbitRadius = nbt.method_10574("OrbitRadius");
        this.orbitAngle = nbt.method_10574("OrbitAngle");
        this.orbitSpeed = nbt.method_10574("OrbitSpeed");
        this.heightOffset = nbt.method_10574("HeightOffset");
        this.startX = nbt.method_10574("StartX");
        this.startY = nbt.method_10574("StartY");
        this.startZ = nbt.method_10574("StartZ");
        this.targetCenter = new class_243(nbt.method_10574("TargetX"), nbt.method_10574("TargetY"), nbt.method_10574("TargetZ"));
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        
        if (this.blockState != null) {
            // 显式保存方块ID
            nbt.method_10582("BlockId", class_7923.field_41175.method_10221(this.blockState.method_26204()).toString());
        } else {
            nbt.method_10582("BlockId", "minecraft:stone");
        }
        
        nbt.method_10569("LifeTicks", lifeTicks);
        nbt.method_10549("OrbitRadius", orbitRadius);
        nbt.method_10549("OrbitAngle", orbitAngle);
        nbt.method_10549("OrbitSpeed", orbitSpeed);
        nbt.method_10549("HeightOffset", heightOffset);
        nbt.method_10549("StartX", startX);
        nbt.method_10549("StartY", startY);
        nbt.method_10549("StartZ", startZ);
        // Target keys are written only when a center exists.
        if (targetCenter != null) {
            nbt.method_10549("TargetX", targetCenter.field_1352);
            nbt.method_10549("TargetY", targetCenter.field_1351);
            nbt.method_10549("TargetZ", targetCenter.field_1350);
        }
    }
}
