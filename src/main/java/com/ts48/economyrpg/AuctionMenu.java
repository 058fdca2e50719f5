/*
 * Shows auction listings in a six-row chest: either every listing (optionally filtered by a search
 * query) or only the viewer's own. The listings are fetched once, when the menu is built, and
 * split into pages of 44. Clicks in the first 44 slots are mapped back to a listing through the
 * current page offset. Buying or cancelling changes the ledger, then closes and reopens the same
 * page so the snapshot is rebuilt. Bottom-row buttons close this menu before opening the next one.
 * listHeldItem is the server side of /ah sell, which moves the held stack into a new listing.
 */
package com.ts48.economyrpg;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The auction house: every listing (or those matching a search), or one player's own listings,
 * 44 a page. Clicking another player's listing buys it; clicking one's own in "My AH Listings"
 * cancels it.
 */
public class AuctionMenu extends ChestMenu {

    /**
     * Listings fill slots 0–43. Slot 44 stays filler, and the controls sit in slots 45–53 on the
     * bottom row; slot 50 keeps its filler pane.
     */
    private static final int ITEMS_PER_PAGE = 44;
    private static final int SLOT_BALANCE   = 45;
    private static final int SLOT_PREV      = 46;
    private static final int SLOT_SEARCH    = 47;
    private static final int SLOT_MY_LISTINGS = 48;
    private static final int SLOT_PAGE      = 49;
    private static final int SLOT_MAIN_MENU = 51;
    private static final int SLOT_NEXT      = 52;
    private static final int SLOT_BACK      = 53;

    private final ServerPlayer player;
    /** True for "My AH Listings", where a click cancels instead of buying. */
    private final boolean mine;
    @Nullable private final String query;
    /**
     * Snapshot taken in the constructor; it is not refreshed until the menu is reopened, so buy
     * re-checks the ledger before charging.
     */
    private final List<EconomyData.AuctionListing> listings;
    private final int currentPage;
    private final int totalPages;

    public AuctionMenu(int id, Inventory inv, boolean mine, @Nullable String query, int page) {
        super(MenuType.GENERIC_9x6, id, inv, new SimpleContainer(54), 6);
        this.player = (ServerPlayer) inv.player;
        this.mine = mine;
        this.query = query;
        this.listings = findListings(EconomyData.get(player.level().getServer().overworld()), player.getUUID(), mine, query);
        // There is at least one page even with no listings. For example, 0 listings give 1 page,
        // 44 give 1, and 45 give ceil(45/44) = 2.
        this.totalPages = Math.max(1, (int) Math.ceil(listings.size() / (double) ITEMS_PER_PAGE));
        // Clamps the requested page into 0..totalPages-1. A stale page 3, after the listings
        // shrink to a single page, becomes page 0; a negative page becomes 0.
        this.currentPage = Math.max(0, Math.min(page, totalPages - 1));
        buildMenu();
    }

    /** The player's own listings, or everyone's whose item name or id contains the query. */
    static List<EconomyData.AuctionListing> findListings(EconomyData data, UUID player, boolean mine, @Nullable String query) {
        // The query is lower-cased once. A null query lets every listing through, subject only to
        // the mine filter.
        String lower = query == null ? null : query.toLowerCase();
        List<EconomyData.AuctionListing> found = new ArrayList<>();
        for (EconomyData.AuctionListing l : data.getListings()) {
            if (mine && !l.seller().equals(player)) continue;
            // A listing matches when either its lower-cased display name or its registry id
            // contains the query; for example, "ore" matches an item whose id is
            // minecraft:iron_ore. The id is not lower-cased before the check.
            if (lower != null && !l.item().getHoverName().getString().toLowerCase().contains(lower)
                    && !BuiltInRegistries.ITEM.getKey(l.item().getItem()).toString().contains(lower))
                continue;
            // Order follows getListings, which iterates the ledger's LinkedHashMap in insertion
            // order.
            found.add(l);
        }
        return found;
    }

    private void buildMenu() {
        EconomyData data = EconomyData.get(player.level().getServer().overworld());
        // Every slot starts as an inert pane, so slot 44, slot 50, empty listing slots and absent
        // arrows all show filler.
        for (int i = 0; i < 54; i++) getContainer().setItem(i, MenuHandler.icon(Items.BLACK_STAINED_GLASS_PANE, " "));

        // For example, page 1 starts at index 44 and shows listings 44–87 in slots 0–43. The last
        // page may fill fewer slots.
        int start = currentPage * ITEMS_PER_PAGE;
        for (int i = start; i < Math.min(start + ITEMS_PER_PAGE, listings.size()); i++) {
            EconomyData.AuctionListing l = listings.get(i);
            // The stack is copied so the lore added for display does not change the item stored in
            // the listing.
            ItemStack display = l.item().copy();
            boolean own = l.seller().equals(player.getUUID());
            display.set(DataComponents.LORE, new ItemLore(List.of(
                    Component.literal("§7Price: §e$" + String.format("%.2f", l.price())),
                    Component.literal("§7Seller: §f" + data.getPlayerName(l.seller())),
                    Component.literal(mine ? "§cClick to cancel and take it back"
                            : own ? "§8Your listing" : "§aClick to buy"))));
            getContainer().setItem(i - start, display);
        }
        // The barrier only marks the empty state. Clicking slot 0 then maps to index 0, which is
        // not below the list size, so nothing happens.
        if (listings.isEmpty())
            getContainer().setItem(0, MenuHandler.icon(Items.BARRIER, "§cNo listings found."));

        getContainer().setItem(SLOT_BALANCE, MenuHandler.icon(Items.GOLD_INGOT, "§6💰 Your Balance",
                "§e$" + String.format("%.2f", data.getBalance(player.getUUID()))));
        // The previous and next arrows appear only when such a page exists, matching the guards in
        // the click switch below.
        if (currentPage > 0) getContainer().setItem(SLOT_PREV, MenuHandler.icon(Items.ARROW, "§6◀ Previous Page"));
        getContainer().setItem(SLOT_SEARCH, MenuHandler.icon(Items.COMPASS, "§e🔍 Search Auctions", "§7Click to open search"));
        getContainer().setItem(SLOT_MY_LISTINGS, MenuHandler.icon(Items.CHEST, "§d📦 My AH Listings",
                "§7List the held item with §f/ah sell <price>"));
        getContainer().setItem(SLOT_PAGE, MenuHandler.icon(Items.PAPER, "§ePage " + (currentPage + 1) + " / " + totalPages));
        getContainer().setItem(SLOT_MAIN_MENU, MenuHandler.icon(Items.NETHER_STAR, "§b⌂ Main Menu"));
        if (currentPage < totalPages - 1) getContainer().setItem(SLOT_NEXT, MenuHandler.icon(Items.ARROW, "§6Next Page ▶"));
        getContainer().setItem(SLOT_BACK, MenuHandler.icon(Items.BARRIER, "§c◀ Back to Shop"));
    }

    @Override
    public void clicked(int slotId, int button, @NotNull ClickType clickType, @NotNull Player p) {
        // Only slots 0–43 map to listings. On a partly filled last page, a click past the end
        // returns without doing anything.
        if (slotId >= 0 && slotId < ITEMS_PER_PAGE) {
            int index = currentPage * ITEMS_PER_PAGE + slotId;
            if (index >= listings.size()) return;
            EconomyData.AuctionListing l = listings.get(index);
            // findListings keeps only the viewer's listings in mine mode, so every click there
            // cancels.
            if (mine) cancel(l);
            else if (l.seller().equals(player.getUUID()))
                player.displayClientMessage(Component.literal("§cThat is your own listing. Cancel it in §dMy AH Listings§c."), false);
            else buy(l);
            return;
        }
        // The switch yields the action to run, or null for filler slots and for arrows with no
        // page behind them; a null action ignores the click.
        Runnable next = switch (slotId) {
            case SLOT_PREV -> currentPage > 0 ? () -> reopen(currentPage - 1) : null;
            case SLOT_NEXT -> currentPage < totalPages - 1 ? () -> reopen(currentPage + 1) : null;
            case SLOT_SEARCH -> () -> SearchAnvilMenu.openSearch(player, SearchAnvilMenu.SearchMode.AUCTION);
            case SLOT_MY_LISTINGS -> () -> openMyAuctions(player);
            case SLOT_MAIN_MENU -> () -> MenuHandler.openMainMenu(player);
            case SLOT_BACK -> () -> CategoryMenu.openCategoryMenu(player);
            default -> null;
        };
        if (next == null) return;
        // The current container is closed before the next menu opens.
        player.closeContainer();
        next.run();
    }

    private void reopen(int page) {
        // Builds a fresh AuctionMenu with the same mode and query, so the listings and page count
        // are recomputed from the ledger.
        open(player, mine, query, page);
    }

    private void buy(EconomyData.AuctionListing l) {
        EconomyData data = EconomyData.get(player.level().getServer().overworld());
        // Another player may have bought or cancelled this listing since the snapshot was taken.
        // In that case the buyer is told and the page is refreshed.
        if (!data.getListings().contains(l)) {
            player.displayClientMessage(Component.literal("§cThat listing is gone."), false);
        } else if (!data.removeMoney(player.getUUID(), l.price())) {
            player.displayClientMessage(Component.literal("§c❌ Need §e$" + String.format("%.2f", l.price())
                    + " §c— you have §e$" + String.format("%.2f", data.getBalance(player.getUUID()))), false);
            return;
        } else {
            // The listing is removed before the seller is paid and the item handed over.
            data.removeListing(l.id());
            // The seller is paid through the ledger, so an offline seller is paid too.
            data.addMoney(l.seller(), l.price());
            give(l.item());
            String itemName = l.item().getHoverName().getString();
            player.displayClientMessage(Component.literal("§a✅ Bought §e" + l.item().getCount() + "x §f" + itemName
                    + " §afor §e$" + String.format("%.2f", l.price())), false);
            PlayerEventHandler.updateBalanceScoreboard(player);
            // getPlayer returns null for an offline seller. That seller gets only the ledger
            // credit, with no message or scoreboard update.
            ServerPlayer seller = player.level().getServer().getPlayerList().getPlayer(l.seller());
            if (seller != null) {
                seller.sendSystemMessage(Component.literal("§a💸 " + player.getScoreboardName() + " bought your §f"
                        + itemName + " §afor §e$" + String.format("%.2f", l.price())));
                PlayerEventHandler.updateBalanceScoreboard(seller);
            }
        }
        // Reached both for a vanished listing and after a purchase; reopening shows the updated
        // list and balance.
        player.closeContainer();
        reopen(currentPage);
    }

    private void cancel(EconomyData.AuctionListing l) {
        // removeListing returns false when the listing is already gone, for example when it was
        // just bought. In that case no item is returned, but the page is still refreshed.
        if (EconomyData.get(player.level().getServer().overworld()).removeListing(l.id())) {
            give(l.item());
            player.displayClientMessage(Component.literal("§eListing cancelled; the item is back with you."), false);
        }
        player.closeContainer();
        reopen(currentPage);
    }

    /** Whatever the inventory cannot hold is dropped at the player. */
    private void give(ItemStack item) {
        ItemStack stack = item.copy();
        // Inventory.add leaves in the stack whatever did not fit, and that remainder is dropped at
        // the player's feet.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    /** Puts the held stack up for sale at the price. */
    public static int listHeldItem(ServerPlayer player, double price) {
        // Only the main-hand stack can be listed. The price is at least 0.01, enforced by the /ah
        // sell argument type.
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            player.sendSystemMessage(Component.literal("§cHold the item you want to sell!"));
            return 0;
        }
        EconomyData.get(player.level().getServer().overworld()).addListing(player.getUUID(), held.copy(), price);
        player.sendSystemMessage(Component.literal("§a✅ Listed §e" + held.getCount() + "x §f"
                + held.getHoverName().getString() + " §afor §e$" + String.format("%.2f", price)));
        held.setCount(0);
        // The return value is the command result: 1 when something was listed, 0 when the hand was
        // empty.
        return 1;
    }

    public static void openAuctionHouse(ServerPlayer player, boolean searching, @Nullable String query, int page) {
        // The query is dropped unless searching is true, so a non-search open always shows every
        // listing.
        open(player, false, searching ? query : null, page);
    }

    public static void openMyAuctions(ServerPlayer player) {
        open(player, true, null, 0);
    }

    private static void open(ServerPlayer player, boolean mine, @Nullable String query, int page) {
        // The title reflects the mode and any query. Each open builds a new AuctionMenu for the
        // given page.
        player.openMenu(new MenuProvider() {
            public Component getDisplayName() {
                return Component.literal(mine ? "§d§l📦 My AH Listings"
                        : query != null ? "§6§l🏦 Auctions: " + query : "§6§l🏦 Auction House");
            }
            @Nullable public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new AuctionMenu(id, inv, mine, query, page);
            }
        });
    }
}
