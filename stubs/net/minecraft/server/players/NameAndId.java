// Stand-in for Minecraft's NameAndId (not the game's code): a player's id and name.
package net.minecraft.server.players;

import java.util.UUID;

public record NameAndId(UUID id, String name) {}
