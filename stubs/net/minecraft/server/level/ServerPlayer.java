// Stand-in for Minecraft's ServerPlayer (not the game's code): a joined player. What the player
// would see is printed, and the open menu is kept for the host to show and click.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

import java.util.UUID;

public class ServerPlayer extends Player {
    private final ServerLevel level;
    @Nullable public AbstractContainerMenu containerMenu;
    @Nullable private Component menuTitle;
    private int nextContainerId;

    public ServerPlayer(ServerLevel level, String name, UUID uuid) {
        super(BuiltInRegistries.ENTITY_TYPE.getValue(ResourceLocation.parse("minecraft:player")), name, uuid);
        this.level = level;
    }

    public ServerLevel level() { return level; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(level.getServer(), this); }

    public void sendSystemMessage(Component message) {
        MinecraftServer.print("[" + getScoreboardName() + "] " + message.getString());
    }

    /** A message in chat, or over the hotbar when overlay is true. */
    public void displayClientMessage(Component message, boolean overlay) {
        MinecraftServer.print("[" + getScoreboardName() + (overlay ? " hotbar] " : "] ") + message.getString());
    }

    public void openMenu(MenuProvider provider) {
        nextContainerId = nextContainerId % 100 + 1;
        menuTitle = provider.getDisplayName();
        containerMenu = provider.createMenu(nextContainerId, getInventory(), this);
    }

    public void closeContainer() {
        containerMenu = null;
        menuTitle = null;
    }

    @Nullable public Component getMenuTitle() { return menuTitle; }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        MinecraftServer.print("[world] " + stack.getCount() + "x " + stack.getHoverName().getString()
                + " dropped at " + getScoreboardName());
    }
}
