// Stand-in for Minecraft's ScoreHolder (not the game's code): whatever a score is kept for.
package net.minecraft.world.scores;

public interface ScoreHolder {
    String getScoreboardName();
}
