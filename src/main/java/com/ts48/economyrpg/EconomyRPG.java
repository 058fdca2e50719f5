/*
 * The mod's entry point: it loads config/economyrpg.toml first, then registers the
 * command-registration listener and PlayerEventHandler's static event methods on the game's event
 * bus.
 */
package com.ts48.economyrpg;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** The mod's entry point, created by the loader with the mod's event bus. */
@Mod(EconomyRPG.MOD_ID)
public class EconomyRPG {

    public static final String MOD_ID = "economyrpg";

    public EconomyRPG(IEventBus modEventBus) {
        ConfigLoader.load();
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, this::onRegisterCommands);
        NeoForge.EVENT_BUS.register(PlayerEventHandler.class);
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        EconomyCommands.register(event.getDispatcher());
        MenuHandler.registerCommands(event.getDispatcher());
    }
}
