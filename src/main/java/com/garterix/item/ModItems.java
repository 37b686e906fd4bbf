/*
 * Creates the mod's items as static fields and registers each one through registerItem.
 * registerModItems then attaches a listener that lists them in one item group. Registration
 * happens during class initialization, which Java completes before the body of registerModItems
 * runs. Calling that method is therefore what triggers every registration, and it must happen
 * before anything reads the fields.
 */
package com.garterix.item;

import com.garterix.TheBrainOfZe;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4174;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class ModItems {
	
	// 创建各种模组物品
	public static final class_1792 ZES_BRAIN = registerItem("kais_brain",
				new ZeBrainItem(new FabricItemSettings().maxDamage(256)));	
	// 泡泡翅膀
	public static final class_1792 JIAHAO_BUBBLE_WINGS = registerItem("mingyu_bubble_wings",
			new JiahaoBubbleWingsItem(ModToolMaterials.JIAHAO_BUBBLE_WINGS, 14, -2.4F,
					new FabricItemSettings().maxDamage(1568)));
	// 糖果
	public static final class_1792 JIAHAO_CANDY = registerItem("mingyu_candy",
			new JiahaoCandyItem(new FabricItemSettings()
					.food(new class_4174.class_4175()
							.method_19238(4)
							.method_19237(0.5f)
							.method_19240()
							.method_19242())
					.maxCount(64)));
	// 剑
	public static final class_1792 JIA_HAO_SWORD = registerItem("ming_yu_sword",
			new JiaHaoSwordItem(new FabricItemSettings().maxDamage(2278)));
	// 篮球
	public static final class_1792 JIAHAO_BASKETBALL = registerItem("mingyu_basketball",
			new JiahaoBasketballItem(new FabricItemSettings().maxCount(64)));
	
	// 傲世神剑
	public static final class_1792 GARTERIX_SWORD = registerItem("kai_sword",
			new GarterixSwordItem(ModToolMaterials.GARTERIX_SWORD, 18, -2.4F,
					new FabricItemSettings().maxDamage(2800)));
	
	// 捷特之刀
	public static final class_1792 JETT_KNIFE = registerItem("jett_knife",
			new JettKnifeItem(new FabricItemSettings().maxCount(64)));
	
	// TNT
	public static final class_1792 ZHUO_TNT = registerItem("lin_tnt",
			new ZhuoTNTItem(new FabricItemSettings().maxCount(16)));
	
	// 油
	public static final class_1792 ZHUO_OIL = registerItem("lin_oil",
			new ZhuoOilItem(new FabricItemSettings().maxCount(64)));
	
	// 黑洞
	public static final class_1792 BLACK_HOLE = registerItem("black_hole",
			new BlackHoleItem(new FabricItemSettings().maxCount(16)));
    
	// 注册物品
	private static class_1792 registerItem(String name, class_1792 item) {
		// Registers the item under the-brain-of-kai:<name> and returns that same item, so each
		// field holds the registered instance. The path strings differ from the field names, so
		// look items up by path.
		return class_2378.method_10230(class_7923.field_41178, new class_2960("the-brain-of-kai", name), item);
	}
	
	/**
	 * 将所有物品添加到物品栏
	 */
	public static void registerModItems() {
		TheBrainOfZe.LOGGER.info("Registering items for the-brain-of-kai");
		
		// 将物品添加到物品组
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).register(entries -> {
			// Each method_45421 call appends one item; a new item field also needs a line here to
			// appear in this group.
			entries.method_45421(ZES_BRAIN);
			entries.method_45421(JIAHAO_BUBBLE_WINGS);
			entries.method_45421(JIAHAO_CANDY);
			entries.method_45421(JIA_HAO_SWORD);
			entries.method_45421(JIAHAO_BASKETBALL);
			entries.method_45421(GARTERIX_SWORD);
			entries.method_45421(JETT_KNIFE);
			// Oil is added before TNT, the reverse of their declaration order, so the group
			// follows this list rather than the fields.
			entries.method_45421(ZHUO_OIL);
			entries.method_45421(ZHUO_TNT);
			entries.method_45421(BLACK_HOLE);
		});
	}
}
