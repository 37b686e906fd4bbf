/*
 * Renderer for the great sword wave entity. It adds nothing to the base entity renderer's drawing
 * and only names a texture under the mod's namespace.
 */
package com.garterix.client.render;

import com.garterix.entity.GreatSwordWaveEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

@Environment(EnvType.CLIENT)
public class GreatSwordWaveRenderer extends class_897<GreatSwordWaveEntity> {

    public GreatSwordWaveRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(GreatSwordWaveEntity entity, float yaw, float tickDelta, class_4587 matrices,
            class_4597 vertexConsumers, int light) {
        // Delegates entirely to the base renderer, so no geometry of its own is drawn here.
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    public class_2960 method_3931(GreatSwordWaveEntity entity) {
        // A new identifier is built on each call, pointing at the png under the mod's entity
        // textures.
        return new class_2960("the-brain-of-ze", "textures/entity/great_sword_wave.png");
    }
}
