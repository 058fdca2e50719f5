// Stand-in for Minecraft's LivingEntity (not the game's code): a mob or player that can die.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType type, String name) { super(type, name); }
}
