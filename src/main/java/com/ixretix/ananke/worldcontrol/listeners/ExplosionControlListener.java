/*
 * Lets configuration toggles remove block damage and drops from explosions, stop a wither's spawn
 * blast, and cancel explosion knockback. Every handler runs at HIGHEST priority and ignores events
 * that are already cancelled. Entity and block explosions are not cancelled; instead their block
 * list is cleared and their yield set to 0, so no blocks are destroyed or dropped. Entity
 * explosions are split by source type: TNT and TNT minecarts follow "tnt-explosions", and any
 * source other than TNT, creeper, fireball or wither follows "other-explosions".
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.PluginSettings;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityKnockbackEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;

public final class ExplosionControlListener implements Listener {

    private final PluginSettings settings;

    public ExplosionControlListener(PluginSettings settings) {
        this.settings = settings;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        Entity source = event.getEntity();
        // With no source entity there is no type to sort by, so the event is left as it is.
        if (source == null) {
            return;
        }
        EntityType type = source.getType();

        if ((type == EntityType.TNT || type == EntityType.TNT_MINECART)
                && !settings.isFeatureAllowed("tnt-explosions")) {
            event.blockList().clear();
            event.setYield(0);
            // Returning here ends TNT handling; the next test also excludes both TNT types, so the
            // two toggles never both apply to one event.
            return;
        }

        // Creepers, ghasts and withers have their own toggles in EnvironmentControlListener
        if (type != EntityType.TNT
                && type != EntityType.TNT_MINECART
                && type != EntityType.CREEPER
                && type != EntityType.FIREBALL
                && type != EntityType.WITHER
                && !settings.isFeatureAllowed("other-explosions")) {
            event.blockList().clear();
            event.setYield(0);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        // Block explosions have no entity type, so only "other-explosions" governs them.
        if (!settings.isFeatureAllowed("other-explosions")) {
            event.blockList().clear();
            event.setYield(0);
        }
    }

    // The explosion a wither makes when it is spawned
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onExplosionPrime(ExplosionPrimeEvent event) {
        if (event.getEntityType() == EntityType.WITHER
                && !settings.isFeatureAllowed("wither-initial-explosion")) {
            // Here the whole event is cancelled rather than emptied, so the spawn blast never
            // happens.
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onKnockback(EntityKnockbackEvent event) {
        // Knockback from any other cause passes through whatever this toggle says.
        if (event.getCause() == EntityKnockbackEvent.KnockbackCause.EXPLOSION
                && !settings.isFeatureAllowed("explosion-knockback")) {
            event.setCancelled(true);
        }
    }
}
