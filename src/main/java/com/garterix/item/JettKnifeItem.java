/*
 * Throws knife entities on use, in two modes tracked per player UUID in static maps shared by
 * every instance of the item. Normally each throw takes one item from the first matching inventory
 * stack and launches a returning knife worth 12 damage. toggleUltimate spawns MAX_KNIVES orbiting
 * knives. While that mode is active, each throw discards the oldest orbiting knife and launches an
 * 18-damage knife that does not return, and the mode ends when the count reaches zero. endUltimate
 * clears a player's entries and starts a 15-second wall-clock cooldown, which toggleUltimate
 * checks before it activates again.
 */
package com.garterix.item;

import com.garterix.entity.JettKnifeEntity;
import com.garterix.entity.OrbitalKnifeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class JettKnifeItem extends class_1792 {

    /**
     * Cooldown in ticks, set on this item after every throw in either mode.
     */
    private static final int THROW_COOLDOWN = 8;
    /**
     * Number of orbiting knives spawned per activation or refresh, and so the number of ultimate
     * throws available.
     */
    private static final int MAX_KNIVES = 5;

    private static final int ULTIMATE_COOLDOWN_SECONDS = 15;
    /**
     * Per-player flags; a missing key counts as inactive, and endUltimate removes the key rather
     * than storing false.
     */
    private static final Map<UUID, Boolean> ULTIMATE_ACTIVE = new HashMap<>();
    /**
     * Throws left in the current ultimate; throwKnife keeps it in step with
     * ULTIMATE_KNIFE_ENTITIES by removing one entity per decrement.
     */
    private static final Map<UUID, Integer> ULTIMATE_KNIFE_COUNT = new HashMap<>();
    /**
     * Orbiting knives in spawn order, so index 0 is the first spawned and the first discarded.
     */
    private static final Map<UUID, List<OrbitalKnifeEntity>> ULTIMATE_KNIFE_ENTITIES = new HashMap<>();
    /**
     * Epoch milliseconds at which the cooldown ends; a missing key reads as 0, which is always in
     * the past.
     */
    private static final Map<UUID, Long> ULTIMATE_COOLDOWN_END = new HashMap<>();

    public JettKnifeItem(class_1792.class_1793 settings) {
        super(settings.method_7889(64));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        if (!world.field_9236) {
            // While the throw cooldown is still running, the use is rejected and nothing is
            // consumed.
            if (user.method_7357().method_7904(this)) {
                return class_1271.method_22431(stack);
            }

            UUID playerId = user.method_5667();

            if (ULTIMATE_ACTIVE.getOrDefault(playerId, false)) {
                int knifeCount = ULTIMATE_KNIFE_COUNT.getOrDefault(playerId, 0);
                // Handles a player whose mode is flagged active but who has no throws left: it
                // ends the mode, which also starts the cooldown.
                if (knifeCount <= 0) {
                    user.method_7353(class_2561.method_43470("§c没有飞刀了！大招结束"), true);
                    endUltimate(playerId);
                    return class_1271.method_22431(stack);
                }
                return throwKnife(world, user, stack, false);
            } else {
                return throwKnife(world, user, stack, true);
            }
        }

        return class_1271.method_22427(stack);
    }

    /**
     * returnToOwner selects the mode. True takes one item from the inventory and throws a
     * returning 12-damage knife. False spends one ultimate throw and throws an 18-damage knife
     * that does not return.
     */
    private class_1271<class_1799> throwKnife(class_1937 world, class_1657 user, class_1799 stack, boolean returnToOwner) {
        UUID playerId = user.method_5667();

        if (!returnToOwner) {
            int knifeCount = ULTIMATE_KNIFE_COUNT.getOrDefault(playerId, 0);
            if (knifeCount <= 0) {
                return class_1271.method_22431(stack);
            }
            ULTIMATE_KNIFE_COUNT.put(playerId, knifeCount - 1);

            // With no stored list a fresh empty one is used, so the count still drops but no
            // entity is removed.
            List<OrbitalKnifeEntity> knives = ULTIMATE_KNIFE_ENTITIES.getOrDefault(playerId, new ArrayList<>());
            if (!knives.isEmpty()) {
                OrbitalKnifeEntity toRemove = knives.remove(0);
                toRemove.method_31472();
                ULTIMATE_KNIFE_ENTITIES.put(playerId, knives);
            }

            // The knife is still thrown on the last charge. With 5 charges, the fifth throw takes
            // the count from 1 to 0, ends the ultimate here, and then spawns its knife below.
            if (ULTIMATE_KNIFE_COUNT.getOrDefault(playerId, 0) <= 0) {
                user.method_7353(class_2561.method_43470("§c飞刀已用完！大招结束"), true);
                endUltimate(playerId);
            }
        } else {
            // The stack found here may be the held stack itself, in which case the stack returned
            // to the caller shrinks too.
            class_1799 knifeStack = findKnifeInInventory(user);
            if (knifeStack.method_7960()) {
                user.method_7353(class_2561.method_43470("§c没有飞刀了！"), true);
                return class_1271.method_22431(stack);
            }
            knifeStack.method_7934(1);
        }

        float damage = returnToOwner ? 12.0f : 18.0f;

        JettKnifeEntity knife = new JettKnifeEntity(world, user, damage);
        knife.setShouldReturn(returnToOwner);
        knife.setOwnerPlayer(user);

        world.method_8649(knife);

        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_14600, class_3419.field_15248, 1.0f, 1.2f);

        user.method_7357().method_7906(this, THROW_COOLDOWN);

        return class_1271.method_22427(stack);
    }

    private class_1799 findKnifeInInventory(class_1657 player) {
        // Scans slots in index order and returns the first non-empty stack whose item is this
        // exact item instance, or the shared empty stack when none matches.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() == this && !stack.method_7960()) {
                return stack;
            }
        }
        return class_1799.field_8037;
    }

    // --- 大招系统 ---

    public static void toggleUltimate(class_1657 player) {
        UUID playerId = player.method_5667();

        // Integer division truncates, so 14,600 ms left shows as 14 seconds. Anything under 1,000
        // ms gives 0 and lets the toggle through early.
        long cooldownEnd = ULTIMATE_COOLDOWN_END.getOrDefault(playerId, 0L);
        long remaining = (cooldownEnd - System.currentTimeMillis()) / 1000;
        if (remaining > 0) {
            player.method_7353(class_2561.method_43470("§c大招冷却中！剩余 " + remaining + " 秒"), true);
            return;
        }

        if (ULTIMATE_ACTIVE.getOrDefault(playerId, false)) {
            // Turning the mode off by hand also starts the cooldown, because endUltimate always
            // sets it.
            endUltimate(playerId);
            player.method_7353(class_2561.method_43470("§e逐风结束"), true);
        } else {
            class_1799 mainHand = player.method_6047();
            class_1799 offHand = player.method_6079();

            // Either hand qualifies, and any JettKnifeItem instance passes, unlike the
            // exact-instance match used when throwing from the inventory.
            if (!(mainHand.method_7909() instanceof JettKnifeItem) && !(offHand.method_7909() instanceof JettKnifeItem)) {
                player.method_7353(class_2561.method_43470("§c需要手持逐风飞刀才能开启大招！"), true);
                return;
            }

            activateUltimate(player);
        }
    }

    private static void activateUltimate(class_1657 player) {
        class_1937 world = player.method_37908();
        UUID playerId = player.method_5667();

        // On a non-server world it returns before touching any map, so the mode never starts
        // there.
        if (!(world instanceof class_3218 serverWorld)) return;

        endUltimate(playerId);
        // endUltimate always writes a cooldown, so that entry is removed right after; the call is
        // still needed to discard any leftover knives and entries.
        ULTIMATE_COOLDOWN_END.remove(playerId);

        ULTIMATE_ACTIVE.put(playerId, true);
        ULTIMATE_KNIFE_COUNT.put(playerId, MAX_KNIVES);

        List<OrbitalKnifeEntity> knives = new ArrayList<>();
        for (int i = 0; i < MAX_KNIVES; i++) {
            // Each knife receives its index, 0 to 4, and the total, along with its owner.
            OrbitalKnifeEntity knife = new OrbitalKnifeEntity(world, player, i, MAX_KNIVES);
            world.method_8649(knife);
            knives.add(knife);
        }
        ULTIMATE_KNIFE_ENTITIES.put(playerId, knives);

        // Scatters 50 points in a ring 0.5 to 3.5 blocks from the player's feet and 0 to 2 blocks
        // up, emitting two particle kinds at each point.
        for (int i = 0; i < 50; i++) {
            double angle = Math.random() * 2 * Math.PI;
            double radius = 0.5 + Math.random() * 3.0;
            double px = player.method_23317() + Math.cos(angle) * radius;
            double pz = player.method_23321() + Math.sin(angle) * radius;
            double py = player.method_23318() + Math.random() * 2.0;

            serverWorld.method_14199(class_2398.field_11215,
                    px, py, pz, 3, 0.1, 0.1, 0.1, 0.02);
            serverWorld.method_14199(class_2398.field_22246,
                    px, py, pz, 2, 0.1, 0.1, 0.1, 0.02);
        }

        serverWorld.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14934, class_3419.field_15248, 1.5f, 0.6f);
        serverWorld.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

        player.method_7353(class_2561.method_43470("§b⚡ 逐风! §f5 把飞刀已环绕!"), true);
    }

    /**
     * Removes all entries for the player and discards any orbiting knives not already removed. It
     * sets the cooldown even when no ultimate was running.
     */
    public static void endUltimate(UUID playerId) {
        ULTIMATE_ACTIVE.remove(playerId);
        ULTIMATE_KNIFE_COUNT.remove(playerId);

        List<OrbitalKnifeEntity> knives = ULTIMATE_KNIFE_ENTITIES.remove(playerId);
        if (knives != null) {
            for (OrbitalKnifeEntity knife : knives) {
                if (knife != null && !knife.method_31481()) {
                    knife.method_31472();
                }
            }
        }

        // The long literal keeps the multiplication in long arithmetic; 15 * 1000 puts the end
        // 15,000 ms from now.
        ULTIMATE_COOLDOWN_END.put(playerId, System.currentTimeMillis() + ULTIMATE_COOLDOWN_SECONDS * 1000L);
    }

    /**
     * Acts only while the mode is active: it replaces every orbiting knife with a fresh set and
     * resets the throw count to MAX_KNIVES, leaving the cooldown untouched.
     */
    public static void refreshUltimate(class_1657 player) {
        UUID playerId = player.method_5667();

        if (!ULTIMATE_ACTIVE.getOrDefault(playerId, false)) return;

        List<OrbitalKnifeEntity> oldKnives = ULTIMATE_KNIFE_ENTITIES.remove(playerId);
        if (oldKnives != null) {
            for (OrbitalKnifeEntity knife : oldKnives) {
                if (knife != null && !knife.method_31481()) {
                    knife.method_31472();
                }
            }
        }

        ULTIMATE_KNIFE_COUNT.put(playerId, MAX_KNIVES);

        List<OrbitalKnifeEntity> newKnives = new ArrayList<>();
        for (int i = 0; i < MAX_KNIVES; i++) {
            OrbitalKnifeEntity knife = new OrbitalKnifeEntity(player.method_37908(), player, i, MAX_KNIVES);
            player.method_37908().method_8649(knife);
            newKnives.add(knife);
        }
        ULTIMATE_KNIFE_ENTITIES.put(playerId, newKnives);

        // Only the particles are limited to server worlds; the knives above are spawned on
        // whatever world the player is in.
        if (player.method_37908() instanceof class_3218 serverWorld) {
            for (int i = 0; i < 30; i++) {
                double angle = Math.random() * 2 * Math.PI;
                double radius = 0.5 + Math.random() * 2.0;
                double px = player.method_23317() + Math.cos(angle) * radius;
                double pz = player.method_23321() + Math.sin(angle) * radius;
                double py = player.method_23318() + Math.random() * 1.5;

                serverWorld.method_14199(class_2398.field_11215,
                        px, py, pz, 2, 0.1, 0.1, 0.1, 0.02);
            }
        }

        player.method_7353(class_2561.method_43470("§b⚡ 逐风重置! §f5 把飞刀已刷新!"), true);
        player.method_5783(class_3417.field_14709, 1.0f, 1.5f);
    }

    public static boolean isUltimateActive(class_1657 player) {
        // Reads the shared flag map, defaulting to false for players with no entry.
        return ULTIMATE_ACTIVE.getOrDefault(player.method_5667(), false);
    }
}
