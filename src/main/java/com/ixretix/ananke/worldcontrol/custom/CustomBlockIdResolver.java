/*
 * Maps a world block to a custom block id; callers treat null as no custom block.
 */
package com.ixretix.ananke.worldcontrol.custom;

import org.bukkit.block.Block;

public interface CustomBlockIdResolver {
    String resolveId(Block block);
}
