// Stand-in for the ItemsAdder plug-in's API: only what Ananke World Control looks up. Not ItemsAdder's code.
package dev.lone.itemsadder.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public final class CustomBlock {
    private static final Map<Block, String> PLACED = new HashMap<>();

    private final String namespacedId;

    private CustomBlock(String namespacedId) {
        this.namespacedId = namespacedId;
    }

    /** Records that the block was placed as the ItemsAdder block with this id (the stand-in's own call). */
    public static void place(Block block, String namespacedId) {
        PLACED.put(block, namespacedId);
    }

    public static boolean isCustomBlock(Block block) {
        return PLACED.containsKey(block);
    }

    public static CustomBlock getInstance(Block block) {
        String id = PLACED.get(block);
        return id == null ? null : new CustomBlock(id);
    }

    public String getNamespacedID() {
        return namespacedId;
    }
}
