// Stand-in for Minecraft's DisplaySlot (not the game's code): where an objective is shown.
package net.minecraft.world.scores;

public enum DisplaySlot { SIDEBAR }
