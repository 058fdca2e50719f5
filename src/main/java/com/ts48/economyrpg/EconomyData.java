/*
 * Keeps the whole economy as one SavedData object in the overworld's data storage. It holds
 * balances, jobs and names keyed by player UUID, plus auction listings keyed by listing id. Every
 * mutator calls setDirty, so the next world save writes the object through save, and get rebuilds
 * it through load on first access. An account exists only once a balance is stored; save walks
 * only the balance keys, so a job or name is written only for a player who has a balance.
 */
package com.ts48.economyrpg;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The server's one ledger: each player's balance, job and name, and the auction listings. Kept as
 * saved data of the overworld, so it is saved with the world.
 */
public class EconomyData extends SavedData {

    /**
     * The key under which the data is stored in the world's data storage.
     */
    private static final String DATA_NAME = "economyrpg";

    private final Map<UUID, Double> balances = new HashMap<>();
    private final Map<UUID, String> jobs     = new HashMap<>();
    private final Map<UUID, String> names    = new HashMap<>();
    /** Listing id to listing, oldest first. */
    private final Map<UUID, AuctionListing> listings = new LinkedHashMap<>();

    /** An item put up for sale in the auction house. */
    public record AuctionListing(UUID id, UUID seller, ItemStack item, double price) {}

    public static EconomyData get(ServerLevel level) {
        // Returns the cached instance, or loads it from disk with load, or creates an empty one
        // with the constructor.
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(EconomyData::new, EconomyData::load), DATA_NAME);
    }

    // ── Players ───────────────────────────────────────────────────────────────

    /** False for a player the ledger has never held a balance for. */
    public boolean hasAccount(UUID player) { return balances.containsKey(player); }

    /**
     * An unknown player reads as 0.0; reading creates no account.
     */
    public double getBalance(UUID player) { return balances.getOrDefault(player, 0.0); }

    public void setBalance(UUID player, double amount) {
        balances.put(player, amount);
        // Marks the data so the next world save writes it.
        setDirty();
    }

    /**
     * The amount is not checked, so a negative amount simply lowers the balance.
     */
    public void addMoney(UUID player, double amount) { setBalance(player, getBalance(player) + amount); }

    /** Takes the amount, or returns false and changes nothing when the balance is too small. */
    public boolean removeMoney(UUID player, double amount) {
        double balance = getBalance(player);
        // For example, a balance of 40 with an amount of 50 returns false and leaves the 40
        // untouched.
        if (balance < amount) return false;
        setBalance(player, balance - amount);
        return true;
    }

    /**
     * "Unemployed" is also the value the job menu treats as a free first job choice.
     */
    public String getJob(UUID player) { return jobs.getOrDefault(player, "Unemployed"); }

    public void setJob(UUID player, String job) {
        jobs.put(player, job);
        setDirty();
    }

    public String getPlayerName(UUID player) { return names.getOrDefault(player, "Unknown"); }

    public void setPlayerName(UUID player, String name) {
        names.put(player, name);
        setDirty();
    }

    /** The richest first, at most n of them. */
    public List<Map.Entry<UUID, Double>> getTopBalances(int n) {
        // Sorts by balance, highest first. Each entry is copied with Map.entry, so the result is
        // detached from the live map.
        return balances.entrySet().stream()
                .sorted(Map.Entry.<UUID, Double>comparingByValue().reversed())
                .limit(n)
                .map(e -> Map.entry(e.getKey(), e.getValue()))
                .toList();
    }

    // ── Auction listings ──────────────────────────────────────────────────────

    public Collection<AuctionListing> getListings() { return listings.values(); }

    public void addListing(UUID seller, ItemStack item, double price) {
        // A random UUID identifies the listing; buy and cancel remove listings by this id.
        AuctionListing listing = new AuctionListing(UUID.randomUUID(), seller, item, price);
        listings.put(listing.id(), listing);
        setDirty();
    }

    /** Removes the listing and returns true, or false when it is gone already. */
    public boolean removeListing(UUID id) {
        // A second removal of the same id finds nothing and returns false without marking the data
        // dirty.
        if (listings.remove(id) == null) return false;
        setDirty();
        return true;
    }

    // ── Save and load ─────────────────────────────────────────────────────────

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag players = new CompoundTag();
        for (UUID id : balances.keySet()) {
            CompoundTag p = new CompoundTag();
            // Job and name are written through their getters, so a player without one stores
            // "Unemployed" or "Unknown".
            p.putDouble("balance", getBalance(id));
            p.putString("job", getJob(id));
            p.putString("name", getPlayerName(id));
            players.put(id.toString(), p);
        }
        tag.put("players", players);

        CompoundTag auctions = new CompoundTag();
        for (AuctionListing l : listings.values()) {
            CompoundTag a = new CompoundTag();
            a.putString("seller", l.seller().toString());
            a.putDouble("price", l.price());
            // The item is serialised with the registry lookup, so its components are kept.
            a.put("item", l.item().save(registries));
            auctions.put(l.id().toString(), a);
        }
        tag.put("auctions", auctions);
        return tag;
    }

    public static EconomyData load(CompoundTag tag, HolderLookup.Provider registries) {
        EconomyData data = new EconomyData();
        // A missing section reads as an empty compound, so a tag without players or auctions loads
        // as an empty ledger.
        CompoundTag players = tag.getCompound("players");
        for (String key : players.getAllKeys()) {
            UUID id = UUID.fromString(key);
            CompoundTag p = players.getCompound(key);
            data.balances.put(id, p.getDouble("balance"));
            data.jobs.put(id, p.getString("job"));
            data.names.put(id, p.getString("name"));
        }
        CompoundTag auctions = tag.getCompound("auctions");
        for (String key : auctions.getAllKeys()) {
            CompoundTag a = auctions.getCompound(key);
            UUID id = UUID.fromString(key);
            data.listings.put(id, new AuctionListing(id, UUID.fromString(a.getString("seller")),
                    ItemStack.parseOptional(registries, a.getCompound("item")), a.getDouble("price")));
        }
        return data;
    }
}
