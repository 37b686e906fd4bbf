/*
 * Builds and registers nine entity types under the the-brain-of-ze namespace, each from its entity
 * class's constructor reference, with the width and height given to class_4048.method_18385, a
 * 64-block tracking range and an update every tick. The registrations run in field order when the
 * class is initialised, which a call to register() triggers; the static fields then hold typed
 * handles to the registered types.
 */
package com.garterix.registry;

import com.garterix.TheBrainOfZe;
import com.garterix.entity.BasketballEntity;
import com.garterix.entity.BlackHoleEntity;
import com.garterix.entity.GreatSwordWaveEntity;
import com.garterix.entity.JettKnifeEntity;
import com.garterix.entity.LaserEntity;
import com.garterix.entity.OrbitalKnifeEntity;
import com.garterix.entity.PhantomSwordEntity;
import com.garterix.entity.SuckedBlockEntity;
import com.garterix.entity.ZhuoTNTEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class ModEntities {
    /**
     * Each entry follows one pattern: method_10230 stores the built type in class_7923.field_41177
     * under the-brain-of-ze:<id> and returns it, trackRangeBlocks(64) lets clients within 64
     * blocks track the entity, and trackedUpdateRate(1) sends its updates every tick. The laser's
     * box is 0.3 by 0.3.
     */
    public static final class_1299<LaserEntity> LASER = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("the-brain-of-ze", "laser"),
            FabricEntityTypeBuilder.create().entityFactory(LaserEntity::new)
                    .dimensions(class_4048.method_18385(0.3f, 0.3f))
                    .trackRangeBlocks(64).trackedUpdateRate(1)
                    .build()
    );

    /**
     * PhantomSwordEntity::new must match the factory signature the builder expects, or this line
     * does not compile; the box is 0.5 by 0.5, the same as the sucked block entry.
     */
    public static final class_1299<PhantomSwordEntity> PHANTOM_SWORD = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("the-brain-of-ze", "phantom_sword"),
            FabricEntityTypeBuilder.create().entityFactory(PhantomSwordEntity::new)
                    .dimensions(class_4048.method_18385(0.5f, 0.5f))
                    .trackRangeBlocks(64).trackedUpdateRate(1)
                    .build()
    );

    /**
     * Basketball uses the laser's 0.3 size, but each entry builds its own type, so changing one
     * size leaves the other alone.
     */
    public static final class_1299<BasketballEntity> BASKETBALL = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("the-brain-of-ze", "basketball"),
            FabricEntityTypeBuilder.create().entityFactory(BasketballEntity::new)
                    .dimensions(class_4048.method_18385(0.3f, 0.3f))
                    .trackRangeBlocks(64).trackedUpdateRate(1)
                    .build()
    );

    /**
     * At 3.0 by 3.0 this is the largest box of the nine, larger than the black hole's 2.0; a width
     * of 3.0 puts its edges 1.5 blocks either side of the entity's position.
     */
    public static final class_1299<GreatSwordWaveEntity> GREAT_SWORD_WAVE = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("the-brain-of-ze", "great_sword_wave"),
            FabricEntityTypeBuilder.create().entityFactory(GreatSwordWaveEntity::new)
                    .dimensions(class_4048.method_18385(3.0f, 3.0f))
                    .trackRangeBlocks(64).trackedUpdateRate(1)
                    .build()
    );

    // 轨道飞刀
    public static final class_1299<OrbitalKnifeEntity> ORBITAL_KNIFE = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("the-brain-of-ze", "orbital_knife"),
            FabricEntityTypeBuilder.create().entityFactory(OrbitalKnifeEntity::new)
                    .dimensions(class_4048.method_18385(0.2f, 0.2f))
                    .trackRangeBlocks(64).trackedUpdateRate(1)
                    .build()
    );

    /**
     * The id string, not the field name, forms the registry key, so renaming ZHUO_TNT keeps
     * the-brain-of-ze:zhuo_tnt; its box is 0.8 by 0.8.
     */
    public static final class_1299<ZhuoTNTEntity> ZHUO_TNT = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("the-brain-of-ze", "zhuo_tnt"),
            FabricEntityTypeBuilder.create().entityFactory(ZhuoTNTEntity::new)
                    .dimensions(class_4048.method_18385(0.8f, 0.8f))
                    .trackRangeBlocks(64).trackedUpdateRate(1)
                    .build()
    );

    // Jett风刀
    public static final class_1299<JettKnifeEntity> JETT_KNIFE = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("the-brain-of-ze", "jett_knife"),
            FabricEntityTypeBuilder.create().entityFactory(JettKnifeEntity::new)
                    .dimensions(class_4048.method_18385(0.2f, 0.2f))
                    .trackRangeBlocks(64).trackedUpdateRate(1)
                    .build()
    );

    // 黑洞
    public static final class_1299<BlackHoleEntity> BLACK_HOLE = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("the-brain-of-ze", "black_hole"),
            FabricEntityTypeBuilder.create().entityFactory(BlackHoleEntity::new)
                    .dimensions(class_4048.method_18385(2.0f, 2.0f))
                    .trackRangeBlocks(64).trackedUpdateRate(1)
                    .build()
    );

    // 被吸取的方块实体
    public static final class_1299<SuckedBlockEntity> SUCKED_BLOCK = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("the-brain-of-ze", "sucked_block"),
            FabricEntityTypeBuilder.create().entityFactory(SuckedBlockEntity::new)
                    .dimensions(class_4048.method_18385(0.5f, 0.5f))
                    .trackRangeBlocks(64).trackedUpdateRate(1)
                    .build()
    );

    /**
     * Only logs, but calling it initialises the class and thus runs all nine registrations above,
     * once, in declaration order; later calls just log again.
     */
    public static void register() {
        TheBrainOfZe.LOGGER.info("Registering entities for the-brain-of-ze");
    }
}
