/*
 * Cancels placing, breaking and right-clicking any block whose material
 * BlockControl.isBlockAllowed rejects, and tells the player with the blocked-block message from
 * PluginSettings unless they hold ananke.worldcontrol.bypass. When the
 * prevent-piston-move-disabled-blocks feature is allowed, piston extensions and retractions are
 * cancelled if any moved block is rejected; those events carry no player, so no bypass check or
 * message applies to them. Every handler runs at HIGHEST priority with ignoreCancelled, so it only
 * sees events that no earlier handler has cancelled.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.BlockControl;
import com.ixretix.ananke.worldcontrol.config.PluginSettings;
import com.ixretix.ananke.worldcontrol.util.Text;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public final class BlockRestrictionListener implements Listener {

    private final PluginSettings settings;
    private final BlockControl blockControl;

    public BlockRestrictionListener(PluginSettings settings, BlockControl blockControl) {
        this.settings = settings;
        this.blockControl = blockControl;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        // The bypass check comes first, so such a player is neither cancelled nor messaged,
        // whatever the material.
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        if (!blockControl.isBlockAllowed(event.getBlockPlaced().getType())) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedBlock());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        // The block being broken is tested, so a rejected block already in the world cannot be
        // removed either.
        if (!blockControl.isBlockAllowed(event.getBlock().getType())) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedBlock());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event) {
        // Left clicks, clicks in the air and physical triggers pass here; digging a block is
        // judged by onBreak instead.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Block clicked = event.getClickedBlock();
        if (clicked == null) {
            return;
        }
        Player player = event.getPlayer();
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        if (!blockControl.isBlockAllowed(clicked.getType())) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedBlock());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPistonExtend(BlockPistonExtendEvent event) {
        if (!settings.isFeatureAllowed("prevent-piston-move-disabled-blocks")) {
            return;
        }
        // getBlocks lists the blocks the piston moves; when that list is empty nothing is
        // cancelled.
        if (containsDisallowedBlock(event.getBlocks())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPistonRetract(BlockPistonRetractEvent event) {
        if (!settings.isFeatureAllowed("prevent-piston-move-disabled-blocks")) {
            return;
        }
        if (containsDisallowedBlock(event.getBlocks())) {
            event.setCancelled(true);
        }
    }

    /**
     * Returns on the first rejected material: for [STONE, X] with X rejected it checks both and
     * returns true, while an empty list gives false.
     */
    private boolean containsDisallowedBlock(List<Block> blocks) {
        for (Block block : blocks) {
            if (!blockControl.isBlockAllowed(block.getType())) {
                return true;
            }
        }
        return false;
    }
}
