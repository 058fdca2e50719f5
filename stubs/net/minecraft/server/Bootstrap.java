// Stand-in for Minecraft's Bootstrap (not the game's code): fills the registries with every item
// id the mod names (each Items field, the block ids that ShopMenu and Config name, and the wood,
// colour and spear families ShopMenu builds), a block for each of them and the crops, and
// the mob types.
package net.minecraft.server;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public class Bootstrap {
    /**
     * Only these ids and the families below become items here, whereas Minecraft's Bootstrap
     * registers every vanilla item.
     */
    private static final String[] BLOCK_ITEMS = {
            "stone", "cobblestone", "stone_bricks", "mossy_stone_bricks", "cracked_stone_bricks",
            "chiseled_stone_bricks", "granite", "polished_granite", "diorite", "polished_diorite",
            "andesite", "polished_andesite", "deepslate", "cobbled_deepslate", "polished_deepslate",
            "deepslate_bricks", "cracked_deepslate_bricks", "deepslate_tiles", "cracked_deepslate_tiles",
            "chiseled_deepslate", "tuff", "polished_tuff", "tuff_bricks", "chiseled_tuff", "calcite",
            "dripstone_block", "blackstone", "polished_blackstone", "polished_blackstone_bricks",
            "cracked_polished_blackstone_bricks", "chiseled_polished_blackstone", "gilded_blackstone",
            "netherrack", "nether_bricks", "cracked_nether_bricks", "chiseled_nether_bricks",
            "red_nether_bricks", "end_stone", "end_stone_bricks", "sandstone", "chiseled_sandstone",
            "smooth_sandstone", "red_sandstone", "chiseled_red_sandstone", "smooth_red_sandstone",
            "prismarine", "prismarine_bricks", "dark_prismarine", "sea_lantern", "obsidian",
            "crying_obsidian", "respawn_anchor", "dirt", "grass_block", "podzol", "mycelium", "sand",
            "red_sand", "gravel", "clay", "bookshelf", "chiseled_bookshelf", "lectern", "barrel",
            "trapped_chest", "ender_chest", "crafting_table", "furnace", "smoker", "blast_furnace",
            "lantern", "soul_lantern", "torch", "soul_torch", "redstone_lamp", "coal_block", "iron_block",
            "diamond_block", "emerald_block", "copper_block", "redstone_block", "lapis_block",
            "quartz_block", "bamboo_planks", "bamboo_mosaic", "bamboo_slab", "bamboo_stairs", "bamboo_fence",
            "bamboo_fence_gate", "bamboo_door", "bamboo_trapdoor", "bamboo_button", "bamboo_pressure_plate",
            "oak_log", "coal_ore", "copper_ore", "iron_ore", "gold_ore", "redstone_ore", "lapis_ore",
            "diamond_ore", "emerald_ore", "deepslate_diamond_ore", "nether_quartz_ore", "spruce_log",
            "birch_log", "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log", "cherry_log",
            "pale_oak_log", "melon", "pumpkin", "sugar_cane"
    };
    private static final String[] WOODS = {
            "oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "pale_oak"
    };
    private static final String[] WOOD_SUFFIXES = {
            "planks", "slab", "stairs", "fence", "fence_gate", "door", "trapdoor", "button",
            "pressure_plate"
    };
    private static final String[] COLOURS = {
            "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray",
            "cyan", "purple", "blue", "brown", "green", "red", "black"
    };
    private static final String[] COLOUR_SUFFIXES = {
            "wool", "terracotta", "concrete", "concrete_powder", "stained_glass", "stained_glass_pane",
            "carpet", "shulker_box"
    };
    private static final String[] SPEARS = {
            "wooden_spear", "stone_spear", "copper_spear", "iron_spear", "golden_spear", "diamond_spear",
            "netherite_spear"
    };
    private static final String[] BLOCK_ONLY = { "carrots", "potatoes", "beetroots" };
    private static final String[] ENTITY_TYPES = {
            "player", "zombie", "skeleton", "creeper", "spider", "enderman", "witch", "slime", "blaze",
            "phantom", "drowned", "cow", "pig", "sheep", "chicken", "villager"
    };
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        for (String id : BLOCK_ITEMS) Items.register(id);
        for (String wood : WOODS) for (String suffix : WOOD_SUFFIXES) Items.register(wood + "_" + suffix);
        for (String colour : COLOURS) for (String suffix : COLOUR_SUFFIXES) Items.register(colour + "_" + suffix);
        for (String id : SPEARS) Items.register(id);
        // Gives every item registered so far a block of the same id, including items that in
        // Minecraft have no block.
        for (Item item : BuiltInRegistries.ITEM)
            BuiltInRegistries.BLOCK.register(BuiltInRegistries.ITEM.getKey(item).toString(), new Block());
        for (String id : BLOCK_ONLY) BuiltInRegistries.BLOCK.register("minecraft:" + id, new Block());
        // Only these sixteen mob types exist; Minecraft registers every vanilla entity type.
        for (String id : ENTITY_TYPES) BuiltInRegistries.ENTITY_TYPE.register("minecraft:" + id, new EntityType());
    }
}
