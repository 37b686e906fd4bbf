// Stand-in for Minecraft's FoodComponent (class_4174) and its Builder (class_4175).
package net.minecraft;

public class class_4174 {
    public final int hunger;
    public final float saturationModifier;
    public final boolean alwaysEdible;

    private class_4174(int hunger, float saturationModifier, boolean alwaysEdible) {
        this.hunger = hunger;
        this.saturationModifier = saturationModifier;
        this.alwaysEdible = alwaysEdible;
    }

    public static class class_4175 {
        private int hunger;
        private float saturationModifier;
        private boolean alwaysEdible;

        public class_4175 method_19238(int hunger) { this.hunger = hunger; return this; }
        public class_4175 method_19237(float modifier) { this.saturationModifier = modifier; return this; }
        public class_4175 method_19240() { this.alwaysEdible = true; return this; }
        public class_4174 method_19242() { return new class_4174(hunger, saturationModifier, alwaysEdible); }
    }
}
