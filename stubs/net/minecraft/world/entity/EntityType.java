// Stand-in for Minecraft's EntityType (not the game's code): a kind of mob, named by its registry id.
package net.minecraft.world.entity;

public class EntityType {}
