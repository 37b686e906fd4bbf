/*
 * Defines a sword item whose method_7836 override, when method_7904 does not report a cooldown,
 * runs a server-side burst. On the server it spawns a GreatSwordWaveEntity carrying 30 damage,
 * plays two sounds, scatters particles in a ring around the user, spends 5 durability and then
 * starts a COOLDOWN_TICKS cooldown. The cooldown check comes first, so a call during cooldown
 * returns method_22431 with no side effects. The other overrides fix the display name, append
 * hardcoded tooltip lines that restate the damage and cooldown, and return constant values.
 */
package com.garterix.item;

import com.garterix.entity.GreatSwordWaveEntity;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class GarterixSwordItem extends class_1829 {
    // 冷却时间（ticks）- 1秒 = 20ticks
    private static final int COOLDOWN_TICKS = 20;
    
    /**
     * Forwards all four arguments unchanged; ModItems passes ModToolMaterials.GARTERIX_SWORD, 18,
     * -2.4F and settings with 2800 max damage.
     */
    public GarterixSwordItem(class_1832 toolMaterial, int attackDamage, float attackSpeed, class_1792.class_1793 settings) {
        super(toolMaterial, attackDamage, attackSpeed, settings);
    }
    
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The stack is read from the hand that triggered the call, so the durability cost and its
        // callback below act on that same hand.
        class_1799 stack = user.method_5998(hand);
        
        // 检查玩家是否在冷却中
        if (user.method_7357().method_7904(this)) {
            // Returning here skips spawning, sounds, durability and cooldown, so repeated calls
            // cost nothing until the cooldown ends.
            return class_1271.method_22431(stack);
        }
        
        // 服务端逻辑
        if (!world.field_9236) {
            // 设置伤害
            float damage = 30.0f;
            
            // 生成大剑气
            GreatSwordWaveEntity swordWaveEntity = new GreatSwordWaveEntity(world, user, damage);
            // The entity is added before the sounds and particles. It gets the user and the fixed
            // 30.0f damage, which the tooltip's "30" line repeats, so change both together.
            world.method_8649(swordWaveEntity);
            
            // 播放音效
            world.method_43128(
                null,
                user.method_23317(),
                user.method_23318(),
                user.method_23321(),
                class_3417.field_14934,
                class_3419.field_15248,
                2.0F,
                0.5F
            );
            
            // 再播放一个音效增强气势
            world.method_43128(
                null,
                user.method_23317(),
                user.method_23318(),
                user.method_23321(),
                class_3417.field_14706,
                class_3419.field_15248,
                1.5F,
                0.8F
            );
            
            // 添加更多粒子效果
            for(int i = 0; i < 20; i++) {
                // Each of the 20 iterations picks an angle in [0, 2π) and a radius in [0.5, 1.3),
                // which gives a point on a ring around the user. For example, angle 0 and radius
                // 1.0 yield x = user x + 1.0 and z = user z.
                double angle = Math.random() * Math.PI * 2;
                double radius = 0.5 + Math.random() * 0.8;
                
                double x = user.method_23317() + Math.cos(angle) * radius;
                double z = user.method_23321() + Math.sin(angle) * radius;
                // Height is method_23320 plus up to 0.5, not the method_23318 used as the sound
                // origin, so particles start above that point.
                double y = user.method_23320() + Math.random() * 0.5;
                
                // The world type check sits inside the loop, so on a world that is not class_3218
                // the loop runs but spawns nothing. When the check passes, each point requests 3
                // plus 2 particles, 100 over the whole loop.
                if(world instanceof class_3218) {
                    class_3218 serverWorld = (class_3218)world;
                    serverWorld.method_14199(
                        class_2398.field_22246,
                        x, y, z,
                        3, // 数量
                        0.1, 0.1, 0.1, // 范围
                        0.02 // 速度
                    );
                    
                    // 添加另一种粒子增强效果
                    serverWorld.method_14199(
                        class_2398.field_11215,
                        x, y, z,
                        2, // 数量
                        0.1, 0.1, 0.1, // 范围
                        0.0 // 速度
                    );
                }
            }
            
            // 消耗更多的耐久
            stack.method_7956(5, user, (p) -> p.method_20236(hand));
            
            // 添加冷却
            user.method_7357().method_7906(this, COOLDOWN_TICKS);
        }
        
        // Both sides reach this success result once the cooldown check passes; only the server
        // branch above has effects.
        return class_1271.method_22427(stack);
    }
    
    @Override
    public class_2561 method_7864(class_1799 stack) {
        // Returns the same literal for every stack; the leading §c is a formatting code that
        // colours the text.
        return class_2561.method_43470("§c凯之刃");
    }
    
    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The whole escaped literal, including its \n sequences, is added as a single list entry.
        tooltip.add(class_2561.method_43470("\u00a77\u5929\u9053\u5d29\u584c\uff0c\u6211\u51ef\uff0c\u552f\u6709\u4e00\u5251\uff0c\u53ef\u642c\u5c71\uff0c\u65ad\u6c5f\uff0c\u5012\u6d77\uff0c\u964d\u5996\uff0c\u9547\u9b54\uff0c\u6555\u795e\uff0c\u6458\u661f\uff0c\u6467\u57ce\uff0c\u5f00\u5929\uff01\n\n\u6211\u6709\u4e00\u613f\uff0c\u671b\u4eba\u65cf\u65e0\u5fe7\u3002\u6211\u6709\u4e00\u5251\uff0c\u65a9\u4e16\u95f4\u4e0d\u5e73\u3002\u8fd9\u5251\u4e3a\u5929\u5730\u7acb\u5fc3\uff0c\u4e3a\u751f\u6c11\u7acb\u547d\u3002\u4e3a\u5723\u7edd\u5b66\uff0c\u4e3a\u4e07\u4e16\u5f00\u592a\u5e73\uff01\u6b64\u5251\u8fc7\u540e\u4eba\u65cf\u65e0\u5fe7\u3002\u543e\u4e43\u4eba\u65cf\u5f20\u5b50\u826f\uff0c\u8bf8\u541b\u4e14\u542c\u9f99\u541f\uff01\n\n\u6211\u6b32\u4e58\u98ce\u5411\u5317\u884c\uff0c \u96ea\u843d\u8f69\u8f95\u5927\u5982\u5e2d\u3002 \u6211\u6b32\u501f\u8239\u5411\u4e1c\u6e38\uff0c \u7ef0\u7ea6\u4ed9\u5b50\u8fce\u98ce\u7acb\u3002 \u6211\u6b32\u8e0f\u4e91\u5343\u4e07\u91cc\uff0c \u5e99\u5802\u9f99\u541f\u5948\u6211\u4f55\u3002 \u6606\u4ed1\u4e4b\u5dc5\u6c90\u65e5\u5149\uff0c \u6ca7\u6d77\u7edd\u5883\u89c1\u9752\u5c71\u3002 \u957f\u98ce\u4e07\u91cc\u71d5\u5f52\u6765\uff0c \u4e0d\u89c1\u5929\u6daf\u4eba\u4e0d\u56de\u3002\u2014\u2014\u65e0\u5fc3\n\n\u5c71\u4e2d\u82e5\u6709\u7720\uff0c\u6795\u7684\u662f\u6708\uff0c \u76d6\u7684\u662f\u6ee1\u5929\u661f\u5c18\u3002\u8c28\u82a6 \u591c\u4e2d\u82e5\u6e34\uff0c\u996e\u7684\u662f\u94f6\u74f6\u6cfb\u6d46\u3002 \u6708\u4e0d\u66fe\u7626\uff0c\u7626\u7684\u662f\u8f97\u8f6c\u53cd\u4fa7\u7684\u60c5\u601d\u3002 \u661f\u4e0d\u66fe\u706d\uff0c\u706d\u7684\u662f\u9611\u73ca\u706f\u706b\u3002\u4e00\u7247\u5bc2\u9759\uff0c\u4e0d\u8be5\u72ec\u9192\u3002\n\n\u843d\u9b44\u8c37\u4e2d\u642d\u664c\u6b64\u5bd2\u98ce\u5439\uff0c\u6625\u79cb\u8749\u9e23\u5c11\u5e74\u5f52\u3002 \u8361\u9b42\u5c71\u5904\u77f3\u4eba\u6cea\uff0c\u5b9a\u4ed9\u6e38\u8d70\u9b54\u5411\u5317\u3002 \u9006\u6d41\u6cb3\u4e0a\u4e07\u4ed9\u9000,\u7231\u60c5\u4e0d\u654c\u575a\u6301\u6cea\u3002 \u5bbf\u547d\u5929\u6210\u547d\u4e2d\u8d25\uff0c\u4ed9\u5c0a\u6094\u800c\u6211\u4e0d\u6094\uff01\n\n\u53ef\u60dc\u554a\u4f60\u4e0d\u8bfb\u4ed9\u6b66\uff0c\u61c2\u4e0d\u5f97\u8bf8\u5929\u6c14\u8fd0\uff0c\u6d69\u7136\u957f\u5b58\uff0c\u4e0d\u77e5\u5927\u695a\u4e5d\u5343\u4e07\u82f1\u9b42\u6b7b\u6218\u4e0d\u9000\uff0c\u5374\u88ab\u81ea\u5df1\u5b88\u62a4\u7684\u4eba\u8feb\u5bb3\u5230\u53ea\u5269\u516d\u5343\u4e07\u3002\u4e5f\u4e0d\u77e5\u613f\u8d1f\u82cd\u751f\u4e0d\u8d1f\u537f\uff0c\u5230\u5934\u6765\u53ea\u662f\u8c0e\u8a00\u3002\u66f4\u4e0d\u77e5\u7ec8\u662f\u5723\u4f53\u80dc\u4e86\u5929\u3002\u5316\u4f5c\u767d\u96ea\u7559\u4eba\u95f4\uff0c\u7ec8\u662f\u5723\u4f53\u80dc\u4e86\u5929\u3002\u4e16\u95f4\u518d\u65e0\u6c38\u6052\u4ed9\u3002\n\n\u987a\u4e3a\u877c\u8681\uff0c\u9006\u4e3a\u4ed9\uff0c\u4ed9\u51e1\u53ea\u5728\u4e00\u5ff5\u95f4\u3002 \u8bf5\u6211\u771f\u540d\u8005\uff0c\u8f6e\u56de\u4e2d\u5f97\u89c1\u6c38\u751f\u3002 \u6211\u4e3a\u5929\u5e1d\uff0c\u5f53\u9547\u538b\u4e16\u95f4\u4e00\u5207\u654c\u3002 \u5e74\u5c11\u51fa\u5317\u7075\uff0c\u4eca\u671d\u767b\u5929\u95e8\u3002 \u82e5\u9eef\u591c\u7ec8\u4e34\uff0c\u543e\u5fc5\u7acb\u4e8e\u4e07\u4e07\u4eba\u524d\uff0c\u6a2a\u5200\u5411\u6e0a\u77e5\u8fc5\uff0c\u8840\u67d3\u82cd\u7a79\n\n\u201c\u6211\u4e00\u751f\u5584\u826f\uff0c\u4ece\u672a\u505a\u8fc7\u4ec0\u4e48\u574f\u4e8b\uff0c\u53ef\u4eba\u95f4\u75be\u82e6\uff0c\u6ca1\u6709\u4e00\u6837\u653e\u8fc7\u6211\uff0c\u4eba\u95f4\u662f\u4e2a\u597d\u5730\u65b9\uff0c\u4f46\u4e0b\u8f88\u5b50\u4e0d\u6765\u4e86\u3002\u201d"));
        // An empty literal acts as a blank spacer entry between the text above and the stat lines.
        tooltip.add(class_2561.method_43470(""));
        // These stat lines are hardcoded. The 18 here matches the 18 passed from ModItems and
        // returned by method_7837, and the cooldown and 30-damage lines below must track
        // COOLDOWN_TICKS and the damage in method_7836.
        tooltip.add(class_2561.method_43470("§6✦ 基础伤害: §c18"));
        tooltip.add(class_2561.method_43470("§6✦ 手持时获得 §c力量II §6效果"));
        tooltip.add(class_2561.method_43470("§6✦ 右键释放 §c巨大剑气 §6(冷却1秒)"));
        tooltip.add(class_2561.method_43470("§7  - 瞬间摧毁路径上所有方块"));
        tooltip.add(class_2561.method_43470("§7  - 造成 §c30 §7点范围伤害"));
        // The parent's entries are appended after all custom lines, so they come last in the list.
        super.method_7851(stack, world, tooltip, context);
    }
    
    @Override
    public boolean method_7870(class_1799 stack) {
        // Returns true for every stack, whatever its contents.
        return true;
    }
    
    @Override
    public int method_7837() {
        // Constant 18, the same value as the attack damage that ModItems passes in.
        return 18;
    }
}
