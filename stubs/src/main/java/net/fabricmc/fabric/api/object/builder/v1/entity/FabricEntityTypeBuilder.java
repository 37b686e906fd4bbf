// Stand-in for Fabric API's FabricEntityTypeBuilder: an entity type from a factory and dimensions.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_4048;

public class FabricEntityTypeBuilder<T extends class_1297> {
    private class_1299.class_4049<T> factory;
    private class_4048 dimensions = class_4048.method_18385(0.6F, 1.8F);

    // Raw, so that javac takes an overloaded constructor reference (LaserEntity::new) in entityFactory;
    // the descriptor is the same as the generic one's.
    @SuppressWarnings("rawtypes")
    public static FabricEntityTypeBuilder create() {
        return new FabricEntityTypeBuilder<>();
    }

    @SuppressWarnings("unchecked")
    public <N extends T> FabricEntityTypeBuilder<N> entityFactory(class_1299.class_4049<N> factory) {
        FabricEntityTypeBuilder<N> self = (FabricEntityTypeBuilder<N>) this;
        self.factory = factory;
        return self;
    }

    public FabricEntityTypeBuilder<T> dimensions(class_4048 dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    /**
     * Ignored here; Fabric API keeps tracking range and rate on the type.
     */
    public FabricEntityTypeBuilder<T> trackRangeBlocks(int range) { return this; }

    public FabricEntityTypeBuilder<T> trackedUpdateRate(int rate) { return this; }

    public class_1299<T> build() { return new class_1299<>(factory, dimensions); }
}
