// Stand-in for Minecraft's Scoreboard (not the game's code): named objectives, one of them shown
// in the sidebar.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, Objective> objectives = new HashMap<>();
    private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);

    @Nullable public Objective getObjective(String name) { return objectives.get(name); }

    public Objective addObjective(String name, Component displayName) {
        return objectives.computeIfAbsent(name, n -> new Objective(displayName));
    }

    public void setDisplayObjective(DisplaySlot slot, Objective objective) { displayed.put(slot, objective); }

    @Nullable public Objective getDisplayObjective(DisplaySlot slot) { return displayed.get(slot); }

    /** The holder's score in the objective, set through the returned setter. */
    public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
        return value -> objective.getScores().put(holder.getScoreboardName(), value);
    }
}
