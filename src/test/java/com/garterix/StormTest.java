/*
 * Drives the storm feature through weather changes, ticks and the storm command. It reads the
 * results from each player's action bar, the packets sent to them, the command feedback and the
 * entities in Host.WORLD. A storm shows itself with STARTED in the action bar and its end with
 * ENDED, so those checks stand for the feature's state. method_27910 with (0, 6000, true, true)
 * brings the thunder the storm rolls on, and with (6000, 0, false, false) it clears the sky.
 * Forced durations in seconds are checked at 20 ticks per second.
 */
package com.garterix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;
import net.minecraft.class_1297;
import net.minecraft.class_1538;
import net.minecraft.class_1548;
import net.minecraft.class_1677;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StormTest {
    private static final String STARTED = "遭遇烈暴天";
    private static final String ENDED = "§6☀ 烈暴天已平息，请放心出门！";

    @BeforeEach
    @AfterEach
    void clearSkies() {
        Host.WORLD.method_27910(0, 0, false, false);
        Host.clear();
    }

    /**
     * Looks for STARTED inside any action bar message, whereas the ENDED checks below need the
     * exact message.
     */
    private static boolean inStorm(class_3222 p) { return p.actionBar.stream().anyMatch(m -> m.contains(STARTED)); }

    private static List<class_1297> entities(Class<?> type) {
        return StreamSupport.stream(Host.WORLD.method_27909().spliterator(), false).filter(type::isInstance).toList();
    }

    @Test
    void thunderstormRollsOncePerPlayerAndClearSkiesEndTheStorm() throws Exception {
        List<class_3222> players = new ArrayList<>();
        // Players stand 200 blocks apart along x, from 0 to 19800.
        for (int i = 0; i < 100; i++) players.add(Host.player(i * 200, 0));
        Host.WORLD.method_27910(0, 6000, true, true);
        Host.tick(1);
        List<class_3222> struck = players.stream().filter(StormTest::inStorm).toList();
        // At a 15% chance the expected count is 15 of 100. The bounds of 1 to 49 leave room for
        // chance, so the test does not fail at random.
        assertTrue(!struck.isEmpty() && struck.size() < 50, "15% of 100 players: " + struck.size());
        // The first struck player must also have received a title reading exactly §c§l烈暴天, plus at
        // least one packet each of class_5903 and class_5905.
        class_3222 p = struck.get(0);
        assertTrue(p.field_13987.sent.stream().anyMatch(s -> s instanceof class_5904 t && t.text().getString().equals("§c§l烈暴天")));
        assertTrue(p.field_13987.sent.stream().anyMatch(s -> s instanceof class_5903));
        assertTrue(p.field_13987.sent.stream().anyMatch(s -> s instanceof class_5905));
        Host.waitThenTick(50);
        // After Host.waitThenTick(50), at least one class_1538 entity must stand between 10 and 60
        // blocks from that player.
        assertTrue(entities(class_1538.class).stream().anyMatch(l -> l.method_5739(p) >= 10 && l.method_5739(p) <= 60));

        Host.tick(5);
        // Five more ticks with the storm still on leave the count unchanged, so a player who
        // missed the first roll is not rolled again on every tick.
        assertEquals(struck.size(), players.stream().filter(StormTest::inStorm).count(), "each player rolls once");

        Host.WORLD.method_27910(6000, 0, false, false);
        Host.tick(1);
        // Clearing the weather and ticking once puts ENDED on every struck player's action bar.
        assertTrue(struck.stream().allMatch(s -> s.actionBar.contains(ENDED)));
    }

    @Test
    void stormBringsChargedCreepersAndFireballsFromTheSky() throws Exception {
        Host.WORLD.method_27910(0, 6000, true, true);
        Host.tick(1);
        // These are wall-clock limits. Ten forced storms, for players 200 blocks apart at z 1000,
        // must start within 0.5 s, and the next 50 ticks must run within 0.8 s.
        long start = System.nanoTime();
        for (int i = 0; i < 10; i++) {
            class_3222 p = Host.player(i * 200, 1000);
            // The source's third argument is 2 here. The command test shows that a source built
            // with 0 is refused.
            Host.SERVER.method_3734().method_9235().execute("storm force", new class_2168(Host.SERVER, p, 2));
        }
        assertTrue(System.nanoTime() - start < 500_000_000L, "ten storms start without holding the server up");
        start = System.nanoTime();
        Host.tick(50);
        assertTrue(System.nanoTime() - start < 800_000_000L, "falling creepers do not hold the server up");
        List<class_1297> creepers = entities(class_1548.class);
        assertTrue(!creepers.isEmpty());
        // Every class_1548 entity must save powered as true, and at least one class_1677 must be
        // moving down, with a negative y velocity.
        assertTrue(creepers.stream().allMatch(c -> c.method_5647(new class_2487()).method_10577("powered")));
        assertTrue(entities(class_1677.class).stream().anyMatch(f -> f.method_18798().field_1351 < 0));
    }

    @Test
    void stormCommandForcesAndStopsWithFeedback() throws Exception {
        Host.WORLD.method_27910(0, 6000, true, true);
        class_3222 op = Host.player(0, 0);
        class_3222 other = Host.player(500, 0);
        Host.tick(1);
        class_2168 source = new class_2168(Host.SERVER, op, 2);
        var dispatcher = Host.SERVER.method_3734().method_9235();

        dispatcher.execute("storm force", source);
        // The forms are tried in order: no arguments, a player name, seconds, seconds then a name,
        // and stop with a name. The feedback shows 60 seconds when no number is given.
        dispatcher.execute("storm force " + other.method_5477().getString(), source);
        dispatcher.execute("storm force 5", source);
        dispatcher.execute("storm force 30 " + other.method_5477().getString(), source);
        dispatcher.execute("storm stop " + other.method_5477().getString(), source);
        assertEquals(List.of("§c⚡ 已强制触发烈暴天（60秒）！", "§c⚡ 已为 " + other.method_5477().getString() + " 强制触发烈暴天（60秒）！",
                "§c⚡ 已强制触发烈暴天（5秒）！", "§c⚡ 已为 " + other.method_5477().getString() + " 强制触发烈暴天（30秒）！",
                "§6☀ 已为 " + other.method_5477().getString() + " 强制结束烈暴天！"), source.feedback);
        // Stopping other ends their storm at once, with ENDED on their action bar.
        assertTrue(other.actionBar.contains(ENDED));

        // 5 seconds are 100 ticks. After 70 ticks, 30 are still to go; 70 + 50 = 120 is past the
        // end.
        Host.tick(70);
        assertTrue(!op.actionBar.contains(ENDED), "5 seconds not yet out");
        Host.tick(50);
        assertTrue(op.actionBar.contains(ENDED), "the forced 5 seconds ran out");

        dispatcher.execute("storm stop", source);
        assertEquals("§6☀ 已强制结束烈暴天！", source.feedback.get(source.feedback.size() - 1));

        // 4 and 601 fall outside 5 to 600, so the integer argument refuses them with its range
        // message. The dispatcher prefers that message over an Expected error from another branch.
        // The last check uses a source built with 0 instead of 2, and that source is refused.
        assertTrue(assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("storm force 4", source)).getMessage().contains("less than 5"));
        assertTrue(assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("storm force 601", source)).getMessage().contains("more than 600"));
        assertTrue(assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("storm stop Nobody", source)).getMessage().contains("No player"));
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("storm force", new class_2168(Host.SERVER, op, 0)));

        // Under clear weather, other's action bar is emptied after the force so that only a fresh
        // ENDED counts. None appears within 70 ticks, and one appears by 120, past the forced 100.
        Host.WORLD.method_27910(6000, 0, false, false);
        dispatcher.execute("storm force 5 " + other.method_5477().getString(), source);
        other.actionBar.clear();
        Host.tick(70);
        assertFalse(other.actionBar.contains(ENDED), "a forced storm outlasts clear skies");
        Host.tick(50);
        assertTrue(other.actionBar.contains(ENDED), "and ends when its 5 seconds run out");
    }
}
