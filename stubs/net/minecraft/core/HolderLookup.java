// Stand-in for Minecraft's HolderLookup (not the game's code): handed to save and load code.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
