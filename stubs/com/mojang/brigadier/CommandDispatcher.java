// Stand-in for Mojang's Brigadier (not its code): holds the registered command tree, parses a
// typed line against it word by word and runs the command at the node reached.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> match = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> option : options) {
                // A node whose requirement fails is invisible to this source.
                if (!option.getRequirement().test(source)) continue;
                try {
                    option.parse(word, context);
                    match = option;
                    break;
                } catch (CommandSyntaxException e) {
                    // An argument's own parse error says more than a literal that did not match.
                    if (error == null || option instanceof RequiredArgumentBuilder) error = e;
                }
            }
            if (match == null) {
                if (node == null) throw new CommandSyntaxException("Unknown or incomplete command: " + word);
                throw error != null ? error : new CommandSyntaxException("Incorrect argument for command: " + word);
            }
            node = match;
            options = node.getArguments();
        }
        if (node == null || node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        return node.getCommand().run(context);
    }
}
