// Stand-in for Minecraft's Player (not the game's code): a named living entity with an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import java.util.UUID;

public class Player extends LivingEntity {
    private final UUID uuid;
    private final Inventory inventory = new Inventory(this);

    public Player(EntityType type, String name, UUID uuid) {
        super(type, name);
        this.uuid = uuid;
    }

    public UUID getUUID() { return uuid; }
    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getItem(inventory.selected); }
}
