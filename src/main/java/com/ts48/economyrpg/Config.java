package com.ts48.economyrpg;

import java.util.HashMap;
import java.util.Map;

/**
 * Every setting and price table of the mod, with its in-code default. ConfigLoader writes these
 * defaults to config/economyrpg.toml on the first start and reads the file back on later starts.
 */
public class Config {

    public static double STARTING_BALANCE      = 1000.0;
    public static double JOB_CHANGE_COST       = 500.0;
    public static double HUNTER_PVP_BONUS      = 1.5;
    public static double BUILDER_PLACE_PAYOUT  = 0.5;
    public static double MIN_KILL_REWARD       = 50.0;
    public static double MAX_KILL_REWARD       = 150.0;
    public static double VICTIM_MONEY_PERCENT  = 0.10;
    public static long SELL_COMMAND_COOLDOWN_MS = 3000;
    public static long PVP_REWARD_COOLDOWN_MS   = 300000;
    public static int MAX_JOB_PAYOUTS_PER_MINUTE = 120;

    /** Item id to sell price, ahead of the shop's own sell prices. */
    public static final Map<String, Double> ITEM_PRICES = new HashMap<>(Map.of(
            "minecraft:cobblestone", 0.15,
            "minecraft:dirt", 0.05,
            "minecraft:rotten_flesh", 0.5,
            "minecraft:bone", 0.75,
            "minecraft:wheat", 1.0,
            "minecraft:oak_log", 1.5));

    /** Job name to its table of block id to payout. */
    public static final Map<String, Map<String, Double>> JOB_BLOCK_PAYOUTS = new HashMap<>(Map.of(
            "Miner", new HashMap<>(Map.of(
                    "minecraft:coal_ore", 2.0,
                    "minecraft:copper_ore", 2.0,
                    "minecraft:iron_ore", 4.0,
                    "minecraft:gold_ore", 6.0,
                    "minecraft:redstone_ore", 3.0,
                    "minecraft:lapis_ore", 4.0,
                    "minecraft:diamond_ore", 15.0,
                    "minecraft:emerald_ore", 20.0,
                    "minecraft:deepslate_diamond_ore", 18.0,
                    "minecraft:nether_quartz_ore", 2.0)),
            "Lumberjack", new HashMap<>(Map.of(
                    "minecraft:oak_log", 1.5,
                    "minecraft:spruce_log", 1.5,
                    "minecraft:birch_log", 1.5,
                    "minecraft:jungle_log", 1.5,
                    "minecraft:acacia_log", 1.5,
                    "minecraft:dark_oak_log", 1.5,
                    "minecraft:mangrove_log", 1.5,
                    "minecraft:cherry_log", 1.5,
                    "minecraft:pale_oak_log", 1.5)),
            "Farmer", new HashMap<>(Map.of(
                    "minecraft:wheat", 1.0,
                    "minecraft:carrots", 1.0,
                    "minecraft:potatoes", 1.0,
                    "minecraft:beetroots", 1.0,
                    "minecraft:melon", 1.5,
                    "minecraft:pumpkin", 1.5,
                    "minecraft:sugar_cane", 0.5))));

    /** Entity id to what a Hunter earns for killing it. */
    public static final Map<String, Double> HUNTER_MOB_PAYOUTS = new HashMap<>(Map.of(
            "minecraft:zombie", 5.0,
            "minecraft:skeleton", 5.0,
            "minecraft:creeper", 7.0,
            "minecraft:spider", 4.0,
            "minecraft:enderman", 12.0,
            "minecraft:witch", 10.0,
            "minecraft:slime", 3.0,
            "minecraft:blaze", 10.0,
            "minecraft:phantom", 8.0,
            "minecraft:drowned", 5.0));
}
