// Stand-in for Minecraft's AbstractContainerMenu (not the game's code): an open window of slots.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class AbstractContainerMenu {
    public final int containerId;
    private int changes;

    protected AbstractContainerMenu(MenuType<?> type, int containerId) { this.containerId = containerId; }

    /** Every slot's stack, in slot order. */
    public abstract List<ItemStack> getItems();

    /** A click on a slot; the stand-in moves no items by itself. */
    public void clicked(int slotId, int button, @NotNull ClickType clickType, @NotNull Player player) {}

    /** Sends the slots to the client; here it counts the pushes, which the host reads. */
    public void broadcastChanges() { changes++; }

    public int getChanges() { return changes; }
}
