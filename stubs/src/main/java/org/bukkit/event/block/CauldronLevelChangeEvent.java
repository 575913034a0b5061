// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit's event, this stub records no causing entity and no new cauldron block state.
 */
public class CauldronLevelChangeEvent extends BlockEvent implements Cancellable {
    public enum ChangeReason {
        BUCKET_FILL, BUCKET_EMPTY, BOTTLE_FILL, BOTTLE_EMPTY, BANNER_WASH, ARMOR_WASH, SHULKER_WASH,
        EXTINGUISH, EVAPORATE, NATURAL_FILL, UNKNOWN
    }

    private final ChangeReason reason;
    private boolean cancelled;

    public CauldronLevelChangeEvent(Block block, ChangeReason reason) {
        super(block);
        this.reason = reason;
    }

    public ChangeReason getReason() {
        return reason;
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
