// Stand-in for Minecraft's EntityArgumentType (class_2186), player() only: a player of the source's server
// by name.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<class_3222> {
    public static class_2186 method_9305() { return new class_2186(); }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_3222.class);
    }

    @Override
    public class_3222 parse(String word, Object source) throws CommandSyntaxException {
        // Only plain names resolve; Minecraft also accepts selectors such as @p and UUIDs.
        class_3222 player = ((class_2168) source).getServer().method_3760().method_14566(word);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}
