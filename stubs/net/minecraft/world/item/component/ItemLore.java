// Stand-in for Minecraft's ItemLore (not the game's code): the lines shown under an item's name.
package net.minecraft.world.item.component;

import net.minecraft.network.chat.Component;

import java.util.List;

public record ItemLore(List<Component> lines) {}
