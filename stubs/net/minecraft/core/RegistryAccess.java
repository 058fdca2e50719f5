// Stand-in for Minecraft's RegistryAccess (not the game's code): the server's registries, here the
// enchantments, one for each Enchantments key.
package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

import java.util.HashMap;
import java.util.Map;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /**
     * Only the enchantment registry exists here, so other keys throw; Minecraft's RegistryAccess
     * holds all registries.
     */
    public RegistryAccess() {
        Registry<Enchantment> enchantments = new Registry<>();
        for (ResourceKey<Enchantment> key : Enchantments.KEYS) enchantments.register(key.location().toString(), new Enchantment());
        registries.put(Registries.ENCHANTMENT, enchantments);
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
        return (Registry<T>) registry;
    }
}
