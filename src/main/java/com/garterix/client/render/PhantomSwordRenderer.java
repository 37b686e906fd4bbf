/*
 * Draws a phantom sword entity as the item stack it carries, using the item renderer from the
 * construction context. Each frame the stack is moved to the entity's middle, turned to its yaw,
 * rotated 90 degrees and shrunk, and then the matrix state is restored.
 */
package com.garterix.client.render;

import com.garterix.entity.PhantomSwordEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_897;
import net.minecraft.class_918;

@Environment(EnvType.CLIENT)
public class PhantomSwordRenderer extends class_897<PhantomSwordEntity> {

    /**
     * Taken once from the construction context and reused on every frame.
     */
    private final class_918 itemRenderer;

    public PhantomSwordRenderer(class_5617.class_5618 context) {
        super(context);
        this.itemRenderer = context.method_32168();
    }

    @Override
    public void method_3936(PhantomSwordEntity entity, float yaw, float tickDelta, class_4587 matrices,
            class_4597 vertexConsumers, int light) {
        class_1799 swordStack = entity.getSwordStack();
        // An empty stack returns before the push, so nothing is drawn and no pop is owed.
        if (swordStack.method_7960())
            return;

        // This push pairs with the pop at the end so the transforms below do not carry over to
        // later draws. The first transform raises the stack by half the entity height plus 0.1;
        // for a height of 0.5 that is 0.25 + 0.1 = 0.35.
        matrices.method_22903();

        // 上移到实体中心略高处
        matrices.method_22904(0, entity.method_17682() / 2.0f + 0.1, 0);

        // 按实体朝向旋转
        matrices.method_22907(class_7833.field_40716.rotationDegrees(entity.method_36454()));
        // 绕X轴旋转90度
        matrices.method_22907(class_7833.field_40714.rotationDegrees(90.0f));

        // 略微缩小物品
        matrices.method_22905(0.9f, 0.9f, 0.9f);

        // The stack is drawn with the light value passed in and the model resolved for it in the
        // entity's world with seed 0.
        itemRenderer.method_23179(swordStack, class_811.field_4318, false, matrices, vertexConsumers, light,
                class_4608.field_21444, itemRenderer.method_4019(swordStack, entity.method_37908(), null, 0));

        // Restores the matrix state saved by the push above.
        matrices.method_22909();
    }

    @Override
    public class_2960 method_3931(PhantomSwordEntity entity) {
        // Builds a new identifier for the entity texture on each call.
        return new class_2960("the-brain-of-ze", "textures/entity/phantom_sword.png");
    }
}
