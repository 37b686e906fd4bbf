// Stand-in for Brigadier's CommandSyntaxException: a command refused, saying why.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
