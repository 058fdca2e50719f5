/*
 * Runs scripted lines on a fresh TestServer per test and matches the printed chat, hotbar, sidebar
 * and inventory text. It covers paying and ranking, job changes, selling, operator-only eco,
 * capped job payouts, PvP rewards and a restart. Some tests set static Config fields mid-run to
 * reach a case.
 */
package com.ts48.economyrpg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EconomyTest {
    @TempDir Path dir;

    private static void has(String out, String... expected) {
        for (String e : expected) assertTrue(out.contains(e), "missing '" + e + "' in:\n" + out);
    }

    @Test
    void balanceTopListAndPayWithItsRefusals() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alice", "join Bob", "join Cara");
        // From 1000 each, Alice pays Bob 100. The self-pay, the 5000 overdraft and the zero amount
        // are refused, the zero by the 0.01 minimum. Cara then pays Bob 50, ranking Bob 1150, Cara
        // 950, Alice 900.
        String out = s.run("Alice /pay Bob 100", "Alice /pay Alice 5", "Alice /pay Bob 5000",
                "Alice /pay Bob 0", "Cara /pay Bob 50", "Alice /bal", "Alice /baltop");
        has(out, "[Alice] ✅ Sent $100.00 to Bob", "[Bob] 💸 Received $100.00 from Alice",
                "[Alice] You cannot pay yourself!", "[Alice] Insufficient balance! You only have $900.00",
                "Double must not be less than 0.01", "[Alice] 💰 Balance: $900.00 | ⚒ Job: Unemployed",
                "🥇 Bob - $1150.00\n[Alice] 🥈 Cara - $950.00\n[Alice] 🥉 Alice - $900.00",
                "[sidebar] 💰 Balance: {Alice=900, Bob=1150, Cara=950}");
    }

    @Test
    void setJobIsFreeOnceThenCostsAndRefusesUnknownCurrentAndUnaffordable() throws Exception {
        TestServer s = new TestServer(dir);
        // The first change is free and later ones cost 500: Miner leaves 1000, Farmer 500 and
        // Hunter 0, so Builder is refused. "miner" and "MINER" both name Miner, so case is
        // ignored.
        String out = s.run("join Alice", "Alice /job", "Alice /setjob wizard", "Alice /setjob miner",
                "Alice /setjob MINER", "Alice /setjob Farmer", "Alice /setjob Hunter", "Alice /setjob Builder", "Alice /bal");
        has(out, "Current Job: Unemployed", "Invalid job! Available: Miner, Lumberjack, Farmer, Hunter, Builder",
                "You are now a Miner!", "You are already a Miner!", "You are now a Farmer!",
                "You are now a Hunter!",
                "Need $500.0 to change jobs! Balance: $0.00", "Balance: $0.00 | ⚒ Job: Hunter");
    }

    @Test
    void sellHandAndSellAllWithTheirRefusalsAndCooldown() throws Exception {
        TestServer s = new TestServer(dir);
        // The cooldown started by the diamond sale makes the next sell all answer Please wait,
        // which leaves the 64 cobblestone in slot 1.
        String out = s.run("join Alice", "Alice /sell hand", "hold Alice barrier", "Alice /sell hand",
                "Alice /sell all", "hold Alice diamond 2", "give Alice cobblestone 64", "Alice /sell hand",
                "Alice /sell all", "inventory Alice");
        has(out, "Hold an item in your hand to sell it!", "Barrier cannot be sold here.",
                "No sellable items found in your inventory!", "Selling 2x Diamond — $180.00 each → $360.00",
                "Please wait", "[Alice inventory] 1: 64x Cobblestone;");
        // With the cooldown off, 64 cobblestone at 0.15 (9.60) and 4 bones (3.00) make 12.60, so
        // the balance is 1000 + 360 + 12.60 = 1372.60.
        Config.SELL_COMMAND_COOLDOWN_MS = 0;
        has(s.run("give Alice bone 4", "Alice /sell all", "inventory Alice", "Alice /bal"),
                "Sold 68 items for $12.60", "[Alice inventory]\n", "Balance: $1372.60");
    }

    @Test
    void ecoIsForOperatorsAndTheConsole() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alice", "join Bob");
        // For a non-operator the eco node is hidden, so the command reads as unknown rather than
        // as a permission error.
        has(s.run("Bob /eco give Alice 5"), "Unknown or incomplete command: eco");
        // Alice goes 1000 + 50 − 100 = 950, then is set to 7. The 5000 take is refused and reset
        // restores 1000.
        String out = s.run("console eco give Alice 50", "op Bob", "Bob /eco take Alice 100",
                "Bob /eco set Alice 7", "Alice /bal", "Bob /eco take Alice 5000", "Alice /bal", "console eco reset Alice", "Alice /bal", "Bob /eco give Nobody 5");
        has(out, "[console] Gave $50.0 to Alice", "[Alice] [Admin] Received $50.0", "[Bob] Took $100.0 from Alice",
                "[Bob] Set Alice's balance to $7.0", "Balance: $7.00", "Reset Alice's balance to $1000.0",
                "Balance: $1000.00", "[Bob] No player was found", "[Bob] Alice only has $7.00");
        assertFalse(out.contains("Took $5000.0"), out);
    }

    @Test
    void jobsArePaidForTheirOwnWorkUpToThePerMinuteCap() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Miner1", "join Lumber1", "join Farmer1", "join Hunter1", "join Builder1",
                "Miner1 /setjob Miner", "Lumber1 /setjob Lumberjack", "Farmer1 /setjob Farmer",
                "Hunter1 /setjob Hunter", "Builder1 /setjob Builder");
        String out = s.run("break Miner1 diamond_ore", "break Miner1 oak_log", "break Lumber1 oak_log",
                "break Farmer1 carrots", "kill Hunter1 zombie", "kill Hunter1 cow", "place Builder1 stone",
                "kill Miner1 zombie", "place Miner1 stone");
        has(out, "[Miner1 hotbar] +$15.00 (Miner)", "[Lumber1 hotbar] +$1.50 (Lumberjack)",
                "[Farmer1 hotbar] +$1.00 (Farmer)", "[Hunter1 hotbar] +$5.00 (Hunter)",
                "[Builder1 hotbar] +$0.50 (Builder)");
        // Each job is paid only for its own work: a Miner breaking a log earns nothing, and a cow
        // kill prints no zero payout for the Hunter.
        assertFalse(out.contains("[Miner1 hotbar] +$1.50"), out);
        assertFalse(out.contains("[Hunter1 hotbar] +$0.00"), out);

        // Lumber1 already has one payout this minute, so with a cap of 2 only one of the next two
        // logs pays: 1000 + 1.50 + 1.50 = 1003.00.
        Config.MAX_JOB_PAYOUTS_PER_MINUTE = 2;
        out = s.run("break Lumber1 oak_log", "break Lumber1 oak_log", "Lumber1 /bal");
        has(out, "[Lumber1 hotbar] +$1.50 (Lumberjack)", "Balance: $1003.00");
    }

    @Test
    void pvpKillPaysOnceWithinTheCooldownWithHunterBonus() throws Exception {
        // Equal bounds fix the base reward at 100. Alice ends at 1000 + 300 and Bob at 1000 − 100,
        // and the repeat kill pays nothing.
        Config.MIN_KILL_REWARD = Config.MAX_KILL_REWARD = 100;
        TestServer s = new TestServer(dir);
        s.run("join Alice", "join Bob", "Alice /setjob Hunter");
        String out = s.run("kill Alice Bob", "kill Alice Bob", "Alice /bal", "Bob /bal");
        // (100 + 10% of Bob's 1000) x 1.5
        has(out, "[Alice] ⚔ Killed Bob for $300.00", "[Bob] ☠ Killed by Alice and lost $100.00",
                "No reward: you killed Bob too recently.", "[Alice] 💰 Balance: $1300.00", "[Bob] 💰 Balance: $900.00");
    }

    @Test
    void balancesJobsNamesSurviveARestart() throws Exception {
        // Alice ends at 750 and Bob at 1250. The new server on the same folder must reload both,
        // rank them while offline and not greet Alice as new.
        TestServer s = new TestServer(dir);
        s.run("join Alice", "join Bob", "Alice /setjob Builder", "Alice /pay Bob 250", "stop");
        s = new TestServer(dir);
        String out = s.run("join Carl", "Carl /baltop", "join Alice", "Alice /bal");
        has(out, "🥇 Bob - $1250.00", "Carl - $1000.00", "Alice - $750.00", "Balance: $750.00 | ⚒ Job: Builder");
        assertFalse(out.contains("[Alice] Welcome!"), out);
    }
}
