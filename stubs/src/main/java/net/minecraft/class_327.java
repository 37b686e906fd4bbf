// Stand-in for Minecraft's TextRenderer (class_327): 6 pixels a character, formatting codes taking none.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) {
        return 6 * text.replaceAll("§.", "").codePointCount(0, text.replaceAll("§.", "").length());
    }
}
