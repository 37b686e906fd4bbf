// Stand-in for Minecraft's ItemRenderer (class_918): keeps the stacks it drew.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_918 {
    public final List<class_1799> drawn = new CopyOnWriteArrayList<>();

    public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers,
            int light, int overlay, class_1087 model) {
        // Only records the stack, while the real renderer draws it.
        drawn.add(stack);
    }

    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        return new class_1087() { };
    }
}
