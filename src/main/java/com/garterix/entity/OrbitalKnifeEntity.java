/*
 * An entity that circles its owner at radius 2.5 and height 0.5 with a slight bob, and removes
 * itself when the owner is missing, dead or removed. Each server tick advances angle and sets the
 * position directly from the owner's coordinates, so no velocity or collision is involved. Several
 * knives are spread around the circle by their starting angle, taken from index and total.
 */
package com.garterix.entity;

import com.garterix.item.ModItems;
import com.garterix.registry.ModEntities;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3856;

/**
 * 环绕飞刀实体
 * 环绕在主人身边，主人失效时消失
 */
public class OrbitalKnifeEntity extends class_1297 implements class_3856 {

    /**
     * Held only in memory because the two nbt methods are empty, so a knife built with the
     * two-argument constructor or loaded from a save has a null owner and removes itself on its
     * first server tick.
     */
    private class_1309 owner;
    private double angle = 0;           // 环绕角度
    private double radius = 2.5;        // 环绕半径
    private double heightOffset = 0.5;  // 高度偏移
    private int knifeIndex = 0;         // 飞刀索引（用于分散位置）
    private int totalKnives = 5;        // 飞刀总数

    public OrbitalKnifeEntity(class_1299<?> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5875(true);
    }

    public OrbitalKnifeEntity(class_1937 world, class_1309 owner, int index, int total) {
        super(ModEntities.ORBITAL_KNIFE, world);
        this.owner = owner;
        this.knifeIndex = index;
        this.totalKnives = total;
        // Spreads knives evenly, e.g. index 2 of 5 starts at 4π/5 rad (144°); total must be
        // positive.
        this.angle = (2 * Math.PI * index) / total;
        this.method_5875(true);

        // 初始位置
        this.method_33574(owner.method_19538());
    }

    @Override
    public class_1799 method_7495() {
        return new class_1799(ModItems.JETT_KNIFE);
    }

    @Override
    public void method_5773() {
        super.method_5773();

        if (this.method_37908().field_9236) return;

        // 检查主人是否有效
        if (owner == null || !owner.method_5805() || owner.method_31481()) {
            this.method_31472();
            return;
        }

        // 更新环绕角度
        angle += 0.04;

        // 计算新位置
        double x = owner.method_23317() + radius * Math.cos(angle);
        // angle grows 0.04 rad per tick, so one lap takes about 157 ticks; y adds
        // sin(2·angle)·0.2, bobbing ±0.2 twice per lap.
        double z = owner.method_23321() + radius * Math.sin(angle);
        double y = owner.method_23318() + heightOffset + Math.sin(angle * 2) * 0.2;

        // The position is set outright each tick, so the knife follows the owner's movement
        // exactly.
        this.method_5814(x, y, z);
        // Yaw is the angle in degrees and keeps growing past 360 without wrapping.
        this.method_36456((float) Math.toDegrees(angle));

        // 生成环绕粒子效果
        if (this.method_37908() instanceof class_3218 world) {
            class_243 pos = this.method_19538();
            world.method_14199(class_2398.field_11215, pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.05, 0.05, 0.05, 0.01);
            world.method_14199(class_2398.field_22246, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.03, 0.03, 0.03, 0.01);
        }
    }

    @Override
    protected void method_5693() {}

    @Override
    protected void method_5749(class_2487 nbt) {}

    @Override
    protected void method_5652(class_2487 nbt) {}

    // 不与其他实体碰撞
    @Override
    public boolean method_30949(class_1297 other) {
        return false;
    }

}
