// Stand-in for Minecraft's ItemStack: a named item that stores its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("Air");
    private final String name;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(String name) {
        this.name = name;
    }

    /**
     * Only the EMPTY instance counts as empty here; Minecraft also treats air or a zero count as
     * empty.
     */
    public boolean isEmpty() {
        return this == EMPTY;
    }

    public Component getHoverName() {
        return Component.literal(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T defaultValue) {
        return (T) components.getOrDefault(type, defaultValue);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }
}
