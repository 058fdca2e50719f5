// Stand-in for Mojang's Brigadier (not its code): a number argument with a minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;

    private DoubleArgumentType(double minimum) { this.minimum = minimum; }

    public static DoubleArgumentType doubleArg(double min) { return new DoubleArgumentType(min); }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String word) throws CommandSyntaxException {
        double value;
        try {
            value = Double.parseDouble(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid double '" + word + "'");
        }
        // Only the minimum is checked; Brigadier's doubleArg(min) also rejects values above
        // Double.MAX_VALUE.
        if (Double.isNaN(value) || value < minimum)
            throw new CommandSyntaxException("Double must not be less than " + minimum + ", found " + word);
        return value;
    }
}
