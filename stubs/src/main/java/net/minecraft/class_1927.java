// Stand-in for Minecraft's Explosion (class_1927): what createExplosion returns.
package net.minecraft;

public class class_1927 {
}
