package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.BlockControl;
import com.ixretix.ananke.worldcontrol.config.DimensionConfig;
import com.ixretix.ananke.worldcontrol.config.PluginSettings;
import com.ixretix.ananke.worldcontrol.util.Text;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.world.PortalCreateEvent;

/**
 * Event listeners that stop buckets, dispensers and portals from creating blocks
 * that the configuration disallows.
 */
public final class WorldMechanicsRestrictionListener implements Listener {

    private final PluginSettings settings;
    private final BlockControl blockControl;
    private final DimensionConfig dimensionConfig;

    public WorldMechanicsRestrictionListener(PluginSettings settings, BlockControl blockControl, DimensionConfig dimensionConfig) {
        this.settings = settings;
        this.blockControl = blockControl;
        this.dimensionConfig = dimensionConfig;
    }

    // ── Bucket place ─────────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        if (!settings.isFeatureAllowed("prevent-bucket-place-disabled-blocks")) return;

        Player player = event.getPlayer();
        // Players with the bypass permission skip the check entirely and get no message.
        if (player.hasPermission("ananke.worldcontrol.bypass")) return;

        Material bucket = event.getBucket();
        Material placed = bucketToPlacedBlock(bucket);
        // Buckets that place nothing listed here, such as milk, are never blocked.
        if (placed == null) return;

        if (!blockControl.isBlockAllowed(placed)) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedBlock());
        }
    }

    // ── Dispenser dispensing disabled/restricted items ────────────────────────

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDispense(BlockDispenseEvent event) {
        if (!settings.isFeatureAllowed("prevent-dispense-disabled-blocks")) return;

        // Dispensers have no player, so there is no bypass permission and no message; the event is
        // only cancelled.
        Material itemType = event.getItem().getType();

        // Check the dispensed item itself (e.g. dispenser placing TNT)
        if (itemType.isBlock() && !blockControl.isBlockAllowed(itemType)) {
            event.setCancelled(true);
            return;
        }

        // Also check buckets dispensed by a dispenser (e.g. dispenser with water bucket)
        Material placed = bucketToPlacedBlock(itemType);
        // Buckets are not blocks, so they pass the check above and are judged here by the block
        // they would place.
        if (placed != null && !blockControl.isBlockAllowed(placed)) {
            event.setCancelled(true);
        }
    }

    // ── Portal creation in disabled worlds ───────────────────────────────────

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPortalCreate(PortalCreateEvent event) {
        // Portals in enabled worlds are never restricted.
        if (dimensionConfig.isWorldEnabled(event.getWorld())) return;

        // Cancel portals lit by fire or created as the pair of a nether portal
        PortalCreateEvent.CreateReason reason = event.getReason();
        // Any other creation reason is let through, even in a disabled world.
        if (reason == PortalCreateEvent.CreateReason.FIRE || reason == PortalCreateEvent.CreateReason.NETHER_PAIR) {
            event.setCancelled(true);
        }
    }

    // ── Helper: bucket → placed material ─────────────────────────────────────

    /**
     * Returns the {@link Material} that gets physically placed when a given bucket
     * type is emptied, or {@code null} if the bucket has no associated placed block.
     */
    private static Material bucketToPlacedBlock(Material bucketMaterial) {
        // Fish, axolotl and tadpole buckets also release water, so they map to WATER; leaving them
        // out would let water be placed past the check.
        return switch (bucketMaterial) {
            case WATER_BUCKET, COD_BUCKET, SALMON_BUCKET, PUFFERFISH_BUCKET,
                 TROPICAL_FISH_BUCKET, AXOLOTL_BUCKET, TADPOLE_BUCKET -> Material.WATER;
            case LAVA_BUCKET        -> Material.LAVA;
            case POWDER_SNOW_BUCKET -> Material.POWDER_SNOW;
            default                 -> null;
        };
    }

}
