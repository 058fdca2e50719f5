// Stand-in for Minecraft's registries (not the game's code): ids and values, in the order added.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    /** Adds the value under the id, unless the id is taken already. */
    public void register(String id, T value) {
        ResourceLocation key = ResourceLocation.parse(id);
        if (byKey.putIfAbsent(key, value) == null) keys.put(value, key);
    }

    public ResourceLocation getKey(T value) { return keys.get(value); }

    @Nullable public T getValue(ResourceLocation key) { return byKey.get(key); }

    public Holder<T> getOrThrow(ResourceKey<T> key) {
        T value = byKey.get(key.location());
        if (value == null) throw new IllegalStateException("Missing key in registry: " + key.location());
        return new Holder<>(key, value);
    }

    @Override
    public Iterator<T> iterator() { return byKey.values().iterator(); }
}
