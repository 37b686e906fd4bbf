/*
 * Checks what the mod registers at start: ten items, six enchantments, nine entity types and the
 * order of its entries in the combat item group. It then checks the rules each enchantment
 * reports. Touching Host boots the server, which runs the mod's entrypoints before any registry is
 * read.
 */
package com.garterix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garterix.registry.ModEnchantments;
import java.util.List;
import java.util.stream.StreamSupport;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class ModStartTest {
    /**
     * Item paths in the exact order expected in the combat group.
     */
    private static final List<String> ITEMS = List.of("kais_brain", "mingyu_bubble_wings", "mingyu_candy", "ming_yu_sword",
            "mingyu_basketball", "kai_sword", "jett_knife", "lin_oil", "lin_tnt", "black_hole");

    @Test
    void mainEntrypointRegistersEverythingAndFillsTheCombatGroupInOrder() {
        // Forces Host to load, which starts the server and runs registration.
        Host.SERVER.hashCode();
        for (String id : ITEMS) {
            // An unknown id falls back to the default item, so any other item means the id is
            // registered.
            assertTrue(class_7923.field_41178.method_10223(new class_2960("the-brain-of-kai", id)) != class_1802.field_8162, id);
        }
        for (String id : List.of("volley", "echo", "divine_punishment", "backstab", "death_pulse", "thousand_swords")) {
            // Enchantments are under the the-brain-of-ze namespace, while the items are under
            // the-brain-of-kai.
            assertTrue(class_7923.field_41176.method_10223(new class_2960("the-brain-of-ze", id)) != null, id);
        }
        long types = StreamSupport.stream(class_7923.field_41177.spliterator(), false)
                .filter(t -> class_7923.field_41177.method_10221(t).toString().startsWith("the-brain-of-ze:")).count();
        assertEquals(9, types);

        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        // Firing the combat group's modify event into an empty entries list shows exactly what the
        // mod adds, and in what order.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).invoker().modifyEntries(entries);
        assertEquals(ITEMS, entries.getDisplayStacks().stream().map(s -> class_7923.field_41178.method_10221(s.method_7909()).method_12832()).toList());
    }

    @Test
    void enchantmentRulesAnswerAsWritten() {
        class_1799 sword = new class_1799(class_1802.field_8371);
        class_1799 bow = new class_1799(class_1802.field_8102);
        class_1799 trident = new class_1799(class_1802.field_8547);
        assertTrue(ModEnchantments.ECHO.method_8192(sword));
        assertFalse(ModEnchantments.ECHO.method_8192(bow));
        assertTrue(ModEnchantments.VOLLEY.method_8192(bow));
        assertTrue(ModEnchantments.DEATH_PULSE.method_8192(bow));
        // Death Pulse accepts a vanilla bow but not the mod's bow item.
        assertFalse(ModEnchantments.DEATH_PULSE.method_8192(new class_1799(com.garterix.item.ModItems.ZES_BRAIN)));
        assertTrue(ModEnchantments.DIVINE_PUNISHMENT.method_8192(trident));
        assertFalse(ModEnchantments.BACKSTAB.method_8192(trident));
        assertEquals(3, ModEnchantments.DIVINE_PUNISHMENT.method_8183());
        assertEquals(1, ModEnchantments.DEATH_PULSE.method_8183());
        // Power range: 35 is the minimum at level 1 and 75 the maximum at level 2.
        assertEquals(35, ModEnchantments.THOUSAND_SWORDS.method_8182(1));
        assertEquals(75, ModEnchantments.THOUSAND_SWORDS.method_20742(2));
        // The boolean flag is true for Death Pulse and false for Backstab.
        assertTrue(ModEnchantments.DEATH_PULSE.method_8193());
        assertFalse(ModEnchantments.BACKSTAB.method_8193());
    }
}
