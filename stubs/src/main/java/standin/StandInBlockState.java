// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/** What a block is, or would become. */
public record StandInBlockState(Block getBlock, Material getType) implements BlockState {
}
