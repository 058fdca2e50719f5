/*
 * Tests the tax brackets directly, then drives chest menus by slot clicks, where each printed "[n]
 * label" line is slot n. It covers shop paging, buying one or 64 at the taxed price, anvil search,
 * the main and job menus, and auctions that survive a restart.
 */
package com.ts48.economyrpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShopTest {
    @TempDir Path dir;

    private static void has(String out, String... expected) {
        for (String e : expected) assertTrue(out.contains(e), "missing '" + e + "' in:\n" + out);
    }

    @Test
    void taxBracketsRaisePricesWithTheBalance() {
        // Bracket bounds are inclusive: exactly 25,000 is taxed, while 24,999.99 is not.
        assertEquals(1.0, PricingUtil.getTaxMultiplier(24_999.99));
        assertEquals(1.1, PricingUtil.getTaxMultiplier(25_000));
        assertEquals(1.25, PricingUtil.getTaxMultiplier(100_000));
        assertEquals(1.5, PricingUtil.getTaxMultiplier(250_000));
        assertEquals(2.0, PricingUtil.getTaxMultiplier(5_000_000));
        // At 30,000 the multiplier is 1.1, and (1.1 − 1) × 100 rounds to 10.
        assertTrue(PricingUtil.getTaxLabel(30_000).contains("+10%"));
    }

    @Test
    void categoryPagingAndBuyingOneOrSixtyFourAtTheTaxedPrice() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alice");
        has(s.run("Alice /shop"), "[Alice menu] 🛒 Shop", "[13] 🧱 Blocks | 304 items");
        has(s.run("click Alice 13"), "Page 1 / 7", "[0] Stone | Buy  (x1)  $2.00 | Buy  (x64) $128.00", "[52] Next Page ▶");
        // Six Next clicks go from page 1 to page 7. Only the text after the last page-7 header is
        // checked, so Next buttons on earlier pages don't count.
        String last = s.run("click Alice 52", "click Alice 52", "click Alice 52", "click Alice 52", "click Alice 52", "click Alice 52");
        has(last, "Page 7 / 7");
        assertFalse(last.substring(last.lastIndexOf("Page 7 / 7")).contains("Next Page"), last);
        has(s.run("click Alice 46"), "Page 6 / 7", "[46] ◀ Previous Page");

        // A plain click buys one and a shift-click buys 64: 1000 − 1 − 128 = 871.
        has(s.run("Alice /shop", "click Alice 13", "click Alice 1", "shift Alice 0", "inventory Alice"),
                "[Alice] ✅ Bought 1x Cobblestone for $1.00", "[Alice] ✅ Bought 64x Stone for $128.00",
                "$871.00", "[Alice inventory] 0: 1x Cobblestone; 1: 64x Stone;");
        // At 30000 the 1.1 bracket applies; a full inventory drops what it cannot hold.
        s.run("console eco set Alice 30000");
        // Slots 2 to 35, plus the cobblestone and stone, fill all 36 main slots, so the bought
        // sword is dropped.
        for (int i = 2; i < 36; i++) s.run("give Alice diamond_sword 64");
        // 2200 × 1.1 = 2420 at a balance of 30,000.
        has(s.run("Alice /shop", "click Alice 9", "click Alice 0"), "Wealth tax: +10% (x1.10)",
                "Bought 1x Diamond Sword for $2420.00", "[world] 1x Diamond Sword dropped at Alice");
        // At a balance of 10 no tax applies, so 64 swords cost 64 × 2200 = 140800.
        has(s.run("console eco set Alice 10", "shift Alice 0"), "❌ Need $140800.00 — you have $10.00");
    }

    @Test
    void compassSearchOpensPagedResultsOrAMessage() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alice", "Alice /shop", "click Alice 9");
        // Slot 47 opens the search anvil, "anvil" types the name, and slot 2 takes the result.
        has(s.run("click Alice 47", "anvil Alice sharp", "click Alice 2"), "[Alice menu] 🔍 Search: sharp", "[0] Sharpness V");
        // A bought book holds its enchantment, not only the name.
        has(s.run("console eco set Alice 5000", "click Alice 0", "inventory Alice"), "[Alice inventory] 0: 1x Sharpness V {minecraft:sharpness=5};");
        // A broad query fills more than one results page, so Next reaches page 2.
        has(s.run("click Alice 47", "anvil Alice minecraft", "click Alice 2", "click Alice 52"),
                "[Alice menu] 🔍 Search: minecraft", "Page 2 / ");
        has(s.run("click Alice 47", "anvil Alice zzz", "click Alice 2"), "No items found for: zzz", "[Alice menu] closed");
    }

    @Test
    void mainMenuAndJobMenuFollowSetJob() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alice", "Alice /shop", "click Alice 9");
        has(s.run("click Alice 51"), "[Alice menu] ⌂ Main Menu", "[10] 🛒 Shop", "[12] 🏦 Auction House", "[16] ⚒ Jobs");
        has(s.run("click Alice 10"), "[Alice menu] 🛒 Shop");
        has(s.run("click Alice 22", "click Alice 12"), "[Alice menu] 🏦 Auction House");
        has(s.run("click Alice 51", "click Alice 16", "click Alice 11"), "Change cost: Free", "You are now a Miner!");
        // Miner was free from the job menu, so Builder costs 500 and leaves a balance of 500.
        has(s.run("Alice /job", "Alice /jobmenu", "click Alice 11", "click Alice 15", "Alice /bal"),
                "Change with /setjob <job> or /jobmenu", "You are already a Miner!", "You are now a Builder!",
                "Balance: $500.00 | ⚒ Job: Builder");
    }

    @Test
    void auctionListingBoughtCancelledAndKeptOverARestart() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alice", "join Bob");
        has(s.run("Bob /ah sell 5"), "Hold the item you want to sell!");
        has(s.run("hold Bob diamond 5", "Bob /ah sell 1500", "hold Bob emerald 2", "Bob /ah sell 20", "leave Bob"),
                "Listed 5x Diamond for $1500.00", "Listed 2x Emerald for $20.00");
        has(s.run("Alice /ah", "click Alice 0"), "[0] 5x Diamond | Price: $1500.00 | Seller: Bob", "❌ Need $1500.00");
        has(s.run("click Alice 47", "anvil Alice emer", "click Alice 2"), "Auctions: emer", "[0] 2x Emerald");
        // Alice cannot afford the 1500 diamonds but buys the 20 emeralds she searched for. The 20
        // reaches Bob while he is offline and shows as 1020 after the restart.
        has(s.run("click Alice 0", "inventory Alice"), "Bought 2x Emerald for $20.00", "0: 2x Emerald;");
        s.run("stop");

        s = new TestServer(dir);
        has(s.run("join Bob", "Bob /bal"), "Balance: $1020.00");
        // The diamond listing survives the restart. Its seller cannot buy it, but can cancel it
        // through slot 48 and get the diamonds back.
        has(s.run("Bob /ah", "click Bob 0"), "[0] 5x Diamond", "That is your own listing");
        has(s.run("click Bob 48", "click Bob 0", "inventory Bob"), "Listing cancelled", "0: 5x Diamond;");
        has(s.run("Bob /ah"), "No listings found.");
    }
}
