/*
 * When the settings disallow the "redstone" feature, sets every redstone change whose new current
 * is nonzero to zero, so powered components stay unpowered.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.PluginSettings;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;

public final class RedstoneControlListener implements Listener {

  private final PluginSettings settings;

  public RedstoneControlListener(PluginSettings settings) {
    this.settings = settings;
  }

  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onRedstone(BlockRedstoneEvent event) {
    // An allowed feature leaves the event untouched.
    if (settings.isFeatureAllowed("redstone")) return;

    // Only a nonzero new current needs rewriting; a signal already turning off passes unchanged.
    if (event.getNewCurrent() != 0) {
      event.setNewCurrent(0);
    }
  }
}
