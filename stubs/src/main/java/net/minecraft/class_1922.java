// Stand-in for Minecraft's BlockView (class_1922); World declares its members.
package net.minecraft;

public interface class_1922 {
}
