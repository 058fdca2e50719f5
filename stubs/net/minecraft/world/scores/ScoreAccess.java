// Stand-in for Minecraft's ScoreAccess (not the game's code): sets one holder's score.
package net.minecraft.world.scores;

@FunctionalInterface
public interface ScoreAccess {
    void set(int value);
}
