// Stand-in for Minecraft's Objective (not the game's code): a titled list of scores by holder name.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

import java.util.Map;
import java.util.TreeMap;

public class Objective {
    private final Component displayName;
    private final Map<String, Integer> scores = new TreeMap<>();

    public Objective(Component displayName) { this.displayName = displayName; }

    public Component getDisplayName() { return displayName; }
    public Map<String, Integer> getScores() { return scores; }
}
