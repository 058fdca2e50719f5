// Stand-in for Minecraft's Entity (not the game's code): something in the world of a given type.
package net.minecraft.world.entity;

import net.minecraft.world.scores.ScoreHolder;

public class Entity implements ScoreHolder {
    private final EntityType type;
    private final String name;

    public Entity(EntityType type, String name) {
        this.type = type;
        this.name = name;
    }

    public EntityType getType() { return type; }

    @Override
    public String getScoreboardName() { return name; }
}
