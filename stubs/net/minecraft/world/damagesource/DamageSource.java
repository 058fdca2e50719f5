// Stand-in for Minecraft's DamageSource (not the game's code): who dealt a blow.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public record DamageSource(@Nullable Entity entity) {
    @Nullable public Entity getEntity() { return entity; }
}
