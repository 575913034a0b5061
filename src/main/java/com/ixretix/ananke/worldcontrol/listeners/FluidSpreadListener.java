/*
 * Cancels liquid flow out of water or lava blocks when "water-spread" or "lava-spread" is off.
 * Only the flowing block's type is examined, and the return after the water branch only skips the
 * lava test.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.PluginSettings;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;

public final class FluidSpreadListener implements Listener {

    private final PluginSettings settings;

    public FluidSpreadListener(PluginSettings settings) {
        this.settings = settings;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onSpread(BlockFromToEvent event) {
        Material type = event.getBlock().getType();

        if (type == Material.WATER) {
            if (!settings.isFeatureAllowed("water-spread")) {
                event.setCancelled(true);
            }
            return;
        }

        if (type == Material.LAVA) {
            if (!settings.isFeatureAllowed("lava-spread")) {
                event.setCancelled(true);
            }
        }
    }
}
