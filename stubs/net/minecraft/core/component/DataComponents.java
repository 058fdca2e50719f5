// Stand-in for Minecraft's DataComponents (not the game's code): the components the mod sets.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.ItemLore;

import java.util.Map;

public class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>();
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>();
    // Enchantment id to level: those an item wears, and those a book stores.
    public static final DataComponentType<Map<String, Integer>> ENCHANTMENTS = new DataComponentType<>();
    public static final DataComponentType<Map<String, Integer>> STORED_ENCHANTMENTS = new DataComponentType<>();
}
