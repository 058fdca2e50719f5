// Stand-in for Minecraft's MenuType (not the game's code): the shape of a menu window.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>();
    public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>();
    public static final MenuType<AnvilMenu> ANVIL = new MenuType<>();
}
