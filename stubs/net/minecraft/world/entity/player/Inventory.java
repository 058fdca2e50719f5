// Stand-in for Minecraft's player Inventory (not the game's code): 36 slots, the first held.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;
    public int selected = 0;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    /**
     * Fills stacks of the same item first, then empty slots. Whatever does not fit stays in the
     * given stack, and false is returned.
     */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) {
                ItemStack slot = getItem(i);
                if (pass == 0 ? slot.isEmpty() || !ItemStack.isSameItemSameComponents(slot, stack) : !slot.isEmpty())
                    continue;
                if (slot.isEmpty()) setItem(i, slot = stack.copyWithCount(0));
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - slot.getCount());
                slot.setCount(slot.getCount() + moved);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }
}
