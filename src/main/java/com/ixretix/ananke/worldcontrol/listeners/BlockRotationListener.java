/*
 * Enforces the "block-rotation" feature switch from PluginSettings. While the switch is off, using
 * a debug stick is cancelled with the blocked-feature message. Newly placed blocks are also reset
 * to their material's default block data, discarding the orientation chosen at placement. Both
 * handlers run at HIGHEST and skip events that are already cancelled.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.PluginSettings;
import com.ixretix.ananke.worldcontrol.util.Text;

import org.bukkit.Material;
import org.bukkit.block.data.type.Bed;
import org.bukkit.block.data.type.Door;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public final class BlockRotationListener implements Listener {
    private final PluginSettings settings;

    public BlockRotationListener(PluginSettings settings) {
        this.settings = settings;
    }

    // Prevent debug-stick interactions when "block-rotation" is disabled.
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDebugStickUse(PlayerInteractEvent event) {
        if (settings.isFeatureAllowed("block-rotation")) {
            return;
        }
        ItemStack item = event.getItem();
        // getItem is null when the hand is empty, so empty-handed clicks pass.
        if (item == null || item.getType() != Material.DEBUG_STICK) {
            return;
        }
        // Cancelling here covers every interaction made with the stick, whether the click hits air
        // or a block.
        event.setCancelled(true);
        Text.send(event.getPlayer(), settings.messageBlockedFeature());
    }

    // When "block-rotation" is disabled, placed blocks get the default block data of their material (doors and beds aside).
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (settings.isFeatureAllowed("block-rotation")) {
            return;
        }
        if (event.getBlockPlaced().getBlockData() instanceof Door || event.getBlockPlaced().getBlockData() instanceof Bed) {
            return; // resetting one half would part it from the other
        }
        // createBlockData gives the material's default state while the type is kept. For example,
        // a stair placed facing any direction ends up in the default facing.
        event.getBlockPlaced().setBlockData(event.getBlockPlaced().getType().createBlockData());
    }
}
