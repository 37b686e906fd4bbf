// Stand-in for Minecraft's PlayerManager (class_3324): the players on the server.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3324 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14566(String name) {
        return players.stream().filter(p -> p.method_5477().getString().equals(name)).findFirst().orElse(null);
    }

    /** A player joins: listed and spawned into its world. */
    public void onPlayerConnect(class_3222 player) {
        players.add(player);
        player.method_37908().method_8649(player);
    }

    public void remove(class_3222 player) {
        players.remove(player);
        player.method_31472();
    }
}
