// Stand-in for Minecraft's FlyingItemEntityRenderer (class_953): draws the entity's stack.
package net.minecraft;

public class class_953<T extends class_1297 & class_3856> extends class_897<T> {
    private final class_918 itemRenderer;

    public class_953(class_5617.class_5618 context) {
        super(context);
        this.itemRenderer = context.method_32168();
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_1799 stack = entity.method_7495();
        // Passes the matrices on untouched, without the scaling and camera-facing rotation the
        // real renderer applies.
        itemRenderer.method_23179(stack, class_811.field_4318, false, matrices, vertexConsumers, light, class_4608.field_21444,
                itemRenderer.method_4019(stack, entity.method_37908(), null, 0));
    }

    @Override
    public class_2960 method_3931(T entity) { return new class_2960("minecraft", "textures/atlas/blocks.png"); }
}
