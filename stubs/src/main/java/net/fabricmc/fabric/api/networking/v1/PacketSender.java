// Stand-in for Fabric API's PacketSender.
package net.fabricmc.fabric.api.networking.v1;

/**
 * Unlike Fabric API's PacketSender, this declares no send methods.
 */
public interface PacketSender {
}
