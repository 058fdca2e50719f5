package com.ts48.economyrpg;

import java.util.UUID;

/** The wealth tax: shop prices rise by brackets as a player's balance grows. */
public class PricingUtil {

    /** Lower bound of each bracket, highest first, with its multiplier. */
    private static final double[][] BRACKETS = {
            {1_000_000, 2.0},
            {250_000,   1.5},
            {100_000,   1.25},
            {25_000,    1.1},
    };

    public static double getTaxMultiplier(double balance) {
        for (double[] bracket : BRACKETS) if (balance >= bracket[0]) return bracket[1];
        return 1.0;
    }

    public static String getTaxLabel(double balance) {
        double m = getTaxMultiplier(balance);
        if (m <= 1.0) return "§aNone §7(x1.00)";
        return "§c+" + Math.round((m - 1.0) * 100) + "% §7(x" + String.format("%.2f", m) + ")";
    }

    /** The base price times the player's current tax multiplier. */
    public static double getDynamicPrice(double basePrice, UUID player, EconomyData data) {
        return basePrice * getTaxMultiplier(data.getBalance(player));
    }
}
