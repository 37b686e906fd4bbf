// Stand-in for Brigadier's CommandDispatcher: registers literal trees and executes a line for a source,
// walking literals and arguments (an argument that fails to parse gives way to the next), checking each
// node's requirement, then running the command reached.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Splits on whitespace, so every argument is one word; real Brigadier reads with a
        // StringReader, so quoted or greedy arguments can span words.
        String[] words = input.trim().split("\\s+");
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (String word : words) {
            node = next(node, word, source, arguments);
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> next(CommandNode<S> node, String word, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        List<CommandSyntaxException> errors = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child.getType() == null) {
                if (child.getName().equals(word)) return child;
                continue;
            }
            try {
                arguments.put(child.getName(), child.getType().parse(word, source));
                return child;
            } catch (CommandSyntaxException e) {
                errors.add(e);
            }
        }
        // A word of another kind ("Expected ...") says less than a value of the right kind that was refused
        CommandSyntaxException why = errors.isEmpty() ? new CommandSyntaxException("Unknown or not permitted command at '" + word + "'") : errors.get(0);
        for (CommandSyntaxException e : errors) {
            if (!e.getMessage().startsWith("Expected")) why = e;
        }
        throw why;
    }
}
