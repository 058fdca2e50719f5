// Stand-in for Minecraft's PlayerList (not the game's code): the players online and the operators.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<ServerPlayer> getPlayers() { return players; }

    @Nullable public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getScoreboardName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Nullable public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    /**
     * Stores only the id; Minecraft also records a permission level and saves the operator list.
     */
    public void op(NameAndId player) { ops.add(player.id()); }

    public boolean isOp(NameAndId player) { return ops.contains(player.id()); }
}
