// Stand-in for the Nexo plug-in's API: only what Ananke World Control looks up. Not Nexo's code.
package com.nexomc.nexo.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public final class NexoBlocks {
    private static final Map<Block, String> PLACED = new HashMap<>();

    private NexoBlocks() {
    }

    /** Records that the block was placed as the Nexo block with this id (the stand-in's own call). */
    public static void place(Block block, String id) {
        PLACED.put(block, id);
    }

    public static String getNexoBlockId(Block block) {
        return PLACED.get(block);
    }
}
