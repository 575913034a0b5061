// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.Cancellable;

public class FluidLevelChangeEvent extends BlockEvent implements Cancellable {
    private final BlockData newData;
    private boolean cancelled;

    public FluidLevelChangeEvent(Block block, BlockData newData) {
        super(block);
        this.newData = newData;
    }

    public BlockData getNewData() {
        return newData;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
