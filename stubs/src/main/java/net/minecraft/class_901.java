// Stand-in for Minecraft's FallingBlockEntityRenderer (class_901): draws the entity's block state.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_901 extends class_897<class_1540> {
    public final List<class_2680> drawn = new ArrayList<>();

    public class_901(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(class_1540 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Only adds the block state to drawn, while the real renderer draws the block's model.
        drawn.add(entity.method_6962());
    }

    @Override
    public class_2960 method_3931(class_1540 entity) { return new class_2960("minecraft", "textures/atlas/blocks.png"); }
}
