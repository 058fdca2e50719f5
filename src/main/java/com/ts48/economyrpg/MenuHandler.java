/*
 * Provides a generic 27-slot button menu and builds the main menu and the job menu from it, plus
 * the /shop, /jobmenu and /ah commands. Each menu is a map from slot to Button. button wraps an
 * action so the open menu is closed before the action runs, and openButtonMenu opens a ButtonMenu
 * over that map. ButtonMenu ignores every click that has no button, so the icons cannot be moved
 * or taken.
 */
package com.ts48.economyrpg;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The main menu and the job menu, the menu commands, and the button menus they are built from. */
public class MenuHandler {

    /** A clickable icon of a button menu. */
    public record Button(ItemStack icon, Runnable action) {}

    /** A 3-row chest menu of buttons; every other slot is filler and does nothing. */
    public static class ButtonMenu extends ChestMenu {
        /**
         * Maps slot number to button; slots missing from the map show filler.
         */
        private final Map<Integer, Button> buttons;

        public ButtonMenu(int id, Inventory inv, Map<Integer, Button> buttons) {
            super(MenuType.GENERIC_9x3, id, inv, new SimpleContainer(27), 3);
            this.buttons = buttons;
            for (int i = 0; i < 27; i++) {
                Button b = buttons.get(i);
                // Slots with no button get a black pane.
                getContainer().setItem(i, b != null ? b.icon() : icon(Items.BLACK_STAINED_GLASS_PANE, " "));
            }
        }

        @Override
        public void clicked(int slotId, int button, @NotNull ClickType clickType, @NotNull Player p) {
            // super.clicked is never called, so no item moves on any click. Slot ids outside 0–26,
            // such as the player's inventory, find no button and do nothing.
            Button b = buttons.get(slotId);
            if (b != null) b.action().run();
        }
    }

    public static ItemStack icon(Item item, String name, String... lore) {
        // The lore component is set only when lore lines are given; a name-only icon has no lore.
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        List<Component> lines = new ArrayList<>();
        for (String line : lore) lines.add(Component.literal(line));
        if (!lines.isEmpty()) stack.set(DataComponents.LORE, new ItemLore(lines));
        return stack;
    }

    /** A button that closes the current menu before it runs its action. */
    public static Button button(ServerPlayer player, ItemStack icon, Runnable action) {
        // The container is closed before the action, so the action can open another menu cleanly.
        return new Button(icon, () -> {
            player.closeContainer();
            action.run();
        });
    }

    public static void openButtonMenu(ServerPlayer player, String title, Map<Integer, Button> buttons) {
        player.openMenu(new MenuProvider() {
            public Component getDisplayName() { return Component.literal(title); }
            @Nullable public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new ButtonMenu(id, inv, buttons);
            }
        });
    }

    // ── Main menu ─────────────────────────────────────────────────────────────

    public static void openMainMenu(ServerPlayer player) {
        Map<Integer, Button> buttons = new TreeMap<>();
        // The four main buttons sit in slots 10, 12, 14 and 16 of the middle row.
        buttons.put(10, button(player, icon(Items.EMERALD, "§a🛒 Shop", "§7Browse the shop's categories"),
                () -> CategoryMenu.openCategoryMenu(player)));
        buttons.put(12, button(player, icon(Items.GOLD_BLOCK, "§6🏦 Auction House", "§7Buy & sell with players"),
                () -> AuctionMenu.openAuctionHouse(player, false, null, 0)));
        buttons.put(14, button(player, icon(Items.CHEST, "§d📦 My AH Listings", "§7View & cancel your listings"),
                () -> AuctionMenu.openMyAuctions(player)));
        buttons.put(16, button(player, icon(Items.IRON_PICKAXE, "§e⚒ Jobs", "§7Pick the job that pays you"),
                () -> openJobMenu(player)));
        openButtonMenu(player, "§b§l⌂ Main Menu", buttons);
    }

    // ── Job menu ──────────────────────────────────────────────────────────────

    private static final Object[][] JOB_ICONS = {
            {"Miner", Items.IRON_PICKAXE, "Paid for mining ores"},
            {"Lumberjack", Items.IRON_AXE, "Paid for chopping logs"},
            {"Farmer", Items.WHEAT, "Paid for harvesting crops"},
            {"Hunter", Items.BOW, "Paid for killing mobs, bonus on PvP kills"},
            {"Builder", Items.BRICKS, "Paid for placing blocks"},
    };

    public static void openJobMenu(ServerPlayer player) {
        String current = EconomyData.get(player.level().getServer().overworld()).getJob(player.getUUID());
        // This text is only for display. The charge, if any, is applied by the /setjob command the
        // button runs.
        String cost = current.equals("Unemployed") ? "§aFree" : "§e$" + String.format("%.2f", Config.JOB_CHANGE_COST);
        Map<Integer, Button> buttons = new TreeMap<>();
        for (int i = 0; i < JOB_ICONS.length; i++) {
            String job = (String) JOB_ICONS[i][0];
            // The current job is shown with a green check and "Your current job"; every other job
            // shows the change cost.
            ItemStack jobIcon = icon((Item) JOB_ICONS[i][1], (job.equals(current) ? "§a✔ " : "§e") + job,
                    "§7" + JOB_ICONS[i][2], job.equals(current) ? "§aYour current job" : "§7Change cost: " + cost);
            // Runs /setjob itself, so the menu follows the command's rules and messages exactly.
            buttons.put(11 + i, button(player, jobIcon, () -> {
                // The command runs with the player's own command source, so permission checks and
                // chat feedback are those of the player typing it.
                player.level().getServer().getCommands()
                        .performPrefixedCommand(player.createCommandSourceStack(), "setjob " + job);
                // Reopening rebuilds the menu with the job now on record.
                openJobMenu(player);
            }));
        }
        // Job buttons take slots 11–15; the Main Menu button takes slot 22.
        buttons.put(22, button(player, icon(Items.NETHER_STAR, "§b⌂ Main Menu"), () -> openMainMenu(player)));
        openButtonMenu(player, "§e§l⚒ Jobs §7(current: " + current + ")", buttons);
    }

    // ── Commands ──────────────────────────────────────────────────────────────

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("shop").executes(ctx -> {
            CategoryMenu.openCategoryMenu(ctx.getSource().getPlayerOrException());
            return 1;
        }));
        dispatcher.register(Commands.literal("jobmenu").executes(ctx -> {
            openJobMenu(ctx.getSource().getPlayerOrException());
            return 1;
        }));
        dispatcher.register(Commands.literal("ah")
                .executes(ctx -> {
                    AuctionMenu.openAuctionHouse(ctx.getSource().getPlayerOrException(), false, null, 0);
                    return 1;
                })
                .then(Commands.literal("sell")
                        .then(Commands.argument("price", DoubleArgumentType.doubleArg(0.01))
                                .executes(ctx -> AuctionMenu.listHeldItem(ctx.getSource().getPlayerOrException(),
                                        DoubleArgumentType.getDouble(ctx, "price"))))));
    }
}
