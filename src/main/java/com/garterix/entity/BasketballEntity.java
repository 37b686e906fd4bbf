/*
 * A class_1665 projectile launched from its owner that leaves a particle trail and ends after
 * travelling more than 60 blocks from its start. On its first hit it either damages a class_1309,
 * with a bonus that grows with the distance flown, or bursts against a block. startPos feeds both
 * the range limit and the damage bonus. hasHit lets only the first hit callback take effect before
 * method_31472 is called.
 */
package com.garterix.entity;

import com.garterix.registry.ModEntities;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3856;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8111;

public class BasketballEntity extends class_1665 implements class_3856 {
    
    /**
     * This is the damage before the distance bonus; a hit at 20 blocks adds 20 * 0.15 = 3, for 13
     * in total.
     */
    private static final float BASE_DAMAGE = 10.0f;
    
    /**
     * This field stays null until the owner constructor or the first method_5773 call sets it.
     */
    private class_243 startPos;
    private boolean hasHit = false;
    
    /**
     * Entities made through this constructor have no startPos until their first tick.
     */
    public BasketballEntity(class_1299<? extends class_1665> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5875(true);
    }
    
    public BasketballEntity(class_1937 world, class_1309 owner) {
        super(ModEntities.BASKETBALL, world);
        this.method_7432(owner);
        this.method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
        this.method_5875(true);
        // startPos is captured after method_5814 places the ball at the owner, 0.1 below
        // method_23320, and before method_24919 launches it, so distances count from the throw
        // point.
        this.startPos = this.method_19538();
        
        this.method_24919(owner, owner.method_36455(), owner.method_36454(), 
                         0.0f, 3.0f, 0.0f);
    }
    
    @Override
    public void method_5773() {
        if (this.startPos == null) this.startPos = this.method_19538();
        super.method_5773();
        
        // When field_9236 is set, the trail and the range check below are skipped.
        if (this.method_37908().field_9236) {
            return;
        }
        
        if (this.method_37908() instanceof class_3218 serverWorld) {
            class_243 pos = this.method_19538();
            serverWorld.method_14199(class_2398.field_11215,
                pos.field_1352, pos.field_1351, pos.field_1350,
                2, 0.05, 0.05, 0.05, 0.01);
            serverWorld.method_14199(class_2398.field_11240,
                pos.field_1352, pos.field_1351, pos.field_1350,
                1, 0.02, 0.02, 0.02, 0.0);
        }
        
        // Past 60 blocks the ball ends without a hit.
        if (this.startPos != null && this.method_19538().method_1022(this.startPos) > 60.0) {
            this.method_31472();
        }
    }
    
    @Override
    protected void method_7454(class_3966 entityHitResult) {
        if (this.hasHit) {
            return;
        }
        
        // Hitting the owner returns without setting hasHit, so the ball flies on; an entity that
        // is not a class_1309 is ignored the same way.
        if (entityHitResult.method_17782() == this.method_24921()) {
            return;
        }
        
        if (entityHitResult.method_17782() instanceof class_1309 livingTarget) {
            this.hasHit = true;
            
            double distance = 0;
            if (this.startPos != null) {
                distance = this.method_19538().method_1022(this.startPos);
            }
            
            // The 20 cap would need 133.3 blocks, beyond the 60-block range, so the bonus stays
            // near 9 or below; for example, 40 blocks gives 6, for 16 in total.
            float bonusDamage = (float)Math.min(distance * 0.15, 20.0);
            float totalDamage = BASE_DAMAGE + bonusDamage;
            
            // A missing owner, or one that is not a class_1309, becomes null and fills both entity
            // slots of the damage source.
            class_1309 ownerEntity = this.method_24921() instanceof class_1309 
                ? (class_1309) this.method_24921() : null;
            // orElseThrow throws when the lookup is empty, and by then hasHit is already set.
            class_1282 damageSource = new class_1282(
                this.method_37908().method_30349()
                    .method_30530(class_7924.field_42534)
                    .method_40264(class_8111.field_42320)
                    .orElseThrow(),
                    ownerEntity,
                    ownerEntity
            );
            
            livingTarget.method_5643(damageSource, totalDamage);
            
            if (this.method_37908() instanceof class_3218 serverWorld) {
                class_243 pos = this.method_19538();
                // The impact spreads 30 particle pairs on a ring 0.3 to 1.3 from the impact point
                // and up to 1 above it.
                for (int i = 0; i < 30; i++) {
                    double angle = Math.random() * 2 * Math.PI;
                    double radius = 0.3 + Math.random();
                    double px = pos.field_1352 + Math.cos(angle) * radius;
                    double pz = pos.field_1350 + Math.sin(angle) * radius;
                    double py = pos.field_1351 + Math.random();
                    
                    serverWorld.method_14199(class_2398.field_11240,
                        px, py, pz, 2, 0.1, 0.1, 0.1, 0.02);
                    serverWorld.method_14199(class_2398.field_11215,
                        px, py, pz, 2, 0.1, 0.1, 0.1, 0.0);
                }
                serverWorld.method_14199(class_2398.field_17909,
                    pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
                    1, 0.0, 0.0, 0.0, 0.0);
            }
            
            this.method_37908().method_43128(null,
                this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_15016, class_3419.field_15248, 1.0f, 1.2f);
            
            // Only hits past 15 blocks by a class_1657 owner send the message, which shows the
            // distance to one decimal, so 23.46 prints as 23.5.
            if (distance > 15.0 && ownerEntity instanceof class_1657 player) {
                String message = "§6§l我的法克!!! §e又一个三分球!!! §c(" + String.format("%.1f", distance) + "米)";
                player.method_43496(class_2561.method_43470(message));
                
                this.method_37908().method_43128(null,
                    this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_15195, class_3419.field_15248, 1.0f, 0.8f);
            }
            
            this.method_31472();
        }
    }
    
    @Override
    protected void method_24920(class_3965 blockHitResult) {
        if (this.hasHit) {
            return;
        }
        
        // A block hit also uses up the single hit.
        this.hasHit = true;
        
        if (this.method_37908() instanceof class_3218 serverWorld) {
            class_243 pos = blockHitResult.method_17784();
            for (int i = 0; i < 10; i++) {
                serverWorld.method_14199(class_2398.field_11240,
                    pos.field_1352 + (Math.random() - 0.5) * 0.5,
                    pos.field_1351 + (Math.random() - 0.5) * 0.5,
                    pos.field_1350 + (Math.random() - 0.5) * 0.5,
                    2, 0.05, 0.05, 0.05, 0.0);
            }
        }
        
        this.method_37908().method_43128(null,
            this.method_23317(), this.method_23318(), this.method_23321(),
            class_3417.field_15194, class_3419.field_15248, 0.5f, 0.8f);
        
        this.method_31472();
    }
    
    @Override
    protected class_1799 method_7445() {
        // The item is looked up in field_41178 by namespace and path, and method_7495 returns this
        // same stack.
        class_1792 item = class_7923.field_41178.method_10223(
            new class_2960("the-brain-of-kai", "mingyu_basketball"));
        return new class_1799(item);
    }
    
    @Override
    public boolean method_5740() {
        return true;
    }
    
    @Override
    public class_1799 method_7495() {
        return this.method_7445();
    }
}
