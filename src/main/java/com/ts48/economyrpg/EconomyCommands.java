/*
 * Registers the economy's chat commands with Brigadier: balance lookups, a top-ten list,
 * player-to-player payments, job selection, selling items for money, and operator-only balance
 * editing under /eco. Every command gets the shared EconomyData from the server's overworld, so
 * all dimensions use one store of balances and jobs. Commands that change a balance then call
 * PlayerEventHandler.updateBalanceScoreboard for each affected player. Prices and costs come from
 * the static Config values that ConfigLoader fills, and selling goes through resolveSellPrice,
 * which checks Config's price map before the shop menu's prices.
 */
package com.ts48.economyrpg;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class EconomyCommands {

    /**
     * Holds the canonical spelling of each job: setjob matches input against it ignoring case and
     * stores this spelling, and the same list feeds tab suggestions and the error message.
     */
    private static final List<String> VALID_JOBS =
            List.of("Miner", "Lumberjack", "Farmer", "Hunter", "Builder");

    /**
     * Each handler returns 1 on success and 0 on a handled failure, which Brigadier reports as the
     * command's result.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        // ── BALANCE ───────────────────────────────────────────────────────────

        dispatcher.register(Commands.literal("balance")
                .executes(ctx -> {
                    // getPlayerOrException throws a command error for sources without a player,
                    // such as the console, so this command works only for players.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    EconomyData data    = EconomyData.get(player.level().getServer().overworld());
                    double bal          = data.getBalance(player.getUUID());
                    String job          = data.getJob(player.getUUID());
                    // Balance is shown with two decimals, e.g. 12.5 as "$12.50"; false means the
                    // message is not also logged to operators.
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "§6💰 Balance: §e$" + String.format("%.2f", bal)
                                    + " §7| §6⚒ Job: §e" + job), false);
                    return 1;
                })
        );

        // Duplicates /balance exactly, so any change to one handler has to be copied to the other.
        dispatcher.register(Commands.literal("bal")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    EconomyData data    = EconomyData.get(player.level().getServer().overworld());
                    double bal          = data.getBalance(player.getUUID());
                    String job          = data.getJob(player.getUUID());
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "§6💰 Balance: §e$" + String.format("%.2f", bal)
                                    + " §7| §6⚒ Job: §e" + job), false);
                    return 1;
                })
        );

        // ── BALTOP ────────────────────────────────────────────────────────────

        dispatcher.register(Commands.literal("baltop")
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    EconomyData data    = EconomyData.get(player.level().getServer().overworld());
                    List<Map.Entry<UUID, Double>> top = data.getTopBalances(10);

                    context.getSource().sendSuccess(() ->
                            Component.literal("§6§l━━━ Top 10 Richest Players ━━━"), false);

                    // Loops over however many entries getTopBalances returned, so with fewer than
                    // ten players the list is just shorter.
                    for (int i = 0; i < top.size(); i++) {
                        Map.Entry<UUID, Double> entry = top.get(i);
                        String name   = data.getPlayerName(entry.getKey());
                        double bal    = entry.getValue();
                        // Indexes 0 to 2 get medals and the rest get a rank number, e.g. i = 3
                        // shows "#4".
                        String medal  = switch (i) {
                            case 0 -> "§6🥇";
                            case 1 -> "§7🥈";
                            case 2 -> "§c🥉";
                            default -> "§7#" + (i + 1);
                        };
                        context.getSource().sendSuccess(() ->
                                Component.literal(medal + " §f" + name
                                        + " §7- §a$" + String.format("%.2f", bal)), false);
                    }
                    return 1;
                })
        );

        // ── PAY ───────────────────────────────────────────────────────────────

        dispatcher.register(Commands.literal("pay")
                .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0.01))
                                .executes(context -> {
                                    ServerPlayer sender  = context.getSource().getPlayerOrException();
                                    ServerPlayer target  = EntityArgument.getPlayer(context, "player");
                                    double amount        = DoubleArgumentType.getDouble(context, "amount");

                                    // Self-payment is compared by UUID and rejected before any
                                    // balance changes.
                                    if (sender.getUUID().equals(target.getUUID())) {
                                        context.getSource().sendFailure(
                                                Component.literal("§cYou cannot pay yourself!"));
                                        return 0;
                                    }

                                    EconomyData data = EconomyData.get(sender.level().getServer().overworld());
                                    // The sender is debited first and the target is credited only
                                    // if that succeeds, so a failed payment changes neither
                                    // balance.
                                    if (!data.removeMoney(sender.getUUID(), amount)) {
                                        context.getSource().sendFailure(
                                                Component.literal("§cInsufficient balance! You only have §e$"
                                                        + String.format("%.2f", data.getBalance(sender.getUUID()))));
                                        return 0;
                                    }

                                    data.addMoney(target.getUUID(), amount);

                                    // The rounded value is used only in the two messages; balances
                                    // change by the unrounded amount, e.g. 3.14159 is shown as
                                    // 3.14.
                                    double rounded = Math.round(amount * 100.0) / 100.0;
                                    context.getSource().sendSuccess(() ->
                                            Component.literal("§a✅ Sent §e$" + String.format("%.2f", rounded)
                                                    + " §ato §f" + target.getScoreboardName()), false);
                                    target.sendSystemMessage(Component.literal(
                                            "§a💸 Received §e$" + String.format("%.2f", rounded)
                                                    + " §afrom §f" + sender.getScoreboardName()));

                                    // Both players' displays are refreshed because both balances
                                    // changed.
                                    PlayerEventHandler.updateBalanceScoreboard(sender);
                                    PlayerEventHandler.updateBalanceScoreboard(target);
                                    return 1;
                                })
                        )
                )
        );

        // ── JOB ───────────────────────────────────────────────────────────────

        dispatcher.register(Commands.literal("job")
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    EconomyData data    = EconomyData.get(player.level().getServer().overworld());
                    String job          = data.getJob(player.getUUID());
                    context.getSource().sendSuccess(() -> Component.literal(
                            "§6⚒ Current Job: §e" + job
                                    + "\n§7Change with §f/setjob <job> §7or §f/jobmenu"), false);
                    return 1;
                })
        );

        // ── SETJOB ────────────────────────────────────────────────────────────

        dispatcher.register(Commands.literal("setjob")
                .then(Commands.argument("job", StringArgumentType.word())
                        .suggests((context, builder) -> {
                            // Suggests every job each time, whatever the player has typed so far.
                            VALID_JOBS.forEach(builder::suggest);
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            String jobArg       = StringArgumentType.getString(context, "job");

                            // Case-insensitive match, so "miner" or "MINER" resolves to "Miner";
                            // anything else gives null.
                            String matched = VALID_JOBS.stream()
                                    .filter(j -> j.equalsIgnoreCase(jobArg))
                                    .findFirst().orElse(null);

                            if (matched == null) {
                                context.getSource().sendFailure(Component.literal(
                                        "§cInvalid job! Available: §e" + String.join("§7, §e", VALID_JOBS)));
                                return 0;
                            }

                            EconomyData data = EconomyData.get(player.level().getServer().overworld());
                            String currentJob = data.getJob(player.getUUID());

                            // Switching to the job already held is refused before any money is
                            // taken.
                            if (currentJob.equalsIgnoreCase(matched)) {
                                context.getSource().sendFailure(
                                        Component.literal("§cYou are already a §e" + matched + "§c!"));
                                return 0;
                            }

                            // Leaving "Unemployed" is free; any other change costs
                            // Config.JOB_CHANGE_COST, and if removeMoney fails the job stays
                            // unchanged.
                            if (!currentJob.equals("Unemployed")) {
                                if (!data.removeMoney(player.getUUID(), Config.JOB_CHANGE_COST)) {
                                    context.getSource().sendFailure(Component.literal(
                                            "§cNeed §e$" + Config.JOB_CHANGE_COST
                                                    + " §cto change jobs! Balance: §e$"
                                                    + String.format("%.2f", data.getBalance(player.getUUID()))));
                                    return 0;
                                }
                                // The scoreboard is refreshed only on the paid path, because only
                                // then did the balance change.
                                PlayerEventHandler.updateBalanceScoreboard(player);
                            }

                            // The job is stored only after any fee has been taken.
                            data.setJob(player.getUUID(), matched);
                            context.getSource().sendSuccess(() -> Component.literal(
                                    "§a✅ You are now a §e" + matched + "§a!"), false);
                            return 1;
                        })
                )
        );

        // ── SELL ──────────────────────────────────────────────────────────────
        dispatcher.register(Commands.literal("sell")
                .then(Commands.literal("hand")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();

                            // A true result from the cooldown check ends the command with 0 before
                            // the inventory is read.
                            if (AntiCheat.isSellOnCooldown(player)) return 0;

                            ItemStack handItem = player.getMainHandItem();
                            if (handItem.isEmpty()) {
                                context.getSource().sendFailure(
                                        Component.literal("§cHold an item in your hand to sell it!"));
                                return 0;
                            }

                            // The registry key, e.g. "minecraft:diamond", has the same form as the
                            // keys in the config's sell_prices section.
                            String itemId   = BuiltInRegistries.ITEM.getKey(handItem.getItem()).toString();
                            String itemName = handItem.getHoverName().getString();
                            int amount      = handItem.getCount();
                            double priceEach = resolveSellPrice(itemId);

                            // Treating any value at or below zero as unsellable covers both the -1
                            // result of resolveSellPrice and items priced at zero.
                            if (priceEach <= 0) {
                                context.getSource().sendFailure(
                                        Component.literal("§c" + itemName + " §ccannot be sold here."));
                                return 0;
                            }

                            // The total is rounded to cents: 0.125 each times 3 is 0.375, which
                            // becomes 37.5 cents, rounds to 38 and gives 0.38.
                            double total = Math.round(priceEach * amount * 100.0) / 100.0;
                            context.getSource().sendSuccess(() -> Component.literal(
                                    "§6💸 Selling §e" + amount + "x §f" + itemName + " §6— §e$"
                                            + String.format("%.2f", priceEach) + " §6each → §a$"
                                            + String.format("%.2f", total)), false);

                            EconomyData data = EconomyData.get(player.level().getServer().overworld());
                            data.addMoney(player.getUUID(), total);
                            // Setting the count to zero empties the held stack after the money is
                            // credited.
                            handItem.setCount(0);
                            // The cooldown starts only after a sale succeeds, so an empty hand or
                            // an unsellable item does not start it.
                            AntiCheat.recordSell(player.getUUID());
                            PlayerEventHandler.updateBalanceScoreboard(player);
                            return 1;
                        })
                )
                .then(Commands.literal("all")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();

                            if (AntiCheat.isSellOnCooldown(player)) return 0;

                            EconomyData data = EconomyData.get(player.level().getServer().overworld());
                            double totalEarned = 0; int itemsSold = 0;

                            // Walks every slot of the player's inventory container, not only the
                            // hotbar.
                            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                                ItemStack stack = player.getInventory().getItem(i);
                                if (stack.isEmpty()) continue;

                                // resolveSellPrice also falls back to the shop's sell prices
                                String itemId    = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                                // Items without a price are skipped and left in the inventory.
                                double priceEach = resolveSellPrice(itemId);
                                if (priceEach <= 0) continue;

                                // Stacks are summed unrounded and the total is rounded once at the
                                // end, which avoids adding up a rounding error per stack.
                                totalEarned += priceEach * stack.getCount();
                                itemsSold   += stack.getCount();
                                // Each sold stack is cleared right away, inside the loop.
                                stack.setCount(0);
                            }

                            // When nothing sold, no money is added and no cooldown is recorded.
                            if (itemsSold == 0) {
                                context.getSource().sendFailure(
                                        Component.literal("§cNo sellable items found in your inventory!"));
                                return 0;
                            }

                            double finalTotal = Math.round(totalEarned * 100.0) / 100.0;
                            data.addMoney(player.getUUID(), finalTotal);
                            AntiCheat.recordSell(player.getUUID());
                            // itemsSold changes inside the loop, so it is copied to a local that
                            // never changes before the lambda uses it.
                            int finalCount = itemsSold;
                            context.getSource().sendSuccess(() -> Component.literal(
                                    "§a💸 Sold §e" + finalCount + " §aitems for §e$"
                                            + String.format("%.2f", finalTotal)), false);
                            PlayerEventHandler.updateBalanceScoreboard(player);
                            return 1;
                        })
                )
        );

        // ── ECO - ADMIN (requires OP) ─────────────────────────────────────────

        dispatcher.register(Commands.literal("eco")
                .requires(src -> {
                    // Player sources need operator status, checked by UUID and name; sources
                    // without a player entity are allowed whenever a server is present. A failed
                    // check hides the whole /eco tree from that source.
                    Entity entity = src.getEntity();
                    if (entity instanceof ServerPlayer sp) {
                        // Players must be server operators
                        return src.getServer().getPlayerList().isOp(
                                new NameAndId(sp.getUUID(), sp.getScoreboardName()));
                    }
                    // Non-player sources are allowed
                    return src.getServer() != null;
                })

                .then(Commands.literal("give")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                                        .executes(context -> {
                                            ServerPlayer target = EntityArgument.getPlayer(context, "player");
                                            double amount       = DoubleArgumentType.getDouble(context, "amount");
                                            EconomyData data    = EconomyData.get(target.level().getServer().overworld());
                                            data.addMoney(target.getUUID(), amount);
                                            // true also logs the action to other operators; the
                                            // amount is printed as a raw double, e.g. "5.0", not
                                            // with two decimals.
                                            context.getSource().sendSuccess(() -> Component.literal(
                                                    "§aGave §e$" + amount + " §ato §f"
                                                            + target.getScoreboardName()), true);
                                            target.sendSystemMessage(Component.literal(
                                                    "§a[Admin] Received §e$" + amount));
                                            PlayerEventHandler.updateBalanceScoreboard(target);
                                            return 1;
                                        })
                                )
                        )
                )
                .then(Commands.literal("take")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                                        .executes(context -> {
                                            ServerPlayer target = EntityArgument.getPlayer(context, "player");
                                            double amount       = DoubleArgumentType.getDouble(context, "amount");
                                            EconomyData data    = EconomyData.get(target.level().getServer().overworld());
                                            // When removeMoney returns false, the target's balance
                                            // is reported and nothing is taken.
                                            if (!data.removeMoney(target.getUUID(), amount)) {
                                                context.getSource().sendFailure(Component.literal("§c"
                                                        + target.getScoreboardName() + " only has §e$"
                                                        + String.format("%.2f", data.getBalance(target.getUUID()))));
                                                return 0;
                                            }
                                            context.getSource().sendSuccess(() -> Component.literal(
                                                    "§cTook §e$" + amount + " §cfrom §f"
                                                            + target.getScoreboardName()), true);
                                            PlayerEventHandler.updateBalanceScoreboard(target);
                                            return 1;
                                        })
                                )
                        )
                )
                .then(Commands.literal("set")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                                        .executes(context -> {
                                            ServerPlayer target = EntityArgument.getPlayer(context, "player");
                                            double amount       = DoubleArgumentType.getDouble(context, "amount");
                                            EconomyData data    = EconomyData.get(target.level().getServer().overworld());
                                            // Replaces the balance outright instead of adding to
                                            // it.
                                            data.setBalance(target.getUUID(), amount);
                                            context.getSource().sendSuccess(() -> Component.literal(
                                                    "§eSet §f" + target.getScoreboardName()
                                                            + "§e's balance to §a$" + amount), true);
                                            PlayerEventHandler.updateBalanceScoreboard(target);
                                            return 1;
                                        })
                                )
                        )
                )
                .then(Commands.literal("reset")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(context -> {
                                    ServerPlayer target = EntityArgument.getPlayer(context, "player");
                                    EconomyData data    = EconomyData.get(target.level().getServer().overworld());
                                    // Uses Config.STARTING_BALANCE as it stands now, i.e. the
                                    // value loaded from the config file if one was read.
                                    data.setBalance(target.getUUID(), Config.STARTING_BALANCE);
                                    context.getSource().sendSuccess(() -> Component.literal(
                                            "§eReset §f" + target.getScoreboardName()
                                                    + "§e's balance to §a$" + Config.STARTING_BALANCE), true);
                                    PlayerEventHandler.updateBalanceScoreboard(target);
                                    return 1;
                                })
                        )
                )
        );
    }

    /**
     * Resolves the sell price for any item.
     * Checks Config explicit price map first, then the shop menu's sell price.
     * Returns -1 if the item has no sell price and cannot be traded in.
     */
    public static double resolveSellPrice(String itemId) {
        // An explicit config price wins even if it is zero or negative, so a line like
        // "minecraft:dirt = 0" blocks the shop fallback and makes the item unsellable to both sell
        // commands.
        Double explicit = Config.ITEM_PRICES.get(itemId);
        if (explicit != null) return explicit;

        // Items absent from the config can still be sold at the shop menu's sell price, if
        // ShopMenu has an entry for the id.
        ShopMenu.ShopItem shopItem = ShopMenu.getItemById(itemId);
        if (shopItem != null) return shopItem.sellPrice;

        // -1 is the "no price" marker; callers treat any result at or below zero as unsellable.
        return -1;
    }
}
