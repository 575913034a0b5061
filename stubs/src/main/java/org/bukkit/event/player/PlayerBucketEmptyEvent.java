// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Unlike Paper's event, this stub has no clicked face, hand or settable result item.
 */
public class PlayerBucketEmptyEvent extends PlayerEvent implements Cancellable {
    private final Block block;
    private final Block blockClicked;
    private final Material bucket;
    private boolean cancelled;

    public PlayerBucketEmptyEvent(Player who, Block block, Block blockClicked, Material bucket) {
        super(who);
        this.block = block;
        this.blockClicked = blockClicked;
        this.bucket = bucket;
    }

    public Block getBlock() {
        return block;
    }

    public Block getBlockClicked() {
        return blockClicked;
    }

    public Material getBucket() {
        return bucket;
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
