// Stand-in host (not the game's code): a console program that does the part of a Minecraft server
// with the NeoForge loader. It creates the mod as the loader would, then reads one action a line
// and prints what players and the console would see. Its config and world sit in the folder given
// as the first argument.
package standin;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

public class ConsoleHost {
    private static final String HELP = """
            Actions, one a line:
              join NAME | leave NAME | op NAME | NAME /COMMAND | console COMMAND
              give NAME ITEM [COUNT] | hold NAME ITEM [COUNT] | inventory NAME
              click NAME SLOT | shift NAME SLOT | anvil NAME TEXT | close NAME
              break NAME BLOCK | place NAME BLOCK | kill NAME MOB-or-PLAYER | stop""";

    static {
        // The event bus logs through log4j-api; its plain logger needs no logging library.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private final MinecraftServer server;
    private final Map<String, String> shownMenus = new HashMap<>();
    private String shownSidebar = "";

    public ConsoleHost(Path folder) throws Exception {
        Bootstrap.bootStrap();
        FMLPaths.loadAbsolutePaths(folder);
        server = new MinecraftServer(folder.resolve("world"));
        ServerLifecycleHooks.handleServerAboutToStart(server);
        // Swapping in a new bus works only because this stub's field is not final; in NeoForge,
        // EVENT_BUS is a final field that lasts for the whole game.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        // No event is ever posted on this mod bus, so a mod's listeners for the setup events that
        // the loader fires there never run here.
        loadMod(BusBuilder.builder().build());
        // Commands are registered once here, while NeoForge fires this event again each time the
        // server reloads its data packs.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        MinecraftServer.print("[server] Started in " + folder.toAbsolutePath() + "; type 'help' for the actions.");
    }

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost(Path.of(args.length > 0 ? args[0] : "server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) if (!host.handle(line)) return;
        host.handle("stop");
    }

    /** Finds the @Mod class whose id neoforge.mods.toml names, and creates it with the mod bus. */
    private static void loadMod(IEventBus modBus) throws Exception {
        URL toml = ConsoleHost.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        // Only the first modId line in the toml is used, while the loader reads every mod that the
        // file lists.
        String modId = Files.readAllLines(Path.of(toml.toURI())).stream()
                .filter(l -> l.trim().startsWith("modId")).findFirst().orElseThrow()
                .replaceAll(".*=\\s*\"([^\"]*)\".*", "$1");
        URI uri = toml.toURI();
        Path root = uri.getScheme().equals("jar")
                ? FileSystems.newFileSystem(uri, Map.of()).getPath("/") : Path.of(uri).getParent().getParent();
        List<String> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(p -> root.relativize(p).toString()).filter(p -> p.endsWith(".class"))
                    .map(p -> p.substring(0, p.length() - 6).replace('/', '.')).toList();
        }
        for (String name : classes) {
            Class<?> type = Class.forName(name, false, ConsoleHost.class.getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId)) continue;
            // A constructor taking exactly one IEventBus is required here; NeoForge also accepts
            // constructors that take the mod container or the dist.
            type.getConstructor(IEventBus.class).newInstance(modBus);
            return;
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
    }

    /** Runs one action and prints what changed; false once the server has stopped. */
    public boolean handle(String line) {
        String[] w = line.trim().split("\\s+", 3);
        if (w[0].isEmpty() || w[0].startsWith("#")) return true;
        if (w[0].equals("stop")) {
            server.stopServer();
            MinecraftServer.print("[server] Stopped; the world is saved.");
            return false;
        }
        try {
            act(w, line.trim());
        } catch (RuntimeException e) {
            MinecraftServer.print("[server] " + e.getMessage());
        }
        showChanges();
        return true;
    }

    private void act(String[] w, String line) {
        switch (w[0]) {
            case "help" -> MinecraftServer.print(HELP);
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(),
                    line.substring("console".length()).trim());
            case "join" -> {
                if (server.getPlayerList().getPlayerByName(w[1]) != null) throw new IllegalArgumentException(w[1] + " is online already");
                UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes(StandardCharsets.UTF_8));
                ServerPlayer player = new ServerPlayer(server.overworld(), w[1], id);
                server.getPlayerList().getPlayers().add(player);
                MinecraftServer.print("[server] " + w[1] + " joined the game");
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            }
            case "leave" -> {
                // No logged-out event is posted, unlike NeoForge, which fires PlayerLoggedOutEvent
                // when a player leaves.
                server.getPlayerList().getPlayers().remove(player(w[1]));
                shownMenus.remove(w[1]);
                MinecraftServer.print("[server] " + w[1] + " left the game");
            }
            case "op" -> {
                ServerPlayer p = player(w[1]);
                server.getPlayerList().op(new NameAndId(p.getUUID(), p.getScoreboardName()));
                MinecraftServer.print("[server] Made " + w[1] + " a server operator");
            }
            case "give", "hold" -> {
                ServerPlayer p = player(w[1]);
                String[] itemAndCount = w[2].split("\\s+");
                ItemStack stack = new ItemStack(lookup(BuiltInRegistries.ITEM, itemAndCount[0], "item"),
                        itemAndCount.length > 1 ? Integer.parseInt(itemAndCount[1]) : 1);
                if (w[0].equals("hold")) p.getInventory().setItem(p.getInventory().selected, stack);
                else if (!p.getInventory().add(stack)) p.drop(stack, false);
            }
            case "inventory" -> {
                ServerPlayer p = player(w[1]);
                StringBuilder text = new StringBuilder("[" + w[1] + " inventory]");
                for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
                    ItemStack s = p.getInventory().getItem(i);
                    if (!s.isEmpty()) text.append(" ").append(i).append(": ").append(s.getCount()).append("x ")
                            .append(s.getHoverName().getString())
                            .append(s.get(s.enchantmentsType()) == null ? "" : " " + s.get(s.enchantmentsType())).append(";");
                }
                MinecraftServer.print(text.toString());
            }
            case "click", "shift" -> {
                ServerPlayer p = player(w[1]);
                if (p.containerMenu == null) throw new IllegalArgumentException(w[1] + " has no menu open");
                p.containerMenu.clicked(Integer.parseInt(w[2]), 0,
                        w[0].equals("shift") ? ClickType.QUICK_MOVE : ClickType.PICKUP, p);
            }
            case "anvil" -> {
                ServerPlayer p = player(w[1]);
                if (!(p.containerMenu instanceof AnvilMenu anvil)) throw new IllegalArgumentException(w[1] + " has no anvil open");
                anvil.setItemName(w.length > 2 ? w[2] : "");
            }
            case "close" -> player(w[1]).closeContainer();
            // Only the event is posted, and no block is removed from or placed in any world
            // afterwards.
            case "break" -> NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(
                    lookup(BuiltInRegistries.BLOCK, w[2], "block").defaultBlockState(), player(w[1])));
            case "place" -> NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(
                    lookup(BuiltInRegistries.BLOCK, w[2], "block").defaultBlockState(), player(w[1])));
            case "kill" -> {
                ServerPlayer killer = player(w[1]);
                LivingEntity victim = server.getPlayerList().getPlayerByName(w[2]);
                if (victim == null) victim = new LivingEntity(lookup(BuiltInRegistries.ENTITY_TYPE, w[2], "mob"), w[2]);
                MinecraftServer.print("[server] " + victim.getScoreboardName() + " was slain by " + w[1]);
                NeoForge.EVENT_BUS.post(new LivingDeathEvent(victim, new DamageSource(killer)));
            }
            default -> {
                if (w.length < 2 || !line.substring(w[0].length()).trim().startsWith("/"))
                    throw new IllegalArgumentException("Unknown action: " + line + " (type 'help')");
                ServerPlayer p = player(w[0]);
                server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), line.substring(w[0].length()).trim());
            }
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("No player named " + name + " is online");
        return p;
    }

    private static <T> T lookup(net.minecraft.core.Registry<T> registry, String id, String what) {
        T value = registry.getValue(ResourceLocation.parse(id));
        if (value == null) throw new IllegalArgumentException("Unknown " + what + ": " + id);
        return value;
    }

    /** Prints each open menu that changed, and the sidebar when it changed. */
    private void showChanges() {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            String menu = render(p);
            if (!menu.equals(shownMenus.getOrDefault(p.getScoreboardName(), ""))) MinecraftServer.print(menu.isEmpty()
                    ? "[" + p.getScoreboardName() + " menu] closed" : menu);
            shownMenus.put(p.getScoreboardName(), menu);
        }
        Objective sidebar = server.getScoreboard().getDisplayObjective(DisplaySlot.SIDEBAR);
        String text = sidebar == null ? "" : "[sidebar] " + sidebar.getDisplayName().getString() + ": " + sidebar.getScores();
        if (!text.equals(shownSidebar)) MinecraftServer.print(text);
        shownSidebar = text;
    }

    private static String render(ServerPlayer p) {
        AbstractContainerMenu menu = p.containerMenu;
        if (menu == null) return "";
        StringBuilder text = new StringBuilder("[" + p.getScoreboardName() + " menu] " + p.getMenuTitle().getString());
        List<ItemStack> items = menu.getItems();
        for (int i = 0; i < items.size(); i++) {
            ItemStack s = items.get(i);
            if (s.isEmpty() || s.getHoverName().getString().isBlank()) continue;
            text.append("\n  [").append(i).append("] ").append(s.getCount() > 1 ? s.getCount() + "x " : "")
                    .append(s.getHoverName().getString());
            ItemLore lore = s.get(DataComponents.LORE);
            if (lore != null) for (Component l : lore.lines()) text.append(" | ").append(l.getString());
        }
        return text.toString();
    }
}
