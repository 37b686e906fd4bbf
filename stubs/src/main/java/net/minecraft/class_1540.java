// Stand-in for Minecraft's FallingBlockEntity (class_1540): holds a block state.
package net.minecraft;

public class class_1540 extends class_1297 {
    private class_2680 block = class_2246.field_10340.method_9564();

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) {
        super(type, world);
    }

    public class_2680 method_6962() { return block; }

    @Override
    protected void method_5693() { }

    @Override
    protected void method_5749(class_2487 nbt) {
        class_2248 read = class_7923.field_41175.method_10223(class_2960.method_12829(nbt.method_10558("BlockState")));
        if (read != null) block = read.method_9564();
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Saves just the block id string, while Minecraft saves the whole state compound.
        nbt.method_10582("BlockState", class_7923.field_41175.method_10221(method_6962().method_26204()).toString());
    }
}
