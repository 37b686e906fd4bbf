// Stand-in for Minecraft's Block (class_2248) with AbstractBlock's getHardness: one state per block.
package net.minecraft;

public class class_2248 {
    private final float hardness;
    private final boolean solid;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(float hardness, boolean solid) {
        this.hardness = hardness;
        this.solid = solid;
    }

    public class_2680 method_9564() { return defaultState; }
    public float method_36555() { return hardness; }
    boolean isSolid() { return solid; }
}
