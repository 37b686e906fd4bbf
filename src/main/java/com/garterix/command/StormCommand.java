/*
 * Registers the storm command tree, which lets a permitted source turn the storm handled by
 * StormWeatherHandler on or off. It can act on itself as a player or on a named target, and the
 * force branch takes an optional duration. Every leaf reads its arguments, calls forceStartStorm
 * or forceEndStorm, and sends feedback through method_45068. It then returns 1.
 */
package com.garterix.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.garterix.event.StormWeatherHandler;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class StormCommand {
    
    /**
     * Each executes lambda makes its node a valid end of input, so six forms exist: storm force,
     * storm force <target>, storm force <seconds>, storm force <seconds> <target>, storm stop and
     * storm stop <target>.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires check sits on the root literal, so a source that fails method_9259(2) can
        // reach neither branch.
        dispatcher.register(
                class_2170.method_9247("storm")
                        .requires(source -> source.method_9259(2))
                        
                        .then(class_2170.method_9247("force")
                                .executes(context -> {
                                    // The self forms act on method_44023 of the source. When it
                                    // gives null, nothing is started and no message is sent, yet 1
                                    // is still returned.
                                    class_3222 player = context.getSource().method_44023();
                                    if (player != null) {
                                        StormWeatherHandler.forceStartStorm(player);
                                        // The text says 60 seconds, but that length is chosen
                                        // inside the one-argument forceStartStorm, not here.
                                        context.getSource().method_45068(
                                            class_2561.method_43470("§c⚡ 已强制触发烈暴天（60秒）！"));
                                    }
                                    return 1;
                                })
                                .then(class_2170.method_9244("target", class_2186.method_9305())
                                        .executes(context -> {
                                            // Here the player comes from the parsed target
                                            // argument instead of the source, so the null check on
                                            // method_44023 plays no part.
                                            class_3222 target = class_2186.method_9315(context, "target");
                                            StormWeatherHandler.forceStartStorm(target);
                                            context.getSource().method_45068(
                                                class_2561.method_43470("§c⚡ 已为 " + target.method_5477().getString() + " 强制触发烈暴天（60秒）！"));
                                            return 1;
                                        }))
                                .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(5, 600))
                                        .executes(context -> {
                                            // Brigadier has already rejected values outside 5 to
                                            // 600 while parsing, so seconds is always in that
                                            // range here; for example, an input of 120 is passed
                                            // on and echoed as 120.
                                            int seconds = IntegerArgumentType.getInteger(context, "seconds");
                                            class_3222 player = context.getSource().method_44023();
                                            if (player != null) {
                                                StormWeatherHandler.forceStartStorm(player, seconds);
                                                context.getSource().method_45068(
                                                    class_2561.method_43470("§c⚡ 已强制触发烈暴天（" + seconds + "秒）！"));
                                            }
                                            return 1;
                                        })
                                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                                .executes(context -> {
                                                    // The target node hangs under the seconds node, so
                                                    // both arguments come from one context: storm force
                                                    // 90 <target> passes 90 and that player to
                                                    // forceStartStorm.
                                                    int seconds = IntegerArgumentType.getInteger(context, "seconds");
                                                    class_3222 target = class_2186.method_9315(context, "target");
                                                    StormWeatherHandler.forceStartStorm(target, seconds);
                                                    context.getSource().method_45068(
                                                        class_2561.method_43470("§c⚡ 已为 " + target.method_5477().getString() + " 强制触发烈暴天（" + seconds + "秒）！"));
                                                    return 1;
                                                }))))
                        
                        .then(class_2170.method_9247("stop")
                                .executes(context -> {
                                    // The stop forms mirror the force ones without a duration, and
                                    // they handle a null method_44023 the same way.
                                    class_3222 player = context.getSource().method_44023();
                                    if (player != null) {
                                        StormWeatherHandler.forceEndStorm(player);
                                        context.getSource().method_45068(
                                            class_2561.method_43470("§6☀ 已强制结束烈暴天！"));
                                    }
                                    return 1;
                                })
                                .then(class_2170.method_9244("target", class_2186.method_9305())
                                        .executes(context -> {
                                            class_3222 target = class_2186.method_9315(context, "target");
                                            StormWeatherHandler.forceEndStorm(target);
                                            context.getSource().method_45068(
                                                class_2561.method_43470("§6☀ 已为 " + target.method_5477().getString() + " 强制结束烈暴天！"));
                                            return 1;
                                        }))));
    }
}
