/*
 * Builds the shop's category picker as a button menu. Each of ShopMenu's nine categories gets a
 * slot in the middle row, labelled with its item count, and clicking it opens that category at
 * page 0. A Main Menu button sits in the centre of the bottom row.
 */
package com.ts48.economyrpg;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** The shop's first menu: one button for each of ShopMenu's categories. */
public class CategoryMenu {

    /**
     * Each row pairs a category key with its icon item, and the row order decides the slot.
     */
    private static final Object[][] CATEGORIES = {
            {ShopMenu.CATEGORY_WEAPONS, Items.DIAMOND_SWORD},
            {ShopMenu.CATEGORY_TOOLS, Items.IRON_PICKAXE},
            {ShopMenu.CATEGORY_ARMOR, Items.IRON_CHESTPLATE},
            {ShopMenu.CATEGORY_FOOD, Items.COOKED_BEEF},
            {ShopMenu.CATEGORY_BLOCKS, Items.BRICKS},
            {ShopMenu.CATEGORY_ENCHANTMENTS, Items.ENCHANTED_BOOK},
            {ShopMenu.CATEGORY_MATERIALS, Items.IRON_INGOT},
            {ShopMenu.CATEGORY_VALUABLES, Items.DIAMOND},
            {ShopMenu.CATEGORY_OTHER, Items.BUCKET},
    };

    public static void openCategoryMenu(ServerPlayer player) {
        Map<Integer, MenuHandler.Button> buttons = new TreeMap<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            String category = (String) CATEGORIES[i][0];
            // Row i goes to slot 9 + i, so Weapons lands in slot 9 and Other in slot 17. The item
            // count is read each time the menu is opened.
            buttons.put(9 + i, MenuHandler.button(player,
                    MenuHandler.icon((Item) CATEGORIES[i][1], "§6" + ShopMenu.categoryDisplayName(category),
                            "§7" + ShopMenu.getItemsByCategory(category).size() + " items", "§aClick to browse"),
                    () -> ShopMenu.openShopWithCategory(player, category, 0)));
        }
        // Slot 22 is the centre of the bottom row.
        buttons.put(22, MenuHandler.button(player, MenuHandler.icon(Items.NETHER_STAR, "§b⌂ Main Menu"),
                () -> MenuHandler.openMainMenu(player)));
        MenuHandler.openButtonMenu(player, "§6§l🛒 Shop", buttons);
    }
}
