/*
 * Cancels natural world changes whose feature PluginSettings reports as not allowed: farmland
 * moisture changes, flowing water turning into a source, emptying water into a waterloggable
 * block, lava and water forming cobblestone, stone or obsidian, and bubble columns forming. Each
 * handler asks isFeatureAllowed with a fixed feature name when its event fires. Only the bucket
 * handler involves a player, so it alone checks the bypass permission and sends the
 * blocked-feature message.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.PluginSettings;
import com.ixretix.ananke.worldcontrol.util.Text;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.FluidLevelChangeEvent;
import org.bukkit.event.block.MoistureChangeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;

public final class PhysicsControlListener implements Listener {

    private final PluginSettings settings;

    public PhysicsControlListener(PluginSettings settings) {
        this.settings = settings;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMoistureChange(MoistureChangeEvent event) {
        // Any change is cancelled, so farmland neither dries out nor becomes wetter while the
        // feature is off.
        if (!settings.isFeatureAllowed("farmland-moisture")) {
            event.setCancelled(true);
        }
    }

    // Flowing water turning into a source block
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFluidLevelChange(FluidLevelChangeEvent event) {
        if (event.getBlock().getType() != Material.WATER) {
            return;
        }
        BlockData newData = event.getNewData();
        // Level 0 of a water Levelled is a source block, so flowing water about to become level 0,
        // as between two sources, is stopped.
        if (newData instanceof Levelled levelled
                && levelled.getLevel() == 0
                && !settings.isFeatureAllowed("infinite-water-sources")) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        if (event.getBucket() != Material.WATER_BUCKET) {
            return;
        }
        Block clicked = event.getBlockClicked();
        // Only a waterloggable clicked block matters; emptying against any other block places
        // ordinary water and passes.
        if (!(clicked.getBlockData() instanceof Waterlogged)) {
            return;
        }
        if (settings.isFeatureAllowed("block-waterlogging")) {
            return;
        }
        Player player = event.getPlayer();
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        event.setCancelled(true);
        Text.send(player, settings.messageBlockedFeature());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onForm(BlockFormEvent event) {
        Material newType = event.getNewState().getType();
        Material type = event.getBlock().getType();

        // The block before forming must be lava or water, so the same materials formed any other
        // way are left alone.
        if ((newType == Material.COBBLESTONE || newType == Material.STONE || newType == Material.OBSIDIAN)
                && (type == Material.LAVA || type == Material.WATER)
                && !settings.isFeatureAllowed("fluid-mixing")) {
            event.setCancelled(true);
            return;
        }
        if (newType == Material.BUBBLE_COLUMN && !settings.isFeatureAllowed("bubble-columns")) {
            event.setCancelled(true);
        }
    }
}
