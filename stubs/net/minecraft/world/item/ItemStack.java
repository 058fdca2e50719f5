// Stand-in for Minecraft's ItemStack (not the game's code): an item, a count and its components.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void shrink(int amount) { count -= amount; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    /**
     * Every stack here reports 64, unlike Minecraft, where the limit comes from the item's max
     * stack size component, so a sword reports 1 and an ender pearl 16.
     */
    public int getMaxStackSize() { return 64; }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    @SuppressWarnings("unchecked")
    @Nullable public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    /** Adds the enchantment, or raises it to the level; a book stores it rather than wearing it. */
    public void enchant(Holder<Enchantment> enchantment, int level) {
        DataComponentType<Map<String, Integer>> type = enchantmentsType();
        Map<String, Integer> levels = new TreeMap<>(components.containsKey(type) ? get(type) : Map.of());
        levels.merge(enchantment.key().location().toString(), level, Math::max);
        set(type, levels);
    }

    public DataComponentType<Map<String, Integer>> enchantmentsType() {
        return item == Items.ENCHANTED_BOOK ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    }

    /** The custom name, else the item's id path in words, "diamond_sword" as "Diamond Sword". */
    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        if (custom != null) return custom;
        StringBuilder name = new StringBuilder();
        // Without a custom name, this stub spells out the registry id path in title case, while
        // Minecraft shows the item's translatable name from the language files.
        for (String word : BuiltInRegistries.ITEM.getKey(item).getPath().split("_"))
            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return Component.literal(name.toString());
    }

    public ItemStack copy() {
        // An empty stack is copied as it is here; Minecraft's copy and copyWithCount return EMPTY
        // for an empty stack.
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = copy();
        copy.count = count;
        return copy;
    }

    /** Same item and same components, so the two can share one stack. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public Tag save(HolderLookup.Provider registries) {
        // The tag layout belongs to this stub alone: Minecraft encodes a stack through its codec,
        // with components under a components entry, and refuses to save an empty stack.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        Component custom = get(DataComponents.CUSTOM_NAME);
        if (custom != null) tag.putString("custom_name", custom.getString());
        Map<String, Integer> enchantments = get(enchantmentsType());
        if (enchantments != null) {
            CompoundTag levels = new CompoundTag();
            enchantments.forEach(levels::putInt);
            tag.put("enchantments", levels);
        }
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.getValue(ResourceLocation.parse(tag.getString("id")));
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.getInt("count"));
        if (tag.contains("custom_name")) stack.set(DataComponents.CUSTOM_NAME, Component.literal(tag.getString("custom_name")));
        if (tag.contains("enchantments")) {
            CompoundTag levels = tag.getCompound("enchantments");
            Map<String, Integer> enchantments = new TreeMap<>();
            for (String id : levels.getAllKeys()) enchantments.put(id, levels.getInt(id));
            stack.set(stack.enchantmentsType(), enchantments);
        }
        return stack;
    }
}
