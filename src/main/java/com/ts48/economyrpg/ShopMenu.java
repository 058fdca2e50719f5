/*
 * Runs a paged, server-side chest shop: a 6×9 container whose first 44 slots show catalogue items
 * priced for the viewing player, and whose bottom row holds balance, paging, search,
 * auction-house, main-menu and back buttons. A static catalogue keyed by "registry id:category"
 * (or "enchant:name" for books) is built lazily on the first call to getItemsByCategory,
 * getItemById or searchItems, and it needs a running server because enchantments are looked up in
 * the current server's registries. openShopWithCategory and openSearchResults create a menu; its
 * constructor fixes the item list and page and draws the slots. clicked then routes each click
 * either to another menu, after closing this one, or to handleBuy, which charges the balance,
 * hands over the items and redraws.
 */
package com.ts48.economyrpg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends the vanilla chest menu but takes over all click handling, so the container only serves
 * as a display surface that this class redraws whenever its state changes.
 */
public class ShopMenu extends ChestMenu {

    public static final String CATEGORY_WEAPONS      = "weapons";
    public static final String CATEGORY_TOOLS        = "tools";
    public static final String CATEGORY_ARMOR        = "armor";
    public static final String CATEGORY_FOOD         = "food";
    public static final String CATEGORY_BLOCKS       = "blocks";
    public static final String CATEGORY_ENCHANTMENTS = "enchantments";
    public static final String CATEGORY_MATERIALS    = "materials";
    public static final String CATEGORY_VALUABLES    = "valuables";
    public static final String CATEGORY_OTHER        = "other";

    /**
     * Slots 0–43 hold catalogue items. Slot 44 is never written after the filler pass, so it
     * always stays a filler pane, and slots 45–53 form the button row. ITEMS_PER_PAGE must equal
     * ITEM_END - ITEM_START + 1, or page offsets and slot indices would drift apart.
     */
    private static final int ROWS            = 6;
    private static final int SLOTS           = 54;
    private static final int ITEM_START      = 0;
    private static final int ITEM_END        = 43;
    private static final int ITEMS_PER_PAGE  = 44;

    /**
     * Every button slot sits in the last row (45–53). clicked compares raw slot ids against these
     * constants, so moving a button means changing only the constant.
     */
    private static final int SLOT_BALANCE    = 45;
    private static final int SLOT_PREV       = 46;
    private static final int SLOT_SEARCH     = 47; // compass — shop search
    private static final int SLOT_MY_LISTINGS= 48; // chest   — my auctions
    private static final int SLOT_PAGE       = 49; // paper   — page indicator
    private static final int SLOT_AH         = 50; // gold    — auction house
    private static final int SLOT_MAIN_MENU  = 51; // nether star
    private static final int SLOT_NEXT       = 52;
    private static final int SLOT_BACK       = 53;

    /**
     * One catalogue entry: the template stack to copy, the base buy price, a derived or given sell
     * price, and the category string that getItemsByCategory filters on.
     */
    public static class ShopItem {
        public final ItemStack stack;
        public final double price;
        public final double sellPrice;
        public final String category;

        /**
         * Derives the sell price as 40% of the buy price, rounded to cents: a price of 3250.0
         * gives 1300.0, and 0.5 gives 0.2.
         */
        public ShopItem(ItemStack stack, double price, String category) {
            this.stack     = stack;
            this.price     = price;
            this.sellPrice = Math.round(price * 0.40 * 100.0) / 100.0;
            this.category  = category;
        }

        /**
         * Takes an explicit sell price instead of the 40% rule. None of the catalogue builders in
         * this class call this form.
         */
        public ShopItem(ItemStack stack, double price, double sellPrice, String category) {
            this.stack     = stack;
            this.price     = price;
            this.sellPrice = sellPrice;
            this.category  = category;
        }
    }

    /**
     * A LinkedHashMap, so category and search lists come out in insertion order. Re-putting an
     * existing key replaces the entry but keeps its original position. Because the category is
     * part of the key, an item filed under two categories appears in both lists.
     */
    private static final Map<String, ShopItem> ITEM_DATABASE = new LinkedHashMap<>();
    /**
     * Volatile so that the unsynchronized `if (!initialized)` checks in the accessors see a write
     * made inside the synchronized initializer.
     */
    private static volatile boolean initialized = false;

    /**
     * The same SimpleContainer that was passed to the super constructor, fetched back through
     * getContainer so that buildMenu can write to it.
     */
    private final SimpleContainer shopInventory;
    private final ServerPlayer player;
    private final List<ShopItem> items;
    private final String category;
    /**
     * Null for category menus and set only by the search constructor. clicked uses it to decide
     * whether paging reruns the search or reopens the category.
     */
    private final String searchQuery;
    private final int currentPage;
    private final int totalPages;

    // ── Normal constructor ────────────────────────────────────────────────────
    public ShopMenu(int id, Inventory inv, String category, int page) {
        // The cast of inv.player assumes the menu is built on the server, which holds because the
        // only place it is created here is a MenuProvider passed to ServerPlayer.openMenu.
        super(MenuType.GENERIC_9x6, id, inv, new SimpleContainer(SLOTS), ROWS);
        this.player      = (ServerPlayer) inv.player;
        this.category    = category;
        this.searchQuery = null;
        this.shopInventory = (SimpleContainer) getContainer();
        this.items       = getItemsByCategory(category);
        // Ceiling division with a floor of one page: 100 items give ceil(100/44) = 3 pages, and 0
        // items still give 1 page, so the page label never reads "1 / 0".
        this.totalPages  = Math.max(1, (int) Math.ceil(items.size() / (double) ITEMS_PER_PAGE));
        // Clamps the requested page into [0, totalPages-1]. A request for page 5 with 3 pages
        // shows page 2 (the third page), and a negative page shows page 0.
        this.currentPage = Math.max(0, Math.min(page, totalPages - 1));
        buildMenu();
    }

    // ── Search constructor ────────────────────────────────────────────────────
    public ShopMenu(int id, Inventory inv, List<ShopItem> searchResults, String query, int page) {
        super(MenuType.GENERIC_9x6, id, inv, new SimpleContainer(SLOTS), ROWS);
        this.player      = (ServerPlayer) inv.player;
        // The literal "search" marks a search menu for clicked. The results list is supplied by
        // the caller rather than rebuilt from the catalogue, so it holds whatever searchItems
        // returned when the menu was opened.
        this.category    = "search";
        this.searchQuery = query;
        this.shopInventory = (SimpleContainer) getContainer();
        this.items       = searchResults;
        this.totalPages  = Math.max(1, (int) Math.ceil(items.size() / (double) ITEMS_PER_PAGE));
        this.currentPage = Math.max(0, Math.min(page, totalPages - 1));
        buildMenu();
    }

    // ── Helper: proper ItemLore from list of Component lines ──────────────────
    private static ItemLore lore(String... lines) {
        // Wraps each plain string as a literal component. The § colour codes inside the strings
        // are kept as text and are drawn as formatting by the client.
        List<Component> loreList = new ArrayList<>();
        for (String line : lines) loreList.add(Component.literal(line));
        return new ItemLore(loreList);
    }

    // ── Build menu ────────────────────────────────────────────────────────────
    private void buildMenu() {
        // Starts from all filler panes so that slots past the last item, slot 44, and any slot
        // emptied on a redraw after a purchase never keep an old stack.
        for (int i = 0; i < SLOTS; i++) shopInventory.setItem(i, createFiller());

        // Balance is read from the overworld's EconomyData, and the tax multiplier is chosen from
        // that balance, so the prices shown follow the player's current wealth.
        EconomyData eco        = EconomyData.get(player.level().getServer().overworld());
        double playerBalance   = eco.getBalance(player.getUUID());
        double taxMultiplier   = PricingUtil.getTaxMultiplier(playerBalance);

        // The window for this page. On page 1 (the second page) of a 100-item list, start = 44 and
        // end = min(88, 100) = 88, so items 44–87 go into slots 0–43.
        int start = currentPage * ITEMS_PER_PAGE;
        int end   = Math.min(start + ITEMS_PER_PAGE, items.size());

        for (int i = start; i < end; i++) {
            ShopItem si        = items.get(i);
            // Works on a copy so that the custom name and lore never touch the catalogue's
            // template stack, which handleBuy also copies.
            ItemStack display  = si.stack.copy();
            // The displayed unit price is the base price times the tax multiplier, rounded to
            // cents. With a base of 15.0 and a multiplier of 1.2 this gives 18.00, and the x64
            // line gives 1152.00. The amount actually charged is computed separately in handleBuy
            // through PricingUtil.getDynamicPrice.
            double single      = Math.round(si.price * taxMultiplier * 100.0) / 100.0;
            double bulk64      = Math.round(single * 64.0 * 100.0) / 100.0;
            String itemId      = BuiltInRegistries.ITEM.getKey(si.stack.getItem()).toString();
            // The sell price comes from EconomyCommands by registry id and not from
            // ShopItem.sellPrice. For enchanted books every entry resolves to the same id,
            // minecraft:enchanted_book.
            double sellPrice   = EconomyCommands.resolveSellPrice(itemId);

            // Rewrites the name with a white colour code on top of the current hover name.
            // Enchanted books already carry a custom name, so theirs is wrapped again.
            display.set(DataComponents.CUSTOM_NAME,
                    Component.literal("§f" + si.stack.getHoverName().getString()));

            List<String> loreLines = new ArrayList<>();
            loreLines.add("§7Buy  §f(x1)  §e$" + String.format("%.2f", single));
            loreLines.add("§7Buy  §f(x64) §e$" + String.format("%.2f", bulk64));
            // The sell line is left out when the resolved price is zero or negative, which the
            // lore uses to mark items that cannot be sold back.
            if (sellPrice > 0)
                loreLines.add("§7Sell §f(x1)  §6$" + String.format("%.2f", sellPrice) + " §8(/sell hand)");
            loreLines.add("§8\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            loreLines.add("§aLeft-click §7to buy §f1");
            loreLines.add("§6Shift-click §7to buy §f64");

            display.set(DataComponents.LORE, lore(loreLines.toArray(new String[0])));
            // Slot index is the list index minus the page start, so slots always begin at 0 on
            // every page.
            shopInventory.setItem(i - start, display);
        }

        // An empty list leaves slot 0 as a barrier. A click on it finds index 0 ≥ size 0 in
        // clicked and does nothing.
        if (items.isEmpty()) {
            ItemStack empty = new ItemStack(Items.BARRIER);
            empty.set(DataComponents.CUSTOM_NAME, Component.literal("§cNo items found."));
            shopInventory.setItem(0, empty);
        }

        // ── Row 6 buttons ─────────────────────────────────────────────────────

        // Balance display (slot 45)
        ItemStack balStack = new ItemStack(Items.GOLD_INGOT);
        balStack.set(DataComponents.CUSTOM_NAME, Component.literal("§6💰 Your Balance"));
        // The balance lore shows the raw balance together with the tax label for that balance,
        // matching the multiplier applied to the item lines above.
        balStack.set(DataComponents.LORE, lore(
                "§e$" + String.format("%.2f", playerBalance),
                "§7Wealth tax: " + PricingUtil.getTaxLabel(playerBalance),
                "§8Prices rise with your balance"));
        shopInventory.setItem(SLOT_BALANCE, balStack);

        // Previous page (slot 46)
        if (currentPage > 0) {
            // The previous arrow is drawn only when there is an earlier page. Otherwise the slot
            // keeps a filler, and clicked applies the same currentPage > 0 test, so clicking that
            // filler does nothing.
            ItemStack prev = new ItemStack(Items.ARROW);
            prev.set(DataComponents.CUSTOM_NAME, Component.literal("§6◀ Previous Page"));
            shopInventory.setItem(SLOT_PREV, prev);
        } else {
            shopInventory.setItem(SLOT_PREV, createFiller());
        }

        // Search shop (slot 47) — compass
        ItemStack searchBtn = new ItemStack(Items.COMPASS);
        searchBtn.set(DataComponents.CUSTOM_NAME, Component.literal("§e🔍 Search Shop"));
        searchBtn.set(DataComponents.LORE, lore("§7Click to open search"));
        shopInventory.setItem(SLOT_SEARCH, searchBtn);

        // Page indicator (slot 49)
        ItemStack pageIndicator = new ItemStack(Items.PAPER);
        // Shows the page as 1-based while currentPage stays 0-based internally, so page index 2 of
        // 3 reads "Page 3 / 3".
        pageIndicator.set(DataComponents.CUSTOM_NAME,
                Component.literal("§ePage " + (currentPage + 1) + " / " + totalPages));
        shopInventory.setItem(SLOT_PAGE, pageIndicator);

        // My auction listings (slot 48) — chest
        ItemStack myListingsBtn = new ItemStack(Items.CHEST);
        myListingsBtn.set(DataComponents.CUSTOM_NAME, Component.literal("§d📦 My AH Listings"));
        myListingsBtn.set(DataComponents.LORE, lore("§7View & cancel your listings"));
        shopInventory.setItem(SLOT_MY_LISTINGS, myListingsBtn);

        // Auction house (slot 50) — gold block
        ItemStack ahBtn = new ItemStack(Items.GOLD_BLOCK);
        ahBtn.set(DataComponents.CUSTOM_NAME, Component.literal("§6🏦 Auction House"));
        ahBtn.set(DataComponents.LORE, lore("§7Buy & sell with players"));
        shopInventory.setItem(SLOT_AH, ahBtn);

        // Main menu shortcut (slot 51) — nether star
        ItemStack mainMenuBtn = new ItemStack(Items.NETHER_STAR);
        mainMenuBtn.set(DataComponents.CUSTOM_NAME, Component.literal("§b⌂ Main Menu"));
        shopInventory.setItem(SLOT_MAIN_MENU, mainMenuBtn);

        // Next page (slot 52)
        if (currentPage < totalPages - 1) {
            // The next arrow is drawn under the same condition that clicked checks, currentPage <
            // totalPages - 1, so the arrow and its action always match.
            ItemStack next = new ItemStack(Items.ARROW);
            next.set(DataComponents.CUSTOM_NAME, Component.literal("§6Next Page ▶"));
            shopInventory.setItem(SLOT_NEXT, next);
        } else {
            shopInventory.setItem(SLOT_NEXT, createFiller());
        }

        // Back to categories (slot 53)
        ItemStack back = new ItemStack(Items.BARRIER);
        // Always leads back to the category menu, including from search results.
        back.set(DataComponents.CUSTOM_NAME, Component.literal("§c◀ Back to Categories"));
        shopInventory.setItem(SLOT_BACK, back);
    }

    private ItemStack createFiller() {
        // A black pane with a single-space name, so hovering shows no item name. clicked ignores
        // these slots because no branch matches them.
        ItemStack filler = new ItemStack(Items.BLACK_STAINED_GLASS_PANE);
        filler.set(DataComponents.CUSTOM_NAME, Component.literal(" "));
        return filler;
    }

    // ── Click handler ─────────────────────────────────────────────────────────
    @Override
    public void clicked(int slotId, int button, @NotNull ClickType clickType, @NotNull Player p) {
        // super.clicked is never called, so no slot contents ever move: shop items cannot be taken
        // out, and clicks on slots 54 and above, on fillers and on the balance or page slots have
        // no effect. Each navigation branch closes this container before opening the next menu.
        if (slotId == SLOT_PREV && currentPage > 0) {
            player.closeContainer();
            // Search menus page by running the search again with the same query, while category
            // menus reopen the category. A category menu always has a null query, so it takes the
            // else branch.
            if (category.equals("search") && searchQuery != null)
                openSearchResults(player, searchQuery, currentPage - 1);
            else
                openShopWithCategory(player, category, currentPage - 1);
            return;
        }

        if (slotId == SLOT_NEXT && currentPage < totalPages - 1) {
            player.closeContainer();
            if (category.equals("search") && searchQuery != null)
                openSearchResults(player, searchQuery, currentPage + 1);
            else
                openShopWithCategory(player, category, currentPage + 1);
            return;
        }

        if (slotId == SLOT_SEARCH) {
            // Opens the anvil-based search input in shop mode. The results arrive later through
            // openSearchResults.
            player.closeContainer();
            SearchAnvilMenu.openSearch(player, SearchAnvilMenu.SearchMode.SHOP);
            return;
        }

        if (slotId == SLOT_MY_LISTINGS) {
            player.closeContainer();
            AuctionMenu.openMyAuctions(player);
            return;
        }

        if (slotId == SLOT_AH) {
            player.closeContainer();
            // Opens the auction house with false, null and page 0, passed straight through to
            // AuctionMenu.
            AuctionMenu.openAuctionHouse(player, false, null, 0);
            return;
        }

        if (slotId == SLOT_MAIN_MENU) {
            player.closeContainer();
            MenuHandler.openMainMenu(player);
            return;
        }

        if (slotId == SLOT_BACK) {
            player.closeContainer();
            CategoryMenu.openCategoryMenu(player);
            return;
        }

        // Maps the slot to a list index by adding the page offset: slot 3 on page 1 is index 44 +
        // 3 = 47. The bounds check drops clicks on slots past the last item of a short final page.
        if (slotId >= ITEM_START && slotId <= ITEM_END) {
            int index = currentPage * ITEMS_PER_PAGE + slotId;
            if (index >= 0 && index < items.size()) {
                // QUICK_MOVE is the click type the client sends for a shift-click, so a
                // shift-click buys 64 and any other click type in an item slot buys 1.
                boolean shiftHeld = clickType == ClickType.QUICK_MOVE;
                handleBuy(items.get(index), shiftHeld ? 64 : 1);
            }
        }
    }

    /**
     * Charges first and then delivers. Nothing is charged if the balance is short, and after a
     * purchase the menu and scoreboard are refreshed to show the new balance.
     */
    private void handleBuy(ShopItem shopItem, int amount) {
        EconomyData eco   = EconomyData.get(player.level().getServer().overworld());
        double balance    = eco.getBalance(player.getUUID());
        // The unit price comes from PricingUtil.getDynamicPrice with the player and economy data,
        // and not from the tax multiplier used for the lore in buildMenu.
        double unitPrice  = PricingUtil.getDynamicPrice(shopItem.price, player.getUUID(), eco);
        // The total is rounded to cents after multiplying. A unit price of 18.0 and a shift-click
        // give 1152.00.
        double totalPrice = Math.round(unitPrice * amount * 100.0) / 100.0;

        // A strict comparison, so a balance exactly equal to the total is enough. The message
        // shows both figures to two decimals.
        if (balance < totalPrice) {
            player.displayClientMessage(Component.literal(
                    "§c❌ Need §e$" + String.format("%.2f", totalPrice)
                    + " §c— you have §e$" + String.format("%.2f", balance)), false);
            return;
        }

        eco.removeMoney(player.getUUID(), totalPrice);
        ItemStack bought = shopItem.stack.copy();
        // Sets the count on a fresh copy of the template stack, so the catalogue stack keeps its
        // count of 1.
        bought.setCount(amount);
        // When the inventory cannot take the stack, whatever is left of it is dropped in the world
        // at the player.
        if (!player.getInventory().add(bought)) player.drop(bought, false);

        player.displayClientMessage(Component.literal(
                "§a✅ Bought §e" + amount + "x §f" + shopItem.stack.getHoverName().getString()
                + " §afor §e$" + String.format("%.2f", totalPrice)), false);
        // The scoreboard and the menu are refreshed after removeMoney, so both show the reduced
        // balance. A lower balance can also change the tax tier and so the prices drawn.
        PlayerEventHandler.updateBalanceScoreboard(player);
        buildMenu();
        // Sends the slots rewritten by buildMenu to the client. Without this the old lore would
        // stay visible until the next sync.
        player.containerMenu.broadcastChanges();
    }

    // ── Item database ─────────────────────────────────────────────────────────
    private static synchronized void initializeDatabase() {
        // Synchronized together with the flag check, so concurrent first callers build the
        // catalogue once.
        if (initialized) return;
        // The flag is set before any entries are added, so a call that re-enters this method while
        // it is still filling returns at once.
        initialized = true;
        // Order matters: books first, then fixed overrides, then spears. addAllSpears skips keys
        // that already exist, so a spear given a price by the overrides keeps that price.
        addEnchantedBooks();
        applyOverrides();
        addAllSpears();
    }

    /**
     * Checks exact ids with equals and whole families with contains: "netherite" removes every
     * netherite item, "bundle" removes every bundle colour, and "spawn_egg" removes all spawn
     * eggs. Every builder method calls this, so an id listed here can never enter the catalogue
     * whatever override names it.
     */
    private static boolean isExcluded(String id) {
        if (id.equals("minecraft:air"))                  return true;
        if (id.contains("command_block"))                return true;
        if (id.contains("structure_void"))               return true;
        if (id.contains("structure_block"))              return true;
        if (id.contains("jigsaw"))                       return true;
        if (id.equals("minecraft:barrier"))              return true;
        if (id.contains("debug_stick"))                  return true;
        if (id.contains("knowledge_book"))               return true;
        if (id.equals("minecraft:bedrock"))              return true;
        if (id.equals("minecraft:end_portal_frame"))     return true;
        if (id.equals("minecraft:reinforced_deepslate")) return true;
        if (id.contains("light_block"))                  return true;
        if (id.contains("netherite"))                    return true;
        if (id.equals("minecraft:ancient_debris"))       return true;
        if (id.contains("smithing_template"))            return true;
        if (id.contains("bundle"))                       return true;
        if (id.equals("minecraft:written_book"))         return true;
        if (id.equals("minecraft:heart_of_the_sea"))     return true;
        if (id.contains("nautilus_shell"))               return true;
        if (id.equals("minecraft:trial_spawner"))        return true;
        if (id.equals("minecraft:vault"))                return true;
        if (id.equals("minecraft:trial_key"))            return true;
        if (id.equals("minecraft:ominous_trial_key"))    return true;
        if (id.equals("minecraft:breeze_rod"))           return true;
        if (id.equals("minecraft:wind_charge"))          return true;
        if (id.equals("minecraft:mace"))                 return true;
        if (id.equals("minecraft:heavy_core"))           return true;
        if (id.equals("minecraft:flow_armor_trim_smithing_template")) return true;
        if (id.equals("minecraft:bolt_armor_trim_smithing_template")) return true;
        if (id.contains("spawn_egg"))                    return true;
        if (id.equals("minecraft:suspicious_stew"))      return true;
        if (id.equals("minecraft:tipped_arrow"))         return true;
        if (id.equals("minecraft:experience_bottle"))    return true;
        if (id.equals("minecraft:ender_pearl"))          return true;
        if (id.equals("minecraft:ender_eye"))            return true;
        if (id.equals("minecraft:blaze_rod"))            return true;
        if (id.equals("minecraft:blaze_powder"))         return true;
        if (id.equals("minecraft:nether_wart"))          return true;
        if (id.equals("minecraft:beacon"))               return true;
        if (id.equals("minecraft:conduit"))              return true;
        return false;
    }

    private static void addEnchantedBooks() {
        // Each row holds the display name, the price, the enchantment key and the level. The name
        // doubles as the map key after "enchant:", so two rows with the same name would leave only
        // the later one.
        Object[][] enchants = {
            {"Sharpness V",          3250.0, Enchantments.SHARPNESS, 5},
            {"Smite V",              2600.0, Enchantments.SMITE, 5},
            {"Bane of Arthropods V", 2350.0, Enchantments.BANE_OF_ARTHROPODS, 5},
            {"Knockback II",         1300.0, Enchantments.KNOCKBACK, 2},
            {"Fire Aspect II",       1950.0, Enchantments.FIRE_ASPECT, 2},
            {"Looting III",          2850.0, Enchantments.LOOTING, 3},
            {"Sweeping Edge III",    2350.0, Enchantments.SWEEPING_EDGE, 3},
            {"Protection IV",        2600.0, Enchantments.PROTECTION, 4},
            {"Fire Protection IV",   2350.0, Enchantments.FIRE_PROTECTION, 4},
            {"Blast Protection IV",  2350.0, Enchantments.BLAST_PROTECTION, 4},
            {"Projectile Protection IV", 2350.0, Enchantments.PROJECTILE_PROTECTION, 4},
            {"Thorns III",           2600.0, Enchantments.THORNS, 3},
            {"Unbreaking III",       1950.0, Enchantments.UNBREAKING, 3},
            {"Mending",              3900.0, Enchantments.MENDING, 1},
            {"Respiration III",      1800.0, Enchantments.RESPIRATION, 3},
            {"Aqua Affinity",        1300.0, Enchantments.AQUA_AFFINITY, 1},
            {"Depth Strider III",    1550.0, Enchantments.DEPTH_STRIDER, 3},
            {"Frost Walker II",      1950.0, Enchantments.FROST_WALKER, 2},
            {"Feather Falling IV",   1950.0, Enchantments.FEATHER_FALLING, 4},
            {"Soul Speed III",       2600.0, Enchantments.SOUL_SPEED, 3},
            {"Swift Sneak III",      2600.0, Enchantments.SWIFT_SNEAK, 3},
            {"Efficiency V",         2350.0, Enchantments.EFFICIENCY, 5},
            {"Silk Touch",           2600.0, Enchantments.SILK_TOUCH, 1},
            {"Fortune III",          3250.0, Enchantments.FORTUNE, 3},
            {"Power V",              2850.0, Enchantments.POWER, 5},
            {"Punch II",             1950.0, Enchantments.PUNCH, 2},
            {"Flame",                2350.0, Enchantments.FLAME, 1},
            {"Infinity",             3250.0, Enchantments.INFINITY, 1},
            {"Multishot",            2350.0, Enchantments.MULTISHOT, 1},
            {"Piercing IV",          1950.0, Enchantments.PIERCING, 4},
            {"Quick Charge III",     1950.0, Enchantments.QUICK_CHARGE, 3},
            {"Loyalty III",          1950.0, Enchantments.LOYALTY, 3},
            {"Impaling V",           2350.0, Enchantments.IMPALING, 5},
            {"Riptide III",          2600.0, Enchantments.RIPTIDE, 3},
            {"Channeling",           2600.0, Enchantments.CHANNELING, 1},
            {"Curse of Binding",     650.0, Enchantments.BINDING_CURSE, 1},
            {"Curse of Vanishing",   650.0, Enchantments.VANISHING_CURSE, 1},
        };
        // Needs a running server. The enchantment registry is taken from the current server's
        // registry access, so the first accessor call has to happen while a server is up.
        Registry<Enchantment> registry = ServerLifecycleHooks.getCurrentServer().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        for (Object[] e : enchants) {
            // The casts work only because every price in the table is a double literal such as
            // 3250.0 and every level an int. An integer price would box to Integer and throw
            // ClassCastException here.
            String name = (String) e[0]; double price = (double) e[1];
            @SuppressWarnings("unchecked") ResourceKey<Enchantment> key = (ResourceKey<Enchantment>) e[2];
            ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
            book.set(DataComponents.CUSTOM_NAME, Component.literal("§d" + name));
            // Applies the enchantment at the table's level to an enchanted book whose name was set
            // just above. getOrThrow fails if the key is missing from this server's registry.
            book.enchant(registry.getOrThrow(key), (int) e[3]);
            // Books use an "enchant:" key and not a registry id, so getItemById finds none of them
            // by "minecraft:enchanted_book".
            ITEM_DATABASE.put("enchant:" + name, new ShopItem(book, price, CATEGORY_ENCHANTMENTS));
        }
    }

    private static void addAllSpears() {
        // Scans the whole item registry, mods included, for any id containing "spear" that is not
        // excluded, and files it under weapons.
        for (Item item : BuiltInRegistries.ITEM) {
            String id = BuiltInRegistries.ITEM.getKey(item).toString();
            if (!id.toLowerCase().contains("spear")) continue;
            if (isExcluded(id)) continue;
            
            // The first matching material word sets the price and the default is 500.0. An id
            // containing "copper" costs 100.0, and an id containing both "wood" and "diamond"
            // costs 40.0 because the wood test comes first.
            double price = 500.0; // default
            String lowerId = id.toLowerCase();
            if (lowerId.contains("wood") || lowerId.contains("wooden")) price = 40.0;
            else if (lowerId.contains("copper")) price = 100.0;
            else if (lowerId.contains("iron")) price = 300.0;
            else if (lowerId.contains("gold") || lowerId.contains("golden")) price = 250.0;
            else if (lowerId.contains("diamond")) price = 800.0;
            
            String key = id + ":" + CATEGORY_WEAPONS;
            // Skips any spear already in the catalogue under weapons, so overrides and entries
            // added earlier are never repriced. Only new spears are logged to standard output.
            if (!ITEM_DATABASE.containsKey(key)) {
                ITEM_DATABASE.put(key, new ShopItem(new ItemStack(item), price, CATEGORY_WEAPONS));
                System.out.println("[EconomyRPG] Added spear: " + id + " with price $" + price);
            }
        }
    }

    /**
     * Fixed prices grouped by category. Calling override with the same item and category twice
     * keeps the last price but the first position.
     */
    private static void applyOverrides() {
        // Weapons
        override(Items.DIAMOND_SWORD, 2200.0, CATEGORY_WEAPONS);
        override(Items.IRON_SWORD, 650.0, CATEGORY_WEAPONS);
        override(Items.GOLDEN_SWORD, 250.0, CATEGORY_WEAPONS);
        override(Items.STONE_SWORD, 120.0, CATEGORY_WEAPONS);
        override(Items.WOODEN_SWORD, 40.0, CATEGORY_WEAPONS);
        override(Items.TRIDENT, 7800.0, CATEGORY_WEAPONS);
        override(Items.BOW, 400.0, CATEGORY_WEAPONS);
        override(Items.CROSSBOW, 800.0, CATEGORY_WEAPONS);

        // Tools
        override(Items.DIAMOND_PICKAXE, 3500.0, CATEGORY_TOOLS);
        override(Items.DIAMOND_AXE, 3200.0, CATEGORY_TOOLS);
        override(Items.DIAMOND_SHOVEL, 2550.0, CATEGORY_TOOLS);
        override(Items.DIAMOND_HOE, 2250.0, CATEGORY_TOOLS);
        override(Items.IRON_PICKAXE, 900.0, CATEGORY_TOOLS);
        override(Items.IRON_AXE, 800.0, CATEGORY_TOOLS);
        override(Items.IRON_SHOVEL, 600.0, CATEGORY_TOOLS);
        override(Items.IRON_HOE, 500.0, CATEGORY_TOOLS);
        override(Items.GOLDEN_PICKAXE, 300.0, CATEGORY_TOOLS);
        override(Items.GOLDEN_AXE, 280.0, CATEGORY_TOOLS);
        override(Items.GOLDEN_SHOVEL, 200.0, CATEGORY_TOOLS);
        override(Items.GOLDEN_HOE, 180.0, CATEGORY_TOOLS);
        override(Items.STONE_PICKAXE, 150.0, CATEGORY_TOOLS);
        override(Items.STONE_AXE, 130.0, CATEGORY_TOOLS);
        override(Items.STONE_SHOVEL, 90.0, CATEGORY_TOOLS);
        override(Items.STONE_HOE, 80.0, CATEGORY_TOOLS);
        override(Items.WOODEN_PICKAXE, 50.0, CATEGORY_TOOLS);
        override(Items.WOODEN_AXE, 45.0, CATEGORY_TOOLS);
        override(Items.WOODEN_SHOVEL, 35.0, CATEGORY_TOOLS);
        override(Items.WOODEN_HOE, 30.0, CATEGORY_TOOLS);
        override(Items.SHEARS, 80.0, CATEGORY_TOOLS);
        override(Items.FISHING_ROD, 60.0, CATEGORY_TOOLS);
        override(Items.FLINT_AND_STEEL, 50.0, CATEGORY_TOOLS);
        override(Items.CARROT_ON_A_STICK, 40.0, CATEGORY_TOOLS);
        override(Items.WARPED_FUNGUS_ON_A_STICK, 40.0, CATEGORY_TOOLS);
        override(Items.BRUSH, 35.0, CATEGORY_TOOLS);

        // Armor
        override(Items.DIAMOND_HELMET, 2550.0, CATEGORY_ARMOR);
        override(Items.DIAMOND_CHESTPLATE, 3500.0, CATEGORY_ARMOR);
        override(Items.DIAMOND_LEGGINGS, 3200.0, CATEGORY_ARMOR);
        override(Items.DIAMOND_BOOTS, 2550.0, CATEGORY_ARMOR);
        override(Items.IRON_HELMET, 800.0, CATEGORY_ARMOR);
        override(Items.IRON_CHESTPLATE, 1100.0, CATEGORY_ARMOR);
        override(Items.IRON_LEGGINGS, 1000.0, CATEGORY_ARMOR);
        override(Items.IRON_BOOTS, 800.0, CATEGORY_ARMOR);
        override(Items.GOLDEN_HELMET, 400.0, CATEGORY_ARMOR);
        override(Items.GOLDEN_CHESTPLATE, 550.0, CATEGORY_ARMOR);
        override(Items.GOLDEN_LEGGINGS, 500.0, CATEGORY_ARMOR);
        override(Items.GOLDEN_BOOTS, 400.0, CATEGORY_ARMOR);
        override(Items.CHAINMAIL_HELMET, 400.0, CATEGORY_ARMOR);
        override(Items.CHAINMAIL_CHESTPLATE, 550.0, CATEGORY_ARMOR);
        override(Items.CHAINMAIL_LEGGINGS, 500.0, CATEGORY_ARMOR);
        override(Items.CHAINMAIL_BOOTS, 400.0, CATEGORY_ARMOR);
        override(Items.LEATHER_HELMET, 150.0, CATEGORY_ARMOR);
        override(Items.LEATHER_CHESTPLATE, 200.0, CATEGORY_ARMOR);
        override(Items.LEATHER_LEGGINGS, 180.0, CATEGORY_ARMOR);
        override(Items.LEATHER_BOOTS, 150.0, CATEGORY_ARMOR);
        override(Items.TURTLE_HELMET, 1200.0, CATEGORY_ARMOR);
        override(Items.WOLF_ARMOR, 1500.0, CATEGORY_ARMOR);
        override(Items.IRON_HORSE_ARMOR, 600.0, CATEGORY_ARMOR);
        override(Items.GOLDEN_HORSE_ARMOR, 800.0, CATEGORY_ARMOR);
        override(Items.DIAMOND_HORSE_ARMOR, 2500.0, CATEGORY_ARMOR);
        override(Items.SHIELD, 400.0, CATEGORY_ARMOR);

        // Food
        override(Items.ENCHANTED_GOLDEN_APPLE, 6500.0, CATEGORY_FOOD);
        // Food entries use their own category, so an item repeated under materials later on is a
        // separate entry.
        override(Items.GOLDEN_APPLE, 650.0, CATEGORY_FOOD);
        override(Items.COOKED_BEEF, 15.0, CATEGORY_FOOD);
        override(Items.COOKED_PORKCHOP, 14.0, CATEGORY_FOOD);
        override(Items.COOKED_CHICKEN, 12.0, CATEGORY_FOOD);
        override(Items.COOKED_MUTTON, 13.0, CATEGORY_FOOD);
        override(Items.COOKED_RABBIT, 12.0, CATEGORY_FOOD);
        override(Items.COOKED_COD, 10.0, CATEGORY_FOOD);
        override(Items.COOKED_SALMON, 11.0, CATEGORY_FOOD);
        override(Items.BREAD, 6.0, CATEGORY_FOOD);
        override(Items.PUMPKIN_PIE, 10.0, CATEGORY_FOOD);
        override(Items.CAKE, 30.0, CATEGORY_FOOD);
        override(Items.COOKIE, 2.0, CATEGORY_FOOD);
        override(Items.MELON_SLICE, 3.0, CATEGORY_FOOD);
        override(Items.APPLE, 4.0, CATEGORY_FOOD);
        override(Items.GLOW_BERRIES, 3.0, CATEGORY_FOOD);
        override(Items.SWEET_BERRIES, 3.0, CATEGORY_FOOD);
        override(Items.HONEY_BOTTLE, 15.0, CATEGORY_FOOD);
        override(Items.MUSHROOM_STEW, 12.0, CATEGORY_FOOD);
        override(Items.RABBIT_STEW, 20.0, CATEGORY_FOOD);
        override(Items.BEETROOT_SOUP, 8.0, CATEGORY_FOOD);
        override(Items.CARROT, 3.0, CATEGORY_FOOD);
        override(Items.POTATO, 3.0, CATEGORY_FOOD);
        override(Items.BAKED_POTATO, 5.0, CATEGORY_FOOD);
        override(Items.POISONOUS_POTATO, 1.0, CATEGORY_FOOD);
        override(Items.BEETROOT, 2.0, CATEGORY_FOOD);
        override(Items.WHEAT, 2.0, CATEGORY_FOOD);
        override(Items.EGG, 2.0, CATEGORY_FOOD);
        override(Items.DRIED_KELP, 1.0, CATEGORY_FOOD);
        override(Items.BEEF, 6.0, CATEGORY_FOOD);
        override(Items.PORKCHOP, 5.0, CATEGORY_FOOD);
        override(Items.CHICKEN, 4.0, CATEGORY_FOOD);
        override(Items.MUTTON, 5.0, CATEGORY_FOOD);
        override(Items.RABBIT, 5.0, CATEGORY_FOOD);
        override(Items.COD, 4.0, CATEGORY_FOOD);
        override(Items.SALMON, 5.0, CATEGORY_FOOD);
        override(Items.TROPICAL_FISH, 6.0, CATEGORY_FOOD);
        override(Items.PUFFERFISH, 8.0, CATEGORY_FOOD);
        override(Items.ROTTEN_FLESH, 1.0, CATEGORY_FOOD);
        // Spider eye is filed under food here and again under materials further down. The two keys
        // differ, so it appears in both lists and getItemById returns this food entry, which was
        // inserted first.
        override(Items.SPIDER_EYE, 3.0, CATEGORY_FOOD);

        // Blocks (detailed)
        overrideBlock("minecraft:stone", 2.0);
        // Block entries go through overrideId, which looks each id up by string, so an id that
        // this game's registry does not contain is skipped without error.
        overrideBlock("minecraft:cobblestone", 1.0);
        overrideBlock("minecraft:stone_bricks", 4.0);
        overrideBlock("minecraft:mossy_stone_bricks", 4.5);
        overrideBlock("minecraft:cracked_stone_bricks", 3.5);
        overrideBlock("minecraft:chiseled_stone_bricks", 6.0);
        overrideBlock("minecraft:granite", 2.5);
        overrideBlock("minecraft:polished_granite", 3.0);
        overrideBlock("minecraft:diorite", 2.5);
        overrideBlock("minecraft:polished_diorite", 3.0);
        overrideBlock("minecraft:andesite", 2.5);
        overrideBlock("minecraft:polished_andesite", 3.0);
        overrideBlock("minecraft:deepslate", 3.0);
        overrideBlock("minecraft:cobbled_deepslate", 2.0);
        overrideBlock("minecraft:polished_deepslate", 4.0);
        overrideBlock("minecraft:deepslate_bricks", 5.0);
        overrideBlock("minecraft:cracked_deepslate_bricks", 4.0);
        overrideBlock("minecraft:deepslate_tiles", 6.0);
        overrideBlock("minecraft:cracked_deepslate_tiles", 5.0);
        overrideBlock("minecraft:chiseled_deepslate", 7.0);
        overrideBlock("minecraft:tuff", 2.0);
        overrideBlock("minecraft:polished_tuff", 3.0);
        overrideBlock("minecraft:tuff_bricks", 4.0);
        overrideBlock("minecraft:chiseled_tuff", 5.0);
        overrideBlock("minecraft:calcite", 3.0);
        overrideBlock("minecraft:dripstone_block", 2.5);
        overrideBlock("minecraft:blackstone", 3.0);
        overrideBlock("minecraft:polished_blackstone", 4.0);
        overrideBlock("minecraft:polished_blackstone_bricks", 5.0);
        overrideBlock("minecraft:cracked_polished_blackstone_bricks", 4.0);
        overrideBlock("minecraft:chiseled_polished_blackstone", 6.0);
        overrideBlock("minecraft:gilded_blackstone", 8.0);
        overrideBlock("minecraft:netherrack", 1.0);
        overrideBlock("minecraft:nether_bricks", 4.0);
        overrideBlock("minecraft:cracked_nether_bricks", 3.5);
        overrideBlock("minecraft:chiseled_nether_bricks", 6.0);
        overrideBlock("minecraft:red_nether_bricks", 4.0);
        overrideBlock("minecraft:end_stone", 3.0);
        overrideBlock("minecraft:end_stone_bricks", 4.5);
        overrideBlock("minecraft:sandstone", 2.0);
        overrideBlock("minecraft:chiseled_sandstone", 4.0);
        overrideBlock("minecraft:smooth_sandstone", 3.0);
        overrideBlock("minecraft:red_sandstone", 2.5);
        overrideBlock("minecraft:chiseled_red_sandstone", 4.5);
        overrideBlock("minecraft:smooth_red_sandstone", 3.5);
        overrideBlock("minecraft:prismarine", 5.0);
        overrideBlock("minecraft:prismarine_bricks", 7.0);
        overrideBlock("minecraft:dark_prismarine", 6.0);
        overrideBlock("minecraft:sea_lantern", 12.0);
        overrideBlock("minecraft:obsidian", 15.0);
        overrideBlock("minecraft:crying_obsidian", 25.0);
        overrideBlock("minecraft:respawn_anchor", 80.0);
        overrideBlock("minecraft:dirt", 0.5);
        overrideBlock("minecraft:grass_block", 1.0);
        overrideBlock("minecraft:podzol", 1.5);
        overrideBlock("minecraft:mycelium", 1.5);
        overrideBlock("minecraft:sand", 0.5);
        overrideBlock("minecraft:red_sand", 0.5);
        overrideBlock("minecraft:gravel", 0.5);
        overrideBlock("minecraft:clay", 1.0);

        // Builds the nine standard wooden variants for each wood type from name patterns. Any
        // pattern that does not name a registered item is skipped by overrideId.
        generateWoodBlocks("oak");
        generateWoodBlocks("spruce");
        generateWoodBlocks("birch");
        generateWoodBlocks("jungle");
        generateWoodBlocks("acacia");
        generateWoodBlocks("dark_oak");
        generateWoodBlocks("mangrove");
        generateWoodBlocks("cherry");
        generateWoodBlocks("pale_oak");
        generateBambooBlocks();

        // Each of the 16 dye colours produces eight coloured variants through
        // generateColouredBlocks.
        String[] colours = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};
        for (String c : colours) generateColouredBlocks(c);

        overrideBlock("minecraft:bookshelf", 10.0);
        overrideBlock("minecraft:chiseled_bookshelf", 12.0);
        overrideBlock("minecraft:lectern", 8.0);
        overrideBlock("minecraft:barrel", 4.0);
        overrideBlock("minecraft:chest", 4.0);
        overrideBlock("minecraft:trapped_chest", 5.0);
        overrideBlock("minecraft:ender_chest", 25.0);
        overrideBlock("minecraft:crafting_table", 3.0);
        overrideBlock("minecraft:furnace", 4.0);
        overrideBlock("minecraft:smoker", 6.0);
        overrideBlock("minecraft:blast_furnace", 8.0);
        overrideBlock("minecraft:lantern", 5.0);
        overrideBlock("minecraft:soul_lantern", 6.0);
        overrideBlock("minecraft:torch", 0.5);
        overrideBlock("minecraft:soul_torch", 0.8);
        overrideBlock("minecraft:redstone_lamp", 8.0);
        overrideBlock("minecraft:coal_block", 80.0);
        overrideBlock("minecraft:iron_block", 500.0);
        overrideBlock("minecraft:gold_block", 800.0);
        overrideBlock("minecraft:diamond_block", 2500.0);
        overrideBlock("minecraft:emerald_block", 1200.0);
        overrideBlock("minecraft:copper_block", 60.0);
        overrideBlock("minecraft:redstone_block", 120.0);
        overrideBlock("minecraft:lapis_block", 150.0);
        overrideBlock("minecraft:quartz_block", 40.0);

        // Materials
        override(Items.DIAMOND, 450.0, CATEGORY_MATERIALS);
        // The ingot, gem and drop prices here are the base prices that the tax multiplier and
        // dynamic pricing scale at display and purchase time.
        override(Items.EMERALD, 190.0, CATEGORY_MATERIALS);
        override(Items.IRON_INGOT, 90.0, CATEGORY_MATERIALS);
        override(Items.GOLD_INGOT, 140.0, CATEGORY_MATERIALS);
        override(Items.COPPER_INGOT, 20.0, CATEGORY_MATERIALS);
        override(Items.COAL, 5.0, CATEGORY_MATERIALS);
        override(Items.CHARCOAL, 3.0, CATEGORY_MATERIALS);
        override(Items.LAPIS_LAZULI, 6.0, CATEGORY_MATERIALS);
        override(Items.REDSTONE, 2.0, CATEGORY_MATERIALS);
        override(Items.QUARTZ, 4.0, CATEGORY_MATERIALS);
        override(Items.AMETHYST_SHARD, 8.0, CATEGORY_MATERIALS);
        override(Items.IRON_NUGGET, 10.0, CATEGORY_MATERIALS);
        override(Items.GOLD_NUGGET, 15.0, CATEGORY_MATERIALS);
        override(Items.RAW_IRON, 20.0, CATEGORY_MATERIALS);
        override(Items.RAW_GOLD, 30.0, CATEGORY_MATERIALS);
        override(Items.RAW_COPPER, 8.0, CATEGORY_MATERIALS);
        override(Items.GUNPOWDER, 3.0, CATEGORY_MATERIALS);
        override(Items.STRING, 2.0, CATEGORY_MATERIALS);
        override(Items.FEATHER, 1.0, CATEGORY_MATERIALS);
        override(Items.BONE, 1.5, CATEGORY_MATERIALS);
        override(Items.LEATHER, 6.0, CATEGORY_MATERIALS);
        override(Items.RABBIT_HIDE, 3.0, CATEGORY_MATERIALS);
        override(Items.SLIME_BALL, 5.0, CATEGORY_MATERIALS);
        override(Items.MAGMA_CREAM, 8.0, CATEGORY_MATERIALS);
        override(Items.GHAST_TEAR, 25.0, CATEGORY_MATERIALS);
        override(Items.PHANTOM_MEMBRANE, 15.0, CATEGORY_MATERIALS);
        override(Items.RABBIT_FOOT, 8.0, CATEGORY_MATERIALS);
        override(Items.FERMENTED_SPIDER_EYE, 10.0, CATEGORY_MATERIALS);
        override(Items.SPIDER_EYE, 3.0, CATEGORY_MATERIALS);
        override(Items.GLOWSTONE_DUST, 4.0, CATEGORY_MATERIALS);
        override(Items.PRISMARINE_SHARD, 4.0, CATEGORY_MATERIALS);
        override(Items.SHULKER_SHELL, 80.0, CATEGORY_MATERIALS);
        override(Items.ECHO_SHARD, 1300.0, CATEGORY_MATERIALS);
        override(Items.SUGAR, 1.0, CATEGORY_MATERIALS);
        override(Items.BONE_MEAL, 1.0, CATEGORY_MATERIALS);
        override(Items.FLINT, 2.0, CATEGORY_MATERIALS);
        override(Items.BAMBOO, 0.5, CATEGORY_MATERIALS);
        override(Items.PAPER, 2.0, CATEGORY_MATERIALS);
        override(Items.BOOK, 10.0, CATEGORY_MATERIALS);
        override(Items.CLOCK, 80.0, CATEGORY_MATERIALS);
        override(Items.COMPASS, 60.0, CATEGORY_MATERIALS);
        override(Items.RECOVERY_COMPASS, 150.0, CATEGORY_MATERIALS);
        override(Items.NAME_TAG, 20.0, CATEGORY_MATERIALS);
        override(Items.SADDLE, 30.0, CATEGORY_MATERIALS);
        override(Items.LEAD, 10.0, CATEGORY_MATERIALS);

        // Valuables
        override(Items.ELYTRA, 9000.0, CATEGORY_VALUABLES);
        // The plain shulker box is filed under valuables, while the coloured shulker boxes from
        // generateColouredBlocks go under blocks at the same 6500.0.
        override(Items.TOTEM_OF_UNDYING, 4500.0, CATEGORY_VALUABLES);
        override(Items.DRAGON_EGG, 32000.0, CATEGORY_VALUABLES);
        override(Items.NETHER_STAR, 10500.0, CATEGORY_VALUABLES);
        override(Items.SHULKER_BOX, 6500.0, CATEGORY_VALUABLES);
        override(Items.WITHER_SKELETON_SKULL, 7800.0, CATEGORY_VALUABLES);
        override(Items.DRAGON_HEAD, 10500.0, CATEGORY_VALUABLES);
        override(Items.END_CRYSTAL, 2000.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_13, 150.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_CAT, 150.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_BLOCKS, 200.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_CHIRP, 200.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_FAR, 200.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_MALL, 200.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_MELLOHI, 200.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_STAL, 200.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_STRAD, 200.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_WARD, 200.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_11, 250.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_WAIT, 250.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_OTHERSIDE, 300.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_RELIC, 300.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_PIGSTEP, 350.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_CREATOR, 400.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_CREATOR_MUSIC_BOX, 400.0, CATEGORY_VALUABLES);
        override(Items.MUSIC_DISC_PRECIPICE, 400.0, CATEGORY_VALUABLES);

        // Other
        override(Items.BUCKET, 20.0, CATEGORY_OTHER);
        override(Items.WATER_BUCKET, 30.0, CATEGORY_OTHER);
        override(Items.LAVA_BUCKET, 80.0, CATEGORY_OTHER);
        override(Items.POWDER_SNOW_BUCKET, 25.0, CATEGORY_OTHER);
        override(Items.MILK_BUCKET, 15.0, CATEGORY_OTHER);
        override(Items.COD_BUCKET, 10.0, CATEGORY_OTHER);
        override(Items.SALMON_BUCKET, 10.0, CATEGORY_OTHER);
        override(Items.TROPICAL_FISH_BUCKET, 15.0, CATEGORY_OTHER);
        override(Items.PUFFERFISH_BUCKET, 20.0, CATEGORY_OTHER);
        override(Items.AXOLOTL_BUCKET, 30.0, CATEGORY_OTHER);
        override(Items.TADPOLE_BUCKET, 10.0, CATEGORY_OTHER);
        override(Items.WRITABLE_BOOK, 15.0, CATEGORY_OTHER);
        override(Items.MAP, 20.0, CATEGORY_OTHER);
        override(Items.FILLED_MAP, 30.0, CATEGORY_OTHER);
        override(Items.PAINTING, 15.0, CATEGORY_OTHER);
        override(Items.ITEM_FRAME, 10.0, CATEGORY_OTHER);
        override(Items.GLOW_ITEM_FRAME, 20.0, CATEGORY_OTHER);
        override(Items.FLOWER_POT, 5.0, CATEGORY_OTHER);
        override(Items.ARMOR_STAND, 15.0, CATEGORY_OTHER);
        override(Items.BELL, 50.0, CATEGORY_OTHER);
        override(Items.SPYGLASS, 20.0, CATEGORY_OTHER);
        override(Items.GOAT_HORN, 25.0, CATEGORY_OTHER);
        override(Items.NETHER_BRICK, 4.0, CATEGORY_OTHER);
    }

    /**
     * Prefixes the wood name with the minecraft namespace and adds a fixed suffix per variant:
     * "oak" gives "minecraft:oak_planks" at 1.0, "minecraft:oak_slab" at 0.8, and so on.
     */
    private static void generateWoodBlocks(String wood) {
        String base = "minecraft:" + wood;
        overrideBlock(base + "_planks", 1.0);
        overrideBlock(base + "_slab", 0.8);
        overrideBlock(base + "_stairs", 1.2);
        overrideBlock(base + "_fence", 1.0);
        overrideBlock(base + "_fence_gate", 1.5);
        overrideBlock(base + "_door", 2.0);
        overrideBlock(base + "_trapdoor", 1.5);
        overrideBlock(base + "_button", 0.5);
        overrideBlock(base + "_pressure_plate", 1.0);
    }

    /**
     * Written out by hand because bamboo's block set includes a mosaic, which the wood pattern
     * does not cover.
     */
    private static void generateBambooBlocks() {
        overrideBlock("minecraft:bamboo_planks", 1.0);
        overrideBlock("minecraft:bamboo_mosaic", 2.0);
        overrideBlock("minecraft:bamboo_slab", 0.8);
        overrideBlock("minecraft:bamboo_stairs", 1.2);
        overrideBlock("minecraft:bamboo_fence", 1.0);
        overrideBlock("minecraft:bamboo_fence_gate", 1.5);
        overrideBlock("minecraft:bamboo_door", 2.0);
        overrideBlock("minecraft:bamboo_trapdoor", 1.5);
        overrideBlock("minecraft:bamboo_button", 0.5);
        overrideBlock("minecraft:bamboo_pressure_plate", 1.0);
    }

    /**
     * Builds "minecraft:<colour>_<kind>" ids: "red" gives "minecraft:red_wool" at 2.0 and
     * "minecraft:red_carpet" at 0.5.
     */
    private static void generateColouredBlocks(String colour) {
        overrideBlock("minecraft:" + colour + "_wool", 2.0);
        overrideBlock("minecraft:" + colour + "_terracotta", 1.5);
        overrideBlock("minecraft:" + colour + "_concrete", 2.0);
        overrideBlock("minecraft:" + colour + "_concrete_powder", 1.5);
        overrideBlock("minecraft:" + colour + "_stained_glass", 2.0);
        overrideBlock("minecraft:" + colour + "_stained_glass_pane", 1.0);
        overrideBlock("minecraft:" + colour + "_carpet", 0.5);
        // Coloured shulker boxes are priced the same as the plain box but filed under blocks.
        overrideBlock("minecraft:" + colour + "_shulker_box", 6500.0);
    }

    /**
     * Files the id under blocks and inherits overrideId's silent skip for excluded or unknown ids.
     */
    private static void overrideBlock(String id, double price) { overrideId(id, price, CATEGORY_BLOCKS); }
    private static void overrideOther(String id, double price) { overrideId(id, price, CATEGORY_OTHER); }

    /**
     * Resolves a string id by scanning the registry in a linear pass until the key matches, then
     * stops. Each call walks up to the whole registry, which is the cost of the long block lists
     * above.
     */
    private static void overrideId(String id, double price, String category) {
        if (isExcluded(id)) return;
        for (Item item : BuiltInRegistries.ITEM) {
            if (BuiltInRegistries.ITEM.getKey(item).toString().equals(id)) {
                // Uses the same "id:category" key form as override, so string-based and Item-based
                // entries for one item and category replace each other.
                String key = id + ":" + category;
                ITEM_DATABASE.put(key, new ShopItem(new ItemStack(item), price, category));
                return;
            }
        }
    }

    /**
     * Takes an Item constant and so skips the registry scan. The exclusion check still runs on its
     * id, so passing an excluded item does nothing.
     */
    private static void override(Item item, double price, String category) {
        String id = BuiltInRegistries.ITEM.getKey(item).toString();
        if (isExcluded(id)) return;
        String key = id + ":" + category;
        ITEM_DATABASE.put(key, new ShopItem(new ItemStack(item), price, category));
    }

    // ── Public accessors ──────────────────────────────────────────────────────
    public static List<ShopItem> getItemsByCategory(String category) {
        // Triggers lazy construction on first use. The stream returns a new list in catalogue
        // order, and an unknown category returns an empty list, which the menu draws as the "No
        // items found." barrier.
        if (!initialized) initializeDatabase();
        return ITEM_DATABASE.values().stream()
                .filter(si -> si.category.equals(category))
                .collect(Collectors.toList());
    }

    /**
     * Returns the first entry, in insertion order, whose key starts with the id followed by a
     * colon. The colon stops "minecraft:stone" from matching "minecraft:stone_bricks:blocks". Null
     * means the id is in no category.
     */
    @Nullable
    public static ShopItem getItemById(String itemId) {
        if (!initialized) initializeDatabase();
        for (Map.Entry<String, ShopItem> entry : ITEM_DATABASE.entrySet()) {
            if (entry.getKey().startsWith(itemId + ":")) return entry.getValue();
        }
        return null;
    }

    public static List<ShopItem> searchItems(String query) {
        if (!initialized) initializeDatabase();
        // Null or blank queries return an empty immutable list, which openSearchResults reports as
        // no results.
        if (query == null || query.isBlank()) return List.of();
        String lower = query.toLowerCase();
        // Case-insensitive substring match on either the displayed name or the registry id. "book"
        // matches every enchanted book through its id "minecraft:enchanted_book", as well as
        // bookshelves and the plain book. Book names keep their § colour prefix in the text
        // searched.
        return ITEM_DATABASE.values().stream()
                .filter(si -> si.stack.getHoverName().getString().toLowerCase().contains(lower)
                        || BuiltInRegistries.ITEM.getKey(si.stack.getItem()).toString()
                               .toLowerCase().contains(lower))
                .collect(Collectors.toList());
    }

    // ── Open helpers ──────────────────────────────────────────────────────────
    public static void openShopWithCategory(ServerPlayer player, String category, int page) {
        // openMenu calls createMenu with the new container id. category and page are captured, so
        // the constructor clamps the page after the list has been built.
        player.openMenu(new MenuProvider() {
            public Component getDisplayName() {
                // The title combines bold gold formatting with the category's display name, which
                // falls back to "Shop" for unknown categories.
                return Component.literal("§6§l" + categoryDisplayName(category));
            }
            @Nullable public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new ShopMenu(id, inv, category, page);
            }
        });
    }

    public static void openSearchResults(ServerPlayer player, String query, int page) {
        // Searches once here and hands the same list to the menu. Every page turn in a search menu
        // comes back through this method and searches again.
        List<ShopItem> results = searchItems(query);
        // An empty result opens nothing and sends a chat message instead, so a search menu never
        // starts out empty.
        if (results.isEmpty()) {
            player.displayClientMessage(
                Component.literal("§cNo items found for: §e" + query), false);
            return;
        }
        player.openMenu(new MenuProvider() {
            public Component getDisplayName() {
                return Component.literal("§6§l🔍 Search: " + query);
            }
            @Nullable public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                // The captured results and query are passed to the search constructor, which
                // clamps page against the size of these results.
                return new ShopMenu(id, inv, results, query, page);
            }
        });
    }

    static String categoryDisplayName(String cat) {
        // Maps the category constants to titled labels. Any other string, including the "search"
        // marker, gives "Shop".
        return switch (cat) {
            case CATEGORY_WEAPONS -> "⚔ Weapons";
            case CATEGORY_TOOLS -> "🛠 Tools";
            case CATEGORY_ARMOR -> "🛡 Armor";
            case CATEGORY_FOOD -> "🍗 Food";
            case CATEGORY_BLOCKS -> "🧱 Blocks";
            case CATEGORY_ENCHANTMENTS -> "✨ Enchantments";
            case CATEGORY_MATERIALS -> "📦 Materials";
            case CATEGORY_VALUABLES -> "💎 Valuables";
            case CATEGORY_OTHER -> "📚 Other";
            default -> "Shop";
        };
    }
}
