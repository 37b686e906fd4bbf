// Stand-in for Minecraft's Window (class_1041): a scaled size.
package net.minecraft;

public class class_1041 {
    private final int width;
    private final int height;

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_4486() { return width; }
    public int method_4502() { return height; }
}
