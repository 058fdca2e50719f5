// Stand-in for Mojang's Brigadier (not its code): a node matched by one exact word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) { this.literal = literal; }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public void parse(String word, CommandContext<S> context) throws CommandSyntaxException {
        if (!word.equals(literal)) throw new CommandSyntaxException("Incorrect argument for command: " + word);
    }
}
