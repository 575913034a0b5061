/*
 * Cancels any block formation whose new type is cobblestone, obsidian, stone or basalt unless both
 * the "lava-casting" feature and that block type are allowed. Only the resulting type is examined,
 * not what caused the formation.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.BlockControl;
import com.ixretix.ananke.worldcontrol.config.PluginSettings;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFormEvent;

public final class LavaCastingListener implements Listener {

    /**
     * These are the only results this listener checks; any other formed type returns at once.
     */
    private static final Set<Material> CAST_RESULTS = EnumSet.of(
            Material.COBBLESTONE, Material.OBSIDIAN, Material.STONE, Material.BASALT);

    private final PluginSettings settings;
    private final BlockControl blockControl;

    public LavaCastingListener(PluginSettings settings, BlockControl blockControl) {
        this.settings = settings;
        this.blockControl = blockControl;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockForm(BlockFormEvent event) {
        // Cast results form only if lava casting and the resulting block are both allowed.
        Material result = event.getNewState().getType();

        if (!CAST_RESULTS.contains(result)) return;

        boolean featureAllowed = settings.isFeatureAllowed("lava-casting");
        // Both checks are evaluated, and a false from either one cancels: obsidian with casting on
        // but OBSIDIAN disallowed in BlockControl is cancelled.
        boolean blockAllowed = blockControl.isBlockAllowed(result);

        if (!featureAllowed || !blockAllowed) {
            event.setCancelled(true);
        }
    }
}
