/*
 * Smoke test of the console host: a new player's /balance shows the 1000 start and Unemployed, and
 * an unregistered command comes back to the player as the dispatcher's error text.
 */
package com.ts48.economyrpg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HostTest {
    @TempDir Path dir;

    @Test
    void joinedPlayerGetsBalanceAndUnknownCommandIsAnError() throws Exception {
        String out = new TestServer(dir).run("join Alice", "Alice /balance", "Alice /nosuchcommand");
        assertTrue(out.contains("[Alice] 💰 Balance: $1000.00 | ⚒ Job: Unemployed"), out);
        assertTrue(out.contains("[Alice] Unknown or incomplete command: nosuchcommand"), out);
    }
}
