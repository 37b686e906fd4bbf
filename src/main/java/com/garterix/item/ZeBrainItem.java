/*
 * Defines a class_1753 subclass that, when not on cooldown, fires a class_1667 at once on the
 * server. The arrow's damage and extras scale from three enchantment levels, and each shot spends
 * 1 durability and sets a 6-tick cooldown. Its method_7873 override adds healing, knockback, an
 * effect, a sound and particles when a player attacker hits on the server, then defers to the
 * parent.
 */
package com.garterix.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1667;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3417;

/**
 * 自定义弓 - 士为知己者死
 */
public class ZeBrainItem extends class_1753 {
	public ZeBrainItem(class_1792.class_1793 settings) {
		super(settings);
	}
	
	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 itemStack = user.method_5998(hand);
		
		// 检查玩家是否在冷却中
		if (user.method_7357().method_7904(this)) {
			// The early return skips the arrow, durability and cooldown entirely.
			return class_1271.method_22431(itemStack);
		}
		
		// 服务端逻辑
		if (!world.field_9236) {
			// 创建箭实体
			class_1667 arrow = new class_1667(world, user);
			arrow.method_24919(user, user.method_36455(), user.method_36454(), 0.0F, 3.0F, 1.0F);
			// 设置箭为暴击状态
			arrow.method_7439(true);
			
			// 获取弓的力量、火焰附加和冲击附魔等级
			int power = class_1890.method_8225(class_1893.field_9103, itemStack);
			int flame = class_1890.method_8225(class_1893.field_9126, itemStack);
			int punch = class_1890.method_8225(class_1893.field_9116, itemStack);
			
			// 设置基础伤害 - 提高基础伤害
			float baseDamage = 5.0f + power * 1.5f;
			// Damage grows by 1.5 per power level: level 0 gives 5.0, and level 3 gives 5 + 4.5 =
			// 9.5.
			arrow.method_7438(baseDamage);
			
			// 应用火焰附魔
			if (flame > 0) {
				// Any flame level above zero passes the same 100, so higher levels add nothing.
				arrow.method_5639(100);
			}
			
			// 应用冲击附魔
			if (punch > 0) {
				// The punch level is passed through as is, so level 2 sets 2.
				arrow.method_7449(punch);
			}
			
			// 将箭添加到世界中
			world.method_8649(arrow);
			
			// 播放射击声音
			user.method_5783(class_3417.field_14600, 1.0F, 1.0F);
			
			// 添加粒子效果
			if (world instanceof class_3218) {
				((class_3218) world).method_14199(
					class_2398.field_11240,
					user.method_23317() + user.method_5720().field_1352 * 1.5,
					user.method_23320() + user.method_5720().field_1351 * 1.5,
					user.method_23321() + user.method_5720().field_1350 * 1.5,
					10,
					0.2, 0.2, 0.2,
					0.05
				);
			}
			
			// 消耗耐久
			itemStack.method_7956(1, user, (p) -> p.method_20236(hand));
			
			// 添加冷却时间 - 6 ticks
			user.method_7357().method_7906(this, 6);
		}
		
		// 在客户端和服务端都返回成功
		return class_1271.method_22427(itemStack);
	}
	
	@Override
	public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
		// 如果是玩家攻击
		if (!target.method_37908().field_9236 && attacker instanceof class_1657) {
			// Reached only on the server with a class_1657 attacker; every other case goes
			// straight to the parent call at the end.
			class_1657 player = (class_1657) attacker;
			
			player.method_6025(2.0F); // 攻击恢复2点生命值
			
			// 应用击退效果
			target.method_5762(0, 0.4, 0);
			// The upward nudge of 0.4 is added before method_6005, whose x and z direction is the
			// attacker's position minus the target's.
			target.method_6005(1.5F, attacker.method_23317() - target.method_23317(), attacker.method_23321() - target.method_23321());
			
			// 应用状态效果
			target.method_6092(new class_1293(class_1294.field_5912, 100, 0));
			
			// 播放命中声音
			target.method_5783(class_3417.field_14750, 1.0F, 1.2F);
			
			// 添加粒子效果
			if (target.method_37908() instanceof class_3218) {
				((class_3218) target.method_37908()).method_14199(
					class_2398.field_22246,
					target.method_23317(),
					target.method_23318() + 1.0,
					target.method_23321(),
					10,
					0.3, 0.5, 0.3,
					0.05
				);
			}
			
			// 额外消耗耐久
			stack.method_7956(1, player, (p) -> p.method_20236(class_1268.field_5808));
		}
		
		// The parent runs for every hit, including after the extra effects above.
		return super.method_7873(stack, target, attacker);
	}
    
    @Override
    public class_1839 method_7853(class_1799 stack) {
        // Constant field_8952 for every stack.
        return class_1839.field_8952;
    }
    
    @Override
    public int method_7837() {
        // Returns 15 regardless of stack.
        return 15;
    }
}
