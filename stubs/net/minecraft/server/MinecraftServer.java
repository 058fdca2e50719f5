// Stand-in for Minecraft's MinecraftServer (not the game's code): one overworld, the players, the
// scoreboard and the commands. Everything it shows is printed through print.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.scores.Scoreboard;

import java.io.PrintStream;
import java.nio.file.Path;

public class MinecraftServer {
    private static PrintStream out = System.out;

    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands = new Commands();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ServerLevel overworld;

    public MinecraftServer(Path worldDir) { overworld = new ServerLevel(this, worldDir.resolve("data")); }

    /** Where the host prints what players and the console would see. */
    public static void setOutput(PrintStream stream) { out = stream; }

    public static void print(String line) { out.println(line.replaceAll("§.", "")); }

    public PlayerList getPlayerList() { return playerList; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public Commands getCommands() { return commands; }
    public ServerLevel overworld() { return overworld; }
    public RegistryAccess registryAccess() { return registryAccess; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null); }

    /** Saves the world's data, as the server does when it stops. */
    public void stopServer() { overworld.getDataStorage().save(); }
}
