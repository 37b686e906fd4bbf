// Stand-in for Minecraft's Packet (class_2596).
package net.minecraft;

public interface class_2596 {
}
