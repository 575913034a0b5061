/*
 * Keeps players without the bypass permission out of worlds that DimensionConfig marks disabled,
 * and off the nether roof where a world enables that limit. Portal and teleport events with a
 * disabled destination are cancelled with a message. A player who joins inside a disabled nether
 * or end world is sent to the first loaded world's spawn on the next tick. Moving to or above the
 * roof height in the nether is redirected to a standing spot found by scanning downward.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.DimensionConfig;
import com.ixretix.ananke.worldcontrol.config.PluginSettings;
import com.ixretix.ananke.worldcontrol.util.Text;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class DimensionControlListener implements Listener {
    private final JavaPlugin plugin;
    private final PluginSettings settings;
    private final DimensionConfig dimensionConfig;

    public DimensionControlListener(JavaPlugin plugin, PluginSettings settings, DimensionConfig dimensionConfig) {
        this.plugin = plugin;
        this.settings = settings;
        this.dimensionConfig = dimensionConfig;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPortal(PlayerPortalEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        // A null destination passes a null world to isWorldEnabled. Only nether and end portal
        // causes are checked in this handler.
        World targetWorld = (event.getTo() == null) ? null : event.getTo().getWorld();
        if (event.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL && !dimensionConfig.isWorldEnabled(targetWorld)) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedDimension());
            return;
        }

        if (event.getCause() == PlayerTeleportEvent.TeleportCause.END_PORTAL && !dimensionConfig.isWorldEnabled(targetWorld)) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedDimension());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        World targetWorld = (event.getTo() == null) ? null : event.getTo().getWorld();
        // Environment checks apply whatever the teleport cause, so they also cover commands and
        // plugin teleports, not just portals.
        if (targetWorld != null) {
            World.Environment dest = targetWorld.getEnvironment();
            if (dest == World.Environment.NETHER && !dimensionConfig.isWorldEnabled(targetWorld)) {
                event.setCancelled(true);
                Text.send(player, settings.messageBlockedDimension());
                return;
            }
            if (dest == World.Environment.THE_END && !dimensionConfig.isWorldEnabled(targetWorld)) {
                event.setCancelled(true);
                Text.send(player, settings.messageBlockedDimension());
                return;
            }

            // Only the destination's block Y is compared. For example, with netherRoofMinY 128, a
            // landing at Y 127.9 (block 127) passes and one at 128.0 is cancelled.
            if (dest == World.Environment.NETHER
                && dimensionConfig.preventNetherRoof(targetWorld)
                && event.getTo().getBlockY() >= dimensionConfig.netherRoofMinY(targetWorld)
            ) {
                event.setCancelled(true);
                Text.send(player, settings.messageBlockedNetherRoof());
                return;
            }
        }

        // Cause checks still run when the target world is null, passing null to isWorldEnabled.
        // END_GATEWAY is checked here although onPortal does not check it.
        PlayerTeleportEvent.TeleportCause cause = event.getCause();
        if ((cause == PlayerTeleportEvent.TeleportCause.END_GATEWAY || cause == PlayerTeleportEvent.TeleportCause.END_PORTAL)
            && !dimensionConfig.isWorldEnabled(targetWorld)
        ) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedDimension());
            return;
        }

        if (cause == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL && !dimensionConfig.isWorldEnabled(targetWorld)) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedDimension());
        }
    }

    /**
     * MONITOR with no ignoreCancelled, since a join can't be cancelled; the teleport itself is
     * deferred.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        World world = player.getWorld();
        if (!dimensionConfig.isWorldEnabled(world) && world.getEnvironment() == World.Environment.NETHER) {
            teleportToOverworldSpawn(player, settings.messageBlockedDimension());
            return;
        }

        if (!dimensionConfig.isWorldEnabled(world) && world.getEnvironment() == World.Environment.THE_END) {
            teleportToOverworldSpawn(player, settings.messageBlockedDimension());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        Location to = event.getTo();
        if (to == null) {
            return;
        }

        World world = to.getWorld();
        if (world == null || world.getEnvironment() != World.Environment.NETHER) {
            return;
        }
        if (!dimensionConfig.preventNetherRoof(world)) {
            return;
        }

        // Any destination at or above minY is redirected. For example, with minY 128 a move to Y
        // 130 starts the search at 126, so feet at 126 and head at 127 stay under the limit.
        int minY = dimensionConfig.netherRoofMinY(world);
        if (to.getBlockY() < minY) {
            return;
        }

        Location safe = findSafeLocationBelow(world, to, minY - 2);
        if (safe == null) {
            // Used when the column has no standing spot. It keeps the move's exact X and Z,
            // whereas a found spot is block-centred, and sets Y to minY - 2.
            safe = new Location(world, to.getX(), minY - 2, to.getZ(), to.getYaw(), to.getPitch());
        }

        // The move is rewritten rather than cancelled, so the player ends up at the chosen spot.
        event.setTo(safe);
        Text.send(player, settings.messageBlockedNetherRoof());
    }

    private void teleportToOverworldSpawn(Player player, String message) {
        // runTask moves the teleport to the next server tick instead of doing it inside the join
        // event. If no worlds are loaded, the task does nothing.
        Bukkit.getScheduler().runTask(plugin, () -> {
            World overworld = Bukkit.getWorlds().isEmpty() ? null : Bukkit.getWorlds().get(0);
            if (overworld == null) {
                return;
            }
            Location spawn = overworld.getSpawnLocation();
            player.teleport(spawn);
            Text.send(player, message);
        });
    }

    private static Location findSafeLocationBelow(World world, Location near, int startY) {
        int x = near.getBlockX();
        int z = near.getBlockZ();
        // Capped at maxHeight - 2 so the head block checked at scan + 1 stays inside the world.
        int y = Math.min(startY, world.getMaxHeight() - 2);
        int min = world.getMinHeight();

        // Goes down one block at a time to the world's minimum height and returns the highest
        // standing spot at or below startY, centred at x + 0.5, z + 0.5.
        for (int scan = y; scan >= min; scan--) {
            Location feet = new Location(world, x + 0.5, scan, z + 0.5, near.getYaw(), near.getPitch());
            if (isSafeFeetLocation(feet)) {
                return feet;
            }
        }
        return null;
    }

    private static boolean isSafeFeetLocation(Location feet) {
        World world = Objects.requireNonNull(feet.getWorld());
        int x = feet.getBlockX();
        int y = feet.getBlockY();
        int z = feet.getBlockZ();

        // The bottom layer is refused because the block under it would lie outside the world.
        if (y <= world.getMinHeight()) {
            return false;
        }

        Block feetBlock = world.getBlockAt(x, y, z);
        Block headBlock = world.getBlockAt(x, y + 1, z);
        Block belowBlock = world.getBlockAt(x, y - 1, z);

        // Feet and head must be passable and not liquid, and the block beneath must be solid. For
        // example, air above netherrack qualifies, while air above lava does not.
        if (!feetBlock.isPassable() || !headBlock.isPassable() || feetBlock.isLiquid() || headBlock.isLiquid()) {
            return false;
        }
        return belowBlock.getType().isSolid();
    }
}
