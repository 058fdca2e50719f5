// Stand-in for Minecraft's Holder (not the game's code): a registry value with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(ResourceKey<T> key, T value) {}
