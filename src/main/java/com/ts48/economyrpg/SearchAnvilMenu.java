/*
 * Turns an anvil into a search box. The constructor puts a paper icon in the first input slot, and
 * setItemName keeps the trimmed rename text as the query. A take from the result slot with a
 * non-empty query closes the anvil and opens page 0 of either shop search results or filtered
 * auctions, depending on the mode. openSearch builds a fresh menu each time it opens.
 */
package com.ts48.economyrpg;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An anvil whose typed name is a search query; taking the result opens the matches. */
public class SearchAnvilMenu extends AnvilMenu {

    public enum SearchMode { SHOP, AUCTION }

    /**
     * Slot 2 is the anvil's output slot, after the inputs at 0 and 1.
     */
    private static final int RESULT_SLOT = 2;

    private final ServerPlayer player;
    private final SearchMode mode;
    private String query = "";

    public SearchAnvilMenu(int id, Inventory inv, SearchMode mode) {
        super(id, inv);
        // The cast needs a server-side inventory; any other Player here fails with a
        // ClassCastException.
        this.player = (ServerPlayer) inv.player;
        this.mode = mode;
        inputSlots.setItem(0, MenuHandler.icon(Items.PAPER, "Search...", "§7Type what to look for, then take the result"));
    }

    @Override
    public boolean setItemName(String name) {
        // Only the query is trimmed, so "  sharp " searches for "sharp" and a blank name leaves
        // the query empty.
        query = name.trim();
        return super.setItemName(name);
    }

    @Override
    public void clicked(int slotId, int button, @NotNull ClickType clickType, @NotNull Player p) {
        // super.clicked is never called, so no item can be moved or taken out of this anvil;
        // clicks on other slots, or before anything is typed, do nothing.
        if (slotId != RESULT_SLOT || query.isEmpty()) return;
        player.closeContainer();
        if (mode == SearchMode.SHOP) ShopMenu.openSearchResults(player, query, 0);
        else AuctionMenu.openAuctionHouse(player, true, query, 0);
    }

    public static void openSearch(ServerPlayer player, SearchMode mode) {
        player.openMenu(new MenuProvider() {
            public Component getDisplayName() {
                return Component.literal(mode == SearchMode.SHOP ? "🔍 Search Shop" : "🔍 Search Auctions");
            }
            @Nullable public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new SearchAnvilMenu(id, inv, mode);
            }
        });
    }
}
