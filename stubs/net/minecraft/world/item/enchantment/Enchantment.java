// Stand-in for Minecraft's Enchantment (not the game's code): a value in the enchantment registry.
package net.minecraft.world.item.enchantment;

public class Enchantment {}
