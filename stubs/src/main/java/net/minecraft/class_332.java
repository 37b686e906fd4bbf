// Stand-in for Minecraft's DrawContext (class_332): keeps the text drawn, with position and colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<Drawn> texts = new ArrayList<>();

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Drawn(text, x, y, color));
        return x + renderer.method_1727(text);
    }

    public record Drawn(String text, int x, int y, int color) { }
}
