/*
 * Loads the mod's economy settings from a simple TOML-like file in the game's config directory
 * into the static fields and maps of Config. load() either writes a fresh file from whatever
 * Config currently holds or parses the existing file line by line, tracking the current [section]
 * and passing each key/value pair to applyValue, which routes it into a Config field or price map.
 * Failures are printed to standard error and never thrown, so a bad file leaves Config partly or
 * wholly at its in-memory values.
 */
package com.ts48.economyrpg;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Reads config/economyrpg.toml.
 * If the file doesn't exist, creates it with all default values.
 * Edit the file to change prices and settings — no need to recompile.
 */
public class ConfigLoader {

    /**
     * Resolved against the FML config directory, so the file lives in the server's config folder.
     */
    private static final String FILE_NAME = "economyrpg.toml";

    /**
     * When the file is missing, the defaults are written and nothing is parsed, since the values
     * just written already equal what Config holds in memory.
     */
    public static void load() {
        Path configDir  = FMLPaths.CONFIGDIR.get();
        Path configFile = configDir.resolve(FILE_NAME);

        if (!Files.exists(configFile)) {
            writeDefaults(configFile);
            return;
        }

        try {
            parseAndApply(configFile);
        } catch (Exception e) {
            // Per-line errors are caught inside parseAndApply, so this mainly catches read
            // failures, in which case no values from the file are applied.
            System.err.println("[EconomyRPG] Failed to load config — using defaults. Error: " + e.getMessage());
        }
    }

    // ── PARSER ────────────────────────────────────────────────────────────────

    private static void parseAndApply(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file);
        String section = "";

        for (String raw : lines) {
            String line = raw.trim();
            // Only whole-line comments are recognised; a '#' after a value stays part of that
            // value.
            if (line.isEmpty() || line.startsWith("#")) continue;

            // Section header: [settings]
            if (line.startsWith("[") && line.endsWith("]")) {
                // The section stays in effect until the next header; keys above any header get
                // section "" and match no case, so they are ignored.
                section = line.substring(1, line.length() - 1).trim();
                continue;
            }

            // key = value
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            // Splits at the first '=', so "a = b = c" gives key "a" and value "b = c", which then
            // fails to parse.
            String key   = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();

            try {
                // Each entry has its own try, so one bad value skips only that key and later lines
                // still load.
                applyValue(section, key, value);
            } catch (Exception e) {
                System.err.println("[EconomyRPG] Config parse warning — skipping '" + key + "': " + e.getMessage());
            }
        }
    }

    private static void applyValue(String section, String key, String value) {
        // Parsing happens before the section switch, so any non-numeric value, including one with
        // a trailing comment, throws and is skipped even if its key is unknown.
        double d = Double.parseDouble(value);
        switch (section) {
            case "settings" -> {
                switch (key) {
                    case "starting_balance"    -> Config.STARTING_BALANCE        = d;
                    case "job_change_cost"     -> Config.JOB_CHANGE_COST         = d;
                    case "hunter_pvp_bonus"    -> Config.HUNTER_PVP_BONUS        = d;
                    case "builder_place_payout"-> Config.BUILDER_PLACE_PAYOUT    = d;
                    case "min_kill_reward"     -> Config.MIN_KILL_REWARD         = d;
                    case "max_kill_reward"     -> Config.MAX_KILL_REWARD         = d;
                    case "victim_money_percent"-> Config.VICTIM_MONEY_PERCENT    = d;
                    // Cooldown values loaded in seconds, stored as ms
                    case "sell_cooldown_seconds"     -> Config.SELL_COMMAND_COOLDOWN_MS = (long)(d * 1000);
                    // Seconds become milliseconds with truncation: 2.5 gives 2500 and 0.0015 gives
                    // 1.
                    case "pvp_farm_cooldown_seconds" -> Config.PVP_REWARD_COOLDOWN_MS   = (long)(d * 1000);
                    // The cast truncates toward zero, so 12.9 becomes 12.
                    case "max_job_payouts_per_minute"-> Config.MAX_JOB_PAYOUTS_PER_MINUTE = (int) d;
                }
            }
            // put adds or overwrites, so the file merges into the existing map: deleting a line
            // does not remove that item's in-memory price.
            case "sell_prices"     -> Config.ITEM_PRICES.put(key, d);
            // If Config has no "Miner" map, get returns null and put throws; the per-line catch
            // then skips the entry.
            case "miner_payouts"   -> Config.JOB_BLOCK_PAYOUTS.get("Miner").put(key, d);
            case "lumberjack_payouts" -> Config.JOB_BLOCK_PAYOUTS.get("Lumberjack").put(key, d);
            case "farmer_payouts"  -> Config.JOB_BLOCK_PAYOUTS.get("Farmer").put(key, d);
            case "hunter_mob_payouts" -> Config.HUNTER_MOB_PAYOUTS.put(key, d);
        }
    }

    // ── DEFAULT WRITER ────────────────────────────────────────────────────────

    private static void writeDefaults(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            System.err.println("[EconomyRPG] Could not create config directory: " + e.getMessage());
            return;
        }

        // try-with-resources closes the writer, flushing the buffered output even if a later
        // println fails.
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(file))) {
            w.println("# EconomyRPG Configuration");
            w.println("# Edit this file to change prices and settings.");
            w.println("# Changes take effect on the NEXT server start.");
            w.println("# Do NOT change the section headers [like_this] or key names.");
            w.println();

            w.println("[settings]");
            w.println("# Starting balance for new players");
            // Every value written is whatever Config holds at this moment, which on a first run
            // are the values it starts with.
            w.println("starting_balance = " + Config.STARTING_BALANCE);
            w.println("# Cost to change jobs");
            w.println("job_change_cost = " + Config.JOB_CHANGE_COST);
            w.println("# Hunter PvP kill reward multiplier (1.5 = +50%)");
            w.println("hunter_pvp_bonus = " + Config.HUNTER_PVP_BONUS);
            w.println("# Money earned per block placed as Builder");
            w.println("builder_place_payout = " + Config.BUILDER_PLACE_PAYOUT);
            w.println("# PvP kill reward range ($)");
            w.println("min_kill_reward = " + Config.MIN_KILL_REWARD);
            w.println("max_kill_reward = " + Config.MAX_KILL_REWARD);
            w.println("# Percent of victim's balance added to kill reward (0.10 = 10%)");
            w.println("victim_money_percent = " + Config.VICTIM_MONEY_PERCENT);
            w.println("# /sell cooldown in seconds");
            // Milliseconds are written back as seconds, e.g. 3000 becomes 3.0, which applyValue
            // turns back into 3000.
            w.println("sell_cooldown_seconds = " + (Config.SELL_COMMAND_COOLDOWN_MS / 1000.0));
            w.println("# PvP farm guard cooldown in seconds");
            w.println("pvp_farm_cooldown_seconds = " + (Config.PVP_REWARD_COOLDOWN_MS / 1000.0));
            w.println("# Max job payouts per minute (anti-autoclicker cap)");
            w.println("max_job_payouts_per_minute = " + Config.MAX_JOB_PAYOUTS_PER_MINUTE);
            w.println();

            w.println("[sell_prices]");
            w.println("# Prices for /sell hand and /sell all");
            w.println("# Format: minecraft:item_id = price");
            writePriceMap(w, Config.ITEM_PRICES);
            w.println();

            w.println("[miner_payouts]");
            w.println("# Money earned per block broken as Miner");
            writePriceMap(w, Config.JOB_BLOCK_PAYOUTS.get("Miner"));
            w.println();

            w.println("[lumberjack_payouts]");
            w.println("# Money earned per log broken as Lumberjack");
            writePriceMap(w, Config.JOB_BLOCK_PAYOUTS.get("Lumberjack"));
            w.println();

            w.println("[farmer_payouts]");
            w.println("# Money earned per crop harvested as Farmer");
            writePriceMap(w, Config.JOB_BLOCK_PAYOUTS.get("Farmer"));
            w.println();

            w.println("[hunter_mob_payouts]");
            w.println("# Money earned per mob killed as Hunter");
            writePriceMap(w, Config.HUNTER_MOB_PAYOUTS);
            w.println();

            System.out.println("[EconomyRPG] Created default config at: " + file);
        } catch (IOException e) {
            System.err.println("[EconomyRPG] Failed to write default config: " + e.getMessage());
        }
    }

    /**
     * Entries are sorted by key so the file has a stable, readable order; a null map writes
     * nothing, leaving only the section header and its comment.
     */
    private static void writePriceMap(PrintWriter w, Map<String, Double> map) {
        if (map == null) return;
        map.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach(e -> w.println(e.getKey() + " = " + e.getValue()));
    }
}
