// Stand-in for NeoForge's NeoForge class (not the loader's code): the game's event bus, a real
// net.neoforged:bus bus. The host makes a new one for each server it starts.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
