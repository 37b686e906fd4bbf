/*
 * Sets up the mod's shared side at load. It registers items, enchantments and entities, then
 * connects the packets that clients send for the thousand-swords and Jett ultimate abilities to
 * their handlers. After that it registers the sword, storm and oil-drop handlers and the storm
 * command. The client initializer reuses the packet identifiers declared here, so both sides agree
 * on them.
 */
package com.garterix;

import com.garterix.command.StormCommand;
import com.garterix.event.StormWeatherHandler;
import com.garterix.event.ThousandSwordsHandler;
import com.garterix.event.GarterixSwordHandler;
import com.garterix.event.ZhuoOilDropHandler;
import com.garterix.item.JettKnifeItem;
import com.garterix.item.ModItems;
import com.garterix.registry.ModEnchantments;
import com.garterix.registry.ModEntities;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TheBrainOfZe implements ModInitializer {
	public static final String MOD_ID = "the-brain-of-ze";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Each identifier pairs the mod id with a path, and a packet is routed by it. The client sends
	 * and receives under these same constants.
	 */
	public static final class_2960 THOUSAND_SWORDS_PACKET_ID = new class_2960(MOD_ID, "thousand_swords");
	public static final class_2960 THOUSAND_SWORDS_TITLE_PACKET_ID = new class_2960(MOD_ID, "thousand_swords_title");
	public static final class_2960 JETT_ULTIMATE_PACKET_ID = new class_2960(MOD_ID, "jett_ultimate");

	@Override
	public void onInitialize() {
		LOGGER.info("Hello Fabric world!");
		ModItems.registerModItems();
		ModEnchantments.register();
		ModEntities.register();

		// 注册千剑术服务端接收器
		ServerPlayNetworking.registerGlobalReceiver(THOUSAND_SWORDS_PACKET_ID, (server, player, handler, buf, responseSender) -> {
			// The boolean is read here, before the hand-off to the server thread, because the
			// buffer is only valid inside this callback.
			boolean pressed = buf.readBoolean();
			server.execute(() -> {
				// True means the key is held: the first true starts charging and later ones step
				// it. False ends the charge.
				if (pressed) {
					if (!ThousandSwordsHandler.isCharging(player)) {
						ThousandSwordsHandler.startCharging(player);
					} else {
						// 长按：持续生成剑
						ThousandSwordsHandler.tick(player);
					}
				} else {
					ThousandSwordsHandler.stopCharging(player);
				}
			});
		});

		// 注册Jett终极技能服务端接收器
		ServerPlayNetworking.registerGlobalReceiver(JETT_ULTIMATE_PACKET_ID, (server, player, handler, buf, responseSender) -> {
			// The packet's payload is not read, so each arrival toggles the ultimate. The client
			// sends one only on a fresh key press.
			server.execute(() -> JettKnifeItem.toggleUltimate(player));
		});

		// 注册剑灵计时逻辑
		GarterixSwordHandler.register();

		StormWeatherHandler.register();

		// Commands are added through this callback, which supplies the dispatcher at the point the
		// command tree is built.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			StormCommand.register(dispatcher);
		});

		// 注册油滴事件与冷却逻辑
		ZhuoOilDropHandler.register();

		LOGGER.info("The Brain of Ze 模组初始化完成！");
	}
}
