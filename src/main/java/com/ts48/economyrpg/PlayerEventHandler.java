/*
 * Reacts to game events to run the economy. On login it opens an account with the starting balance
 * if needed and records the player's name. Block breaks, block placements and mob kills pay the
 * player's job through payJob, which enforces the per-minute cap in AntiCheat. A player killing
 * another player goes to rewardPvpKill instead, which is gated by a per-pair cooldown. After each
 * balance change the sidebar scoreboard is refreshed.
 */
package com.ts48.economyrpg;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Joining, job pay and PvP rewards. Registered on the NeoForge event bus by the mod's class. */
public class PlayerEventHandler {

    private static final String OBJECTIVE = "economyrpg_balance";

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        EconomyData data = EconomyData.get(player.level().getServer().overworld());
        // Only a first login, with no balance on record, gets the starting balance and welcome
        // message.
        if (!data.hasAccount(player.getUUID())) {
            data.setBalance(player.getUUID(), Config.STARTING_BALANCE);
            player.sendSystemMessage(Component.literal("§6Welcome! You start with §e$"
                    + String.format("%.2f", Config.STARTING_BALANCE) + "§6. Pick a job with §f/setjob <job>"));
        }
        // The name is refreshed on every login, so seller names in the auction house follow
        // renames.
        data.setPlayerName(player.getUUID(), player.getScoreboardName());
        updateBalanceScoreboard(player);
    }

    /** Shows the player's balance in the server's balance sidebar. */
    public static void updateBalanceScoreboard(ServerPlayer player) {
        Scoreboard scoreboard = player.level().getServer().getScoreboard();
        Objective objective = scoreboard.getObjective(OBJECTIVE);
        // The objective is created on first use and shown in the sidebar.
        if (objective == null) {
            objective = scoreboard.addObjective(OBJECTIVE, Component.literal("§6💰 Balance"));
            scoreboard.setDisplayObjective(DisplaySlot.SIDEBAR, objective);
        }
        double balance = EconomyData.get(player.level().getServer().overworld()).getBalance(player.getUUID());
        // The score is an int, so the balance is truncated; 1234.99 shows as 1234.
        scoreboard.getOrCreatePlayerScore(player, objective).set((int) balance);
    }

    // ── Job pay ───────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        EconomyData data = EconomyData.get(player.level().getServer().overworld());
        // Only Miner, Lumberjack and Farmer have a table; every other job finds none.
        Map<String, Double> table = Config.JOB_BLOCK_PAYOUTS.get(data.getJob(player.getUUID()));
        if (table == null) return;
        String blockId = BuiltInRegistries.BLOCK.getKey(event.getState().getBlock()).toString();
        Double payout = table.get(blockId);
        // A block with no entry pays nothing and does not count against the payout cap.
        if (payout != null) payJob(player, data, payout);
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        EconomyData data = EconomyData.get(player.level().getServer().overworld());
        // Every placement by a Builder earns the same flat amount, whatever the block.
        if (data.getJob(player.getUUID()).equals("Builder")) payJob(player, data, Config.BUILDER_PLACE_PAYOUT);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only deaths caused by a player are handled.
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)) return;
        if (event.getEntity() instanceof ServerPlayer victim) {
            // A suicide earns nothing, and every player death returns here, so it never reaches
            // the Hunter mob pay below.
            if (!victim.getUUID().equals(killer.getUUID())) rewardPvpKill(killer, victim);
            return;
        }
        EconomyData data = EconomyData.get(killer.level().getServer().overworld());
        if (!data.getJob(killer.getUUID()).equals("Hunter")) return;
        Entity mob = event.getEntity();
        // The entity type's registry id is the key into the Hunter table.
        Double payout = Config.HUNTER_MOB_PAYOUTS.get(BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString());
        if (payout != null) payJob(killer, data, payout);
    }

    /** Pays one job payout, unless the per-minute cap is reached. */
    private static void payJob(ServerPlayer player, EconomyData data, double amount) {
        // tryJobPayout both checks the cap and counts this payout, so the payout is recorded only
        // when it is allowed.
        if (!AntiCheat.tryJobPayout(player.getUUID())) return;
        data.addMoney(player.getUUID(), amount);
        // The true flag shows the message on the action bar instead of in chat.
        player.displayClientMessage(Component.literal("§a+$" + String.format("%.2f", amount)
                + " §7(" + data.getJob(player.getUUID()) + ")"), true);
        updateBalanceScoreboard(player);
    }

    // ── PvP ───────────────────────────────────────────────────────────────────

    private static void rewardPvpKill(ServerPlayer killer, ServerPlayer victim) {
        if (AntiCheat.isPvpRewardOnCooldown(killer.getUUID(), victim.getUUID())) {
            killer.sendSystemMessage(Component.literal(
                    "§cNo reward: you killed §f" + victim.getScoreboardName() + " §ctoo recently."));
            return;
        }
        EconomyData data = EconomyData.get(killer.level().getServer().overworld());
        // The base reward is uniform between MIN and MAX; for example, 50 + 0.5 × (150 − 50) =
        // 100.
        double base = Config.MIN_KILL_REWARD
                + ThreadLocalRandom.current().nextDouble() * (Config.MAX_KILL_REWARD - Config.MIN_KILL_REWARD);
        // The victim's share is moved from the victim to the killer.
        double stolen = Math.round(data.getBalance(victim.getUUID()) * Config.VICTIM_MONEY_PERCENT * 100.0) / 100.0;
        // The victim's share is rounded to cents. For example, a balance of 1234.56 × 0.10 =
        // 123.456, which rounds to 123.46.
        data.removeMoney(victim.getUUID(), stolen);
        double multiplier = data.getJob(killer.getUUID()).equals("Hunter") ? Config.HUNTER_PVP_BONUS : 1.0;
        // The base and the stolen share are added, multiplied, then rounded. For a Hunter, (100 +
        // 123.46) × 1.5 = 335.19.
        double reward = Math.round((base + stolen) * multiplier * 100.0) / 100.0;
        data.addMoney(killer.getUUID(), reward);
        // The cooldown starts only when a reward is actually paid.
        AntiCheat.recordPvpReward(killer.getUUID(), victim.getUUID());

        killer.sendSystemMessage(Component.literal("§a⚔ Killed §f" + victim.getScoreboardName()
                + " §afor §e$" + String.format("%.2f", reward)));
        victim.sendSystemMessage(Component.literal("§c☠ Killed by §f" + killer.getScoreboardName()
                + " §cand lost §e$" + String.format("%.2f", stolen)));
        updateBalanceScoreboard(killer);
        updateBalanceScoreboard(victim);
    }
}
