/*
 * Applies player feature switches from PluginSettings: fall damage, hunger loss and regeneration
 * from a full food bar are cancelled when their features are off, players are rescued from the
 * void when void-protection is on, and right-clicking a chest or trapped chest is cancelled when
 * chest interaction is off. The entity handlers return early for anything that is not a player.
 * Only the chest handler checks the bypass permission and sends a message.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.PluginSettings;
import com.ixretix.ananke.worldcontrol.util.Text;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public final class PlayerControlListener implements Listener {

    private final PluginSettings settings;

    public PlayerControlListener(PluginSettings settings) {
        this.settings = settings;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        EntityDamageEvent.DamageCause cause = event.getCause();

        if (cause == EntityDamageEvent.DamageCause.FALL && !settings.isFeatureAllowed("fall-damage")) {
            event.setCancelled(true);
            return;
        }
        // Here an allowed feature turns protection on: the void damage is cancelled and the player
        // is sent to the spawn of the world they are in.
        if (cause == EntityDamageEvent.DamageCause.VOID && settings.isFeatureAllowed("void-protection")) {
            event.setCancelled(true);
            player.teleport(player.getWorld().getSpawnLocation());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // Only a drop is cancelled: going from 20 to 19 is stopped when hunger loss is off, while
        // eating from 18 to 20 passes.
        if (event.getFoodLevel() < player.getFoodLevel() && !settings.isFeatureAllowed("hunger-loss")) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onRegainHealth(EntityRegainHealthEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        // Other reasons, such as potions, still heal the player.
        if (event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED
                && !settings.isFeatureAllowed("natural-regeneration")) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onChestOpen(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Block clicked = event.getClickedBlock();
        if (clicked == null) {
            return;
        }
        Material type = clicked.getType();
        if (type != Material.CHEST && type != Material.TRAPPED_CHEST) {
            return;
        }
        if (settings.isFeatureAllowed("chest-interaction")) {
            return;
        }
        Player player = event.getPlayer();
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }

        // BlockRestrictionListener.onInteract handles the same event at the same priority; with
        // both registered, whichever cancels first makes the other skip it through
        // ignoreCancelled.
        event.setCancelled(true);
        Text.send(player, settings.messageBlockedFeature());
    }
}
