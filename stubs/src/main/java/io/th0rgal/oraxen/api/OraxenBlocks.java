// Stand-in for the Oraxen plug-in's API: only what Ananke World Control looks up. Not Oraxen's code.
package io.th0rgal.oraxen.api;

import io.th0rgal.oraxen.api.block.OraxenBlock;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public final class OraxenBlocks {
    private static final Map<Block, OraxenBlock> PLACED = new HashMap<>();

    private OraxenBlocks() {
    }

    /** Records that the block was placed as the Oraxen block of this item id (the stand-in's own call). */
    public static void place(Block block, String itemId) {
        PLACED.put(block, new OraxenBlock(itemId));
    }

    public static OraxenBlock getOraxenBlock(Block block) {
        return PLACED.get(block);
    }
}
