// Stand-in for Brigadier's ArgumentType: parses one word of the input for the given source.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word, Object source) throws CommandSyntaxException;
}
