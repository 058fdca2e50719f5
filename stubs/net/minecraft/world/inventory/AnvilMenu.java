// Stand-in for Minecraft's AnvilMenu (not the game's code): two input slots and a result, which
// is the first input renamed to the typed name.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import java.util.List;

public class AnvilMenu extends AbstractContainerMenu {
    protected final SimpleContainer inputSlots = new SimpleContainer(2);
    private ItemStack result = ItemStack.EMPTY;

    public AnvilMenu(int id, Inventory inventory) { super(MenuType.ANVIL, id); }

    public boolean setItemName(String name) {
        ItemStack input = inputSlots.getItem(0);
        result = input.copy();
        if (!input.isEmpty()) result.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return !input.isEmpty();
    }

    @Override
    public List<ItemStack> getItems() { return List.of(inputSlots.getItem(0), inputSlots.getItem(1), result); }
}
