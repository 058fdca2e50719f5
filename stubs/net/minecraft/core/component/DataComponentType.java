// Stand-in for Minecraft's DataComponentType (not the game's code): the key of an item component.
package net.minecraft.core.component;

public class DataComponentType<T> {}
