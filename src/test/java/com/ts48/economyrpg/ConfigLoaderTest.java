/*
 * Checks config loading end to end. A start that only stops writes config/economyrpg.toml with all
 * six sections and their defaults. On the next start the edited file is read: valid changes apply,
 * and an unparsable value keeps its default.
 */
package com.ts48.economyrpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLoaderTest {
    @TempDir Path dir;

    @Test
    void firstStartWritesDefaultsAndAnEditedFileTakesEffectSkippingABadLine() throws Exception {
        new TestServer(dir).run("stop");
        Path file = dir.resolve("config/economyrpg.toml");
        String text = Files.readString(file);
        for (String section : new String[]{"[settings]", "[sell_prices]", "[miner_payouts]",
                "[lumberjack_payouts]", "[farmer_payouts]", "[hunter_mob_payouts]"})
            assertTrue(text.contains(section), section);
        assertTrue(text.contains("job_change_cost = 500.0"), text);
        assertTrue(text.contains("minecraft:cobblestone = 0.15"), text);

        Files.writeString(file, text.replace("job_change_cost = 500.0", "job_change_cost = 250.0")
                .replace("starting_balance = 1000.0", "starting_balance = lots")
                .replace("minecraft:cobblestone = 0.15", "minecraft:cobblestone = 0.5"));
        // Alice starts at the default 1000. The first job is free, the second costs the edited
        // 250, and 10 cobblestone at the edited 0.5 pay 5, so 1000 − 250 + 5 = 755.
        String out = new TestServer(dir).run("join Alice", "Alice /setjob Miner", "Alice /setjob Farmer",
                "hold Alice cobblestone 10", "Alice /sell hand", "Alice /bal");
        // The bad starting_balance line is skipped, so the default still applies.
        assertEquals(1000.0, Config.STARTING_BALANCE);
        assertTrue(out.contains("Selling 10x Cobblestone — $0.50 each → $5.00"), out);
        assertTrue(out.contains("Balance: $755.00"), out);
    }
}
