package com.ts48.economyrpg;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Guards against farming money: the /sell cooldown, the PvP reward cooldown per killer and victim,
 * and the cap on job payouts within any minute.
 */
public class AntiCheat {

    private static final Map<UUID, Long> LAST_SELL = new ConcurrentHashMap<>();
    private static final Map<String, Long> LAST_PVP_REWARD = new ConcurrentHashMap<>();
    private static final Map<UUID, Deque<Long>> JOB_PAYOUTS = new ConcurrentHashMap<>();

    /** True, and tells the player how long to wait, within the cooldown of the last sale. */
    public static boolean isSellOnCooldown(ServerPlayer player) {
        Long last = LAST_SELL.get(player.getUUID());
        if (last == null) return false;
        long left = last + Config.SELL_COMMAND_COOLDOWN_MS - System.currentTimeMillis();
        if (left <= 0) return false;
        player.sendSystemMessage(Component.literal(
                "§cPlease wait §e" + String.format("%.1f", left / 1000.0) + "s §cbefore selling again."));
        return true;
    }

    public static void recordSell(UUID player) {
        LAST_SELL.put(player, System.currentTimeMillis());
    }

    /** True when this killer was rewarded for this victim within the PvP cooldown. */
    public static boolean isPvpRewardOnCooldown(UUID killer, UUID victim) {
        Long last = LAST_PVP_REWARD.get(killer + ":" + victim);
        return last != null && System.currentTimeMillis() - last < Config.PVP_REWARD_COOLDOWN_MS;
    }

    public static void recordPvpReward(UUID killer, UUID victim) {
        LAST_PVP_REWARD.put(killer + ":" + victim, System.currentTimeMillis());
    }

    /**
     * Counts a job payout and returns true, unless the player has had the most payouts allowed
     * within the last minute.
     */
    public static boolean tryJobPayout(UUID player) {
        long now = System.currentTimeMillis();
        Deque<Long> times = JOB_PAYOUTS.computeIfAbsent(player, p -> new ArrayDeque<>());
        synchronized (times) {
            while (!times.isEmpty() && now - times.peekFirst() >= 60_000) times.pollFirst();
            if (times.size() >= Config.MAX_JOB_PAYOUTS_PER_MINUTE) return false;
            times.addLast(now);
            return true;
        }
    }
}
