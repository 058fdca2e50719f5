// Stand-in for Minecraft's CommandSourceStack (not the game's code): who runs a command, and
// where its replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    @Nullable public Entity getEntity() { return player; }

    public MinecraftServer getServer() { return server; }

    /**
     * Ignores broadcastToAdmins, which in Minecraft also echoes the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        sendSystemMessage(message.get());
    }

    /**
     * Sends the text uncoloured; Minecraft turns failures red.
     */
    public void sendFailure(Component message) { sendSystemMessage(message); }

    private void sendSystemMessage(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else MinecraftServer.print("[console] " + message.getString());
    }
}
