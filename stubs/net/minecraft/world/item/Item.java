// Stand-in for Minecraft's Item (not the game's code): a kind of item, named by its registry id.
package net.minecraft.world.item;

public class Item {}
