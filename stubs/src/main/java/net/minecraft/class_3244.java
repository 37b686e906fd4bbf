// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): keeps the packets sent to the player.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3244 {
    public final List<class_2596> sent = new CopyOnWriteArrayList<>();

    public void method_14364(class_2596 packet) {
        sent.add(packet);
        if (class_3222.console != null) class_3222.console.accept("[packet] " + packet);
    }
}
