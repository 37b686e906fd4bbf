// Stand-in for Minecraft's TextRenderer (class_327): 6 pixels a character, formatting codes taking none.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) {
        String shown = text.replaceAll("§.", "");
        return 6 * shown.codePointCount(0, shown.length());
    }
}
