/*
 * Gives a class_1829 weapon enchanted with ECHO a delayed second hit. At the head of method_5643,
 * when the method_5526 attacker is a class_1657 holding such a weapon, a repeat of 50% (level 1)
 * or 75% (higher levels) of the amount, at least 0.5, is scheduled. After 750 ms the scheduler
 * posts back to the server executor, which applies the echo through method_5643 with a new source
 * and spawns sound and particles. A tag on the target makes that nested call return before
 * scheduling another echo; it is removed 100 ms later.
 */
package com.garterix.mixin;

import com.garterix.registry.ModEnchantments;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class EchoEnchantmentMixin {
    
    /**
     * Daemon threads, used only for delays; the actual work is posted to the server executor.
     */
    private static final ScheduledExecutorService SCHEDULER = 
        Executors.newScheduledThreadPool(2, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
    
    private static final Random RANDOM = new Random();
    
    /**
     * Tag added to the target around an echo hit; while present, any hit on that target schedules
     * no echo.
     */
    private static final String ECHO_DAMAGE_TAG = "echo_damage";
    
    @Inject(
        method = "method_5643", 
        at = @At("HEAD")
    )
    private void onDamage(class_1282 source, float amount, 
                         CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309)(Object)this;
        
        if (entity.method_29504() || entity.method_37908().field_9236) {
            return;
        }
        
        if (!(source.method_5526() instanceof class_1657)) {
            return;
        }
        
        class_1657 player = (class_1657) source.method_5526();
        
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();
        class_1799 weaponStack = class_1799.field_8037;
        
        // The main hand wins when both hands hold a class_1829. field_8037 stands for no weapon,
        // and the method_7960 check on it ends the hook.
        if (mainHand.method_7909() instanceof class_1829) {
            weaponStack = mainHand;
        } else if (offHand.method_7909() instanceof class_1829) {
            weaponStack = offHand;
        }
        
        if (weaponStack.method_7960()) {
            return;
        }
        
        int level = class_1890.method_8225(ModEnchantments.ECHO, weaponStack);
        if (level <= 0) {
            return;
        }
        
        // Prevent infinite loop
        if (entity.method_5752().contains(ECHO_DAMAGE_TAG)) {
            return;
        }
        
        // Example: a 10 hit echoes 5 at level 1 and 7.5 at level 2 or higher. A 0.6 hit at level 1
        // gives 0.3, which is raised to 0.5.
        float echoDamageMultiplier = (level == 1) ? 0.5f : 0.75f;
        float echoDamage = amount * echoDamageMultiplier;
        if (echoDamage < 0.5f) echoDamage = 0.5f;
        
        // Captured now, so the sound and particles appear where the hit landed even if the target
        // moved during the delay.
        final class_243 targetPos = entity.method_19538();
        final class_1937 world = entity.method_37908();
        final float finalEchoDamage = echoDamage;
        
        // The target is rechecked on the server thread because it may have died or stopped being
        // alive during the 750 ms.
        SCHEDULER.schedule(() -> world.method_8503().execute(() -> {
            if (entity.method_29504() || !entity.method_5805()) {
                return;
            }
            
            if (world instanceof class_3218) {
                class_3218 serverWorld = (class_3218) world;
                // The tag is set before the nested method_5643 call, so onDamage for the echo
                // returns at the tag check.
                entity.method_5752().add(ECHO_DAMAGE_TAG);
                
                // The source uses the class_8111.field_42349 entry from the class_7924.field_42534
                // registry, with the player passed for both entity arguments.
                class_6880 damageType = world.method_30349().method_30530(class_7924.field_42534).method_40264(class_8111.field_42349).get();
                class_1282 echoSource = new class_1282(
                    damageType,
                    player,
                    player
                );
                
                entity.method_5643(echoSource, finalEchoDamage);
                
                serverWorld.method_43128(null, 
                    targetPos.field_1352, 
                    targetPos.field_1351, 
                    targetPos.field_1350,
                    class_3417.field_26980,
                    class_3419.field_15248, 
                    1.0f, 
                    0.8f + RANDOM.nextFloat() * 0.4f
                );
                
                spawnEchoParticles(serverWorld, targetPos.field_1352, targetPos.field_1351, targetPos.field_1350, level);
                
                // Removed 100 ms later through the server executor. Until then, other hits on this
                // target also get no echo.
                SCHEDULER.schedule(() -> world.method_8503().execute(() -> {
                    entity.method_5752().remove(ECHO_DAMAGE_TAG);
                }), 100, TimeUnit.MILLISECONDS);
            }
        }), 750, TimeUnit.MILLISECONDS);
    }
    
    private static void spawnEchoParticles(class_3218 world, double x, double y, double z, int level) {
        // Level 1 gives 20 and 10 particles in the two clouds; higher levels give 30 and 15
        // (integer half).
        int particleCount = (level == 1) ? 20 : 30;
        
        world.method_14199(
            class_2398.field_11215,
            x, y + 0.5, z,
            particleCount,
            0.8, 0.5, 0.8,
            0.1
        );
        
        world.method_14199(
            class_2398.field_22246,
            x, y + 0.5, z,
            particleCount / 2,
            0.6, 0.3, 0.6,
            0.05
        );
        
        // Twelve directions 30 degrees apart, each at a random radius of 0.5 to 2.0 and a height
        // of 0.5 to 1.5 above y.
        for (int i = 0; i < 12; i++) {
            double angle = (2 * Math.PI * i) / 12.0;
            double radius = 0.5 + RANDOM.nextDouble() * 1.5;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = RANDOM.nextDouble() * 1.0;
            
            world.method_14199(
                class_2398.field_11227,
                x + offsetX, y + 0.5 + offsetY, z + offsetZ,
                2,
                0.1, 0.1, 0.1,
                0.0
            );
        }
        
        // Eight particles scattered within 0.75 of the hit point on x and z.
        for (int i = 0; i < 8; i++) {
            world.method_14199(
                class_2398.field_11224,
                x + (RANDOM.nextDouble() - 0.5) * 1.5, y + 0.5, z + (RANDOM.nextDouble() - 0.5) * 1.5,
                1,
                0.0, 0.3, 0.0,
                0.0
            );
        }
    }
}
