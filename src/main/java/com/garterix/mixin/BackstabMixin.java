/*
 * Hooks the start of method_5643 on class_1309 to add a delayed bonus hit when a class_1657
 * damages the target from behind (per isBehindTarget) while holding a class_1829 with a BACKSTAB
 * level in the main hand. onDamage tags the target and schedules a task 5 ms later that hops to
 * the server executor. That task calls method_5643 again with a new class_1282, then spawns
 * particles, plays two sounds and sends the attacker a message. The tag is cleared 50 ms after
 * that. Because the bonus call re-enters this same hook, the tag must still be present then; it is
 * what keeps the bonus from chaining.
 */
package com.garterix.mixin;

import com.garterix.registry.ModEnchantments;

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
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7924;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class BackstabMixin {

    /**
     * Two daemon threads used only as timers; the work they schedule is passed on to the server
     * executor.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(2, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });

    // Marks a target while its bonus hit is pending, so the bonus damage does not trigger another backstab
    private static final String BACKSTAB_COOLDOWN_TAG = "backstab_cooldown";

    @Inject(method = "method_5643", at = @At("HEAD"))
    private void onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 target = (class_1309) (Object) this;

        if (target.method_37908().field_9236) {
            return;
        }

        // While the tag is set, every damage call on this target skips the whole check, including
        // hits from other players, for about the 5 ms wait plus the 50 ms clearing delay.
        if (target.method_5752().contains(BACKSTAB_COOLDOWN_TAG)) {
            return;
        }

        // The method_5526 result must be a class_1657; null or any other entity fails the pattern.
        if (!(source.method_5526() instanceof class_1657 attacker)) {
            return;
        }

        // Only the main hand counts, unlike the bow lookup in the arrow hook.
        class_1799 weaponStack = attacker.method_6047();
        if (!(weaponStack.method_7909() instanceof class_1829)) {
            return;
        }

        int level = class_1890.method_8225(ModEnchantments.BACKSTAB, weaponStack);
        if (level <= 0) {
            return;
        }

        if (!isBehindTarget(attacker, target)) {
            return;
        }

        // Set before the switch; the default branch takes it off again, so a level other than 1 or
        // 2 leaves no tag behind.
        target.method_5752().add(BACKSTAB_COOLDOWN_TAG);

        float bonusMultiplier;
        // Level 1 adds half the incoming amount and level 2 the full amount; for example, 6.0
        // damage gives a 3.0 or 6.0 bonus. Any other level gets no bonus.
        switch (level) {
            case 1:
                bonusMultiplier = 0.5f;
                break;
            case 2:
                bonusMultiplier = 1.0f;
                break;
            default:
                target.method_5752().remove(BACKSTAB_COOLDOWN_TAG);
                return;
        }

        // amount is the value this call received before the hooked method body runs, so the bonus
        // scales with that raw figure.
        final float bonusDamage = amount * bonusMultiplier;
        final class_1937 world = target.method_37908();

        SCHEDULER.schedule(() -> {
            ((class_3218) world).method_8503().execute(() -> {
                // If the target's state has changed by the time the task runs (method_29504 true
                // or method_5805 false), the tag is cleared at once and no bonus is dealt.
                if (target.method_29504() || !target.method_5805()) {
                    target.method_5752().remove(BACKSTAB_COOLDOWN_TAG);
                    return;
                }

                // A new source from the registry entry field_42320, with the attacker given as
                // both entity arguments.
                class_1282 backstabSource = new class_1282(
                        world.method_30349()
                                .method_30530(class_7924.field_42534)
                                .method_40264(class_8111.field_42320).get(),
                        attacker,
                        attacker
                );

                target.field_6008 = 0; // the bonus comes within the first hit's immunity ticks
                // Re-enters onDamage on the same target, which returns early because the tag is
                // still set.
                target.method_5643(backstabSource, bonusDamage);

                spawnBackstabParticles((class_3218) world, target.method_19538(), attacker);

                world.method_43128(
                        null,
                        target.method_23317(),
                        target.method_23318(),
                        target.method_23321(),
                        class_3417.field_14706,
                        class_3419.field_15248,
                        1.0f,
                        1.2f
                );

                world.method_43128(
                        null,
                        target.method_23317(),
                        target.method_23318(),
                        target.method_23321(),
                        class_3417.field_15016,
                        class_3419.field_15248,
                        0.8f,
                        1.5f
                );

                if (attacker instanceof class_3222 serverAttacker) {
                    // Only levels 1 and 2 reach this point, so the two-way choice covers every
                    // case; the bonus is shown with one decimal, for example 3.0.
                    String levelText = level == 1 ? "I" : "II";
                    serverAttacker.method_7353(
                            class_2561.method_43470("§c§l背刺! §r§6(+ " + String.format("%.1f", bonusDamage) + " 伤害) §r§7[等级 " + levelText + "]"),
                            true
                    );
                }

                // Removal waits another 50 ms and again goes through the server executor, so it
                // comes after the bonus hit above has been handled.
                SCHEDULER.schedule(() -> ((class_3218) world).method_8503().execute(() -> {
                    target.method_5752().remove(BACKSTAB_COOLDOWN_TAG);
                }), 50, TimeUnit.MILLISECONDS);
            });
        }, 5, TimeUnit.MILLISECONDS);
    }

    private static boolean isBehindTarget(class_1657 attacker, class_1309 target) {
        class_243 attackerPos = attacker.method_19538();
        class_243 targetPos = target.method_19538();

        float targetYaw = target.method_36454();

        // The facing vector is built from 0 and targetYaw and then normalized; toAttacker below
        // drops the vertical difference, so only the horizontal bearing of the attacker matters.
        class_243 targetLookVec = class_243.method_1030(0.0f, targetYaw).method_1029();

        class_243 toAttacker = new class_243(
                attackerPos.field_1352 - targetPos.field_1352,
                0,
                attackerPos.field_1350 - targetPos.field_1350
        ).method_1029();

        double dotProduct = targetLookVec.method_1026(toAttacker);

        // Negative dot product: the attacker is on the side the target is facing away from
        return dotProduct < -0.15;
    }

    private static void spawnBackstabParticles(class_3218 world, class_243 targetPos, class_1657 attacker) {
        double x = targetPos.field_1352;
        double y = targetPos.field_1351 + 0.5;
        double z = targetPos.field_1350;

        // 40 random points at a radius of 0.5 to 2.5 and a height from 0.5 below to 1.0 above the
        // raised y, each with three particle types.
        for (int i = 0; i < 40; i++) {
            double angle = Math.random() * 2 * Math.PI;
            double radius = 0.5 + Math.random() * 2.0;
            double px = x + Math.cos(angle) * radius;
            double pz = z + Math.sin(angle) * radius;
            double py = y + Math.random() * 1.5 - 0.5;

            world.method_14199(
                    class_2398.field_11240,
                    px, py, pz,
                    3,
                    0.1, 0.1, 0.1,
                    0.02
            );

            world.method_14199(
                    class_2398.field_11215,
                    px, py, pz,
                    2,
                    0.1, 0.1, 0.1,
                    0.0
            );

            world.method_14199(
                    class_2398.field_22246,
                    px, py, pz,
                    2,
                    0.1, 0.1, 0.1,
                    0.02
            );
        }

        class_243 attackerDir = attacker.method_5828(1.0f).method_1029();
        for (int i = 0; i < 20; i++) {
            double angleOffset = (Math.random() - 0.5) * 1.5;
            // atan2(z, x) turns attackerDir into an angle that the cos and sin below map back to
            // the same horizontal direction; an offset of up to ±0.75 rad spreads 20 points in a
            // fan 1 to 3 out from the target.
            double yaw = Math.atan2(attackerDir.field_1350, attackerDir.field_1352) + angleOffset;
            double distance = 1.0 + Math.random() * 2.0;
            double px = x + Math.cos(yaw) * distance;
            double pz = z + Math.sin(yaw) * distance;
            double py = y + Math.random() - 0.2;

            world.method_14199(
                    class_2398.field_11227,
                    px, py, pz,
                    2,
                    0.1, 0.1, 0.1,
                    0.0
            );
        }

        world.method_14199(
                class_2398.field_17909,
                x, y, z,
                3,
                0.1, 0.1, 0.1,
                0.0
        );

        // 15 points at a radius of 0.3 to 1.8 and up to 1 above the raised y.
        for (int i = 0; i < 15; i++) {
            double angle = Math.random() * 2 * Math.PI;
            double radius = 0.3 + Math.random() * 1.5;
            double px = x + Math.cos(angle) * radius;
            double pz = z + Math.sin(angle) * radius;
            double py = y + Math.random();

            world.method_14199(
                    class_2398.field_11248,
                    px, py, pz,
                    1,
                    0.0, 0.0, 0.0,
                    0.0
            );
        }
    }
}
