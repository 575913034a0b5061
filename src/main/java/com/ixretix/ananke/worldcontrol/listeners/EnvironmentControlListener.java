/*
 * Stops natural world changes and some player actions by cancelling Bukkit events whose feature
 * flag is off in PluginSettings. Each handler reads the event's cause, block type or entity type,
 * picks one or more feature keys, and cancels when isFeatureAllowed returns false. Creature spawns
 * are checked against MobControl before any feature key. Explosions are not cancelled; their block
 * list is emptied and their yield set to zero. Every handler runs at HIGHEST priority and skips
 * events that are already cancelled. Nothing here holds state beyond the two injected config
 * objects and two static material sets.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.MobControl;
import com.ixretix.ananke.worldcontrol.config.PluginSettings;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.SpawnCategory;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.CauldronLevelChangeEvent;
import org.bukkit.event.block.EntityBlockFormEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.EntityTransformEvent;
import org.bukkit.event.entity.SheepRegrowWoolEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.raid.RaidTriggerEvent;
import org.bukkit.event.weather.LightningStrikeEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.ItemStack;

public final class EnvironmentControlListener implements Listener {

    /**
     * Crop blocks that onBlockGrow gates under "crop-growth"; a growing block not in this set or
     * in SAPLINGS, such as sugar cane, passes that handler untouched.
     */
    private static final Set<Material> CROPS = EnumSet.of(
            Material.WHEAT, Material.CARROTS, Material.POTATOES,
            Material.BEETROOTS, Material.NETHER_WART, Material.TORCHFLOWER_CROP,
            Material.PITCHER_CROP);

    /**
     * Sapling types gated under "sapling-growth", used by both onBlockGrow and onStructureGrow so
     * that small growth steps and full tree growth obey the same key.
     */
    private static final Set<Material> SAPLINGS = EnumSet.of(
            Material.OAK_SAPLING, Material.SPRUCE_SAPLING, Material.BIRCH_SAPLING,
            Material.JUNGLE_SAPLING, Material.ACACIA_SAPLING, Material.DARK_OAK_SAPLING,
            Material.MANGROVE_PROPAGULE, Material.CHERRY_SAPLING, Material.PALE_OAK_SAPLING);

    private final PluginSettings settings;
    private final MobControl mobControl;

    /**
     * Only references are stored, so each event asks the settings and mob rules at the moment it
     * fires rather than using a copy taken here.
     */
    public EnvironmentControlListener(PluginSettings settings, MobControl mobControl) {
        this.settings = settings;
        this.mobControl = mobControl;
    }

    /**
     * Only the type of the block the spread comes from is examined. The else-if chain consults at
     * most one key: a fire source with "fire-spread" false is cancelled, and spreads from any
     * other source pass.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onSpread(BlockSpreadEvent event) {
        Material source = event.getSource().getType();

        if (source == Material.FIRE && !settings.isFeatureAllowed("fire-spread")) {
            event.setCancelled(true);
        } else if (source == Material.GRASS_BLOCK && !settings.isFeatureAllowed("grass-spread")) {
            event.setCancelled(true);
        } else if (source == Material.MOSS_BLOCK && !settings.isFeatureAllowed("moss-spread")) {
            event.setCancelled(true);
        } else if (source == Material.MYCELIUM && !settings.isFeatureAllowed("mycelium-spread")) {
            event.setCancelled(true);
        } else if (source == Material.VINE && !settings.isFeatureAllowed("vine-spread")) {
            event.setCancelled(true);
        }
    }

    /**
     * Ignitions by FLINT_AND_STEEL or FIREBALL need both keys allowed; if either is false the
     * ignition is cancelled. LIGHTNING works the same way with its two keys, and LAVA needs only
     * its own key.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onIgnite(BlockIgniteEvent event) {
        BlockIgniteEvent.IgniteCause cause = event.getCause();

        switch (cause) {
            case LAVA -> {
                if (!settings.isFeatureAllowed("fire-ignite-lava")) {
                    event.setCancelled(true);
                }
            }
            case FLINT_AND_STEEL, FIREBALL -> {
                if (!settings.isFeatureAllowed("fire-ignite-flint")
                        || !settings.isFeatureAllowed("flint-and-steel")) {
                    event.setCancelled(true);
                }
            }
            case LIGHTNING -> {
                if (!settings.isFeatureAllowed("fire-ignite-lightning")
                        || !settings.isFeatureAllowed("lightning-fire")) {
                    event.setCancelled(true);
                }
            }
            // Every other ignite cause, such as fire spreading or explosions, is left as it is.
            default -> {
                /* no-op */
            }
        }
    }

    /**
     * Ice and frosted ice share "ice-melt". The early return only skips the snow test, which could
     * not match the same block anyway; SNOW_BLOCK is not covered.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFade(BlockFadeEvent event) {
        Material type = event.getBlock().getType();

        if ((type == Material.ICE || type == Material.FROSTED_ICE)
                && !settings.isFeatureAllowed("ice-melt")) {
            event.setCancelled(true);
            return;
        }
        if (type == Material.SNOW && !settings.isFeatureAllowed("snow-melt")) {
            event.setCancelled(true);
        }
    }

    /**
     * Only entity-caused forms that produce FROSTED_ICE are gated; any other block an entity forms
     * passes.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFrostWalker(EntityBlockFormEvent event) {
        if (event.getNewState().getType() == Material.FROSTED_ICE) {
            if (!settings.isFeatureAllowed("frost-walker")) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Only the NATURAL_FILL reason is gated; fills and drains by buckets, bottles or any other
     * reason pass.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCauldronFill(CauldronLevelChangeEvent event) {
        CauldronLevelChangeEvent.ChangeReason reason = event.getReason();
        if (reason == CauldronLevelChangeEvent.ChangeReason.NATURAL_FILL) {
            if (!settings.isFeatureAllowed("cauldron-fill")) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * getBlock is the block before it grows, so its type decides the category. A sapling returns
     * right after its own check, so it never reaches the crop test.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockGrow(BlockGrowEvent event) {
        Material type = event.getBlock().getType();

        if (SAPLINGS.contains(type)) {
            if (!settings.isFeatureAllowed("sapling-growth")) {
                event.setCancelled(true);
            }
            return;
        }

        if (CROPS.contains(type)) {
            if (!settings.isFeatureAllowed("crop-growth")) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * The block type currently at the growth location decides; if it is not a sapling, for example
     * a mushroom, the event passes even with "sapling-growth" off.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onStructureGrow(StructureGrowEvent event) {
        Material type = event.getLocation().getBlock().getType();
        if (SAPLINGS.contains(type) && !settings.isFeatureAllowed("sapling-growth")) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onLeavesDecay(LeavesDecayEvent event) {
        if (!settings.isFeatureAllowed("leaf-decay")) {
            event.setCancelled(true);
        }
    }

    /**
     * Snow, then ice, then concrete are checked in order, each returning after a cancel. The
     * concrete test compares the old block type from getBlock with the new state's type.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onForm(BlockFormEvent event) {
        Material newType = event.getNewState().getType();

        if (newType == Material.SNOW && !settings.isFeatureAllowed("snow-form")) {
            event.setCancelled(true);
            return;
        }
        if (newType == Material.ICE && !settings.isFeatureAllowed("ice-form")) {
            event.setCancelled(true);
            return;
        }
        if (isConcreteHardening(event.getBlock().getType(), newType)
                && !settings.isFeatureAllowed("concrete-hardening")) {
            event.setCancelled(true);
        }
    }

    /**
     * MobControl rejects by exact type first, then phantoms get their own key, then the entity's
     * spawn category is checked. The spawn reason is never read, so eggs, spawners and natural
     * spawns are treated alike. A zombie allowed by MobControl is still cancelled when
     * "mob-spawn-monsters" is off. Categories with no branch below, such as MISC, are never
     * cancelled by category.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        EntityType type = event.getEntityType();

        if (!mobControl.isMobAllowed(type)) {
            event.setCancelled(true);
            return;
        }

        if (type == EntityType.PHANTOM && !settings.isFeatureAllowed("phantom-spawn")) {
            event.setCancelled(true);
            return;
        }

        // Check spawn category for spawn-type opt-outs
        SpawnCategory category = event.getEntity().getSpawnCategory();
        if (category == SpawnCategory.MONSTER && !settings.isFeatureAllowed("mob-spawn-monsters")) {
            event.setCancelled(true);
            return;
        }
        if (category == SpawnCategory.AMBIENT && !settings.isFeatureAllowed("mob-spawn-ambient")) {
            event.setCancelled(true);
            return;
        }
        // Both water categories share one key, so fish and squid-type spawns are switched
        // together.
        if ((category == SpawnCategory.WATER_AMBIENT || category == SpawnCategory.WATER_ANIMAL)
                && !settings.isFeatureAllowed("mob-spawn-water")) {
            event.setCancelled(true);
            return;
        }
        if (category == SpawnCategory.ANIMAL && !settings.isFeatureAllowed("mob-spawn-passive")) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onRaidTrigger(RaidTriggerEvent event) {
        if (!settings.isFeatureAllowed("raid-start")) {
            event.setCancelled(true);
        }
    }

    /**
     * Only two combinations are gated: a zombie villager being cured and a villager being
     * infected. Every other transform reason or entity type passes.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onVillagerTransform(EntityTransformEvent event) {
        EntityTransformEvent.TransformReason reason = event.getTransformReason();
        EntityType type = event.getEntityType();

        if (type == EntityType.ZOMBIE_VILLAGER && reason == EntityTransformEvent.TransformReason.CURED) {
            if (!settings.isFeatureAllowed("villager-cure")) {
                event.setCancelled(true);
            }
            return;
        }
        if (type == EntityType.VILLAGER && reason == EntityTransformEvent.TransformReason.INFECTION) {
            if (!settings.isFeatureAllowed("villager-zombify")) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * The entity-type checks come first, each returning after a cancel. The turtle egg test looks
     * at the block and not the entity, so with "turtle-egg-trample" off any entity type not
     * stopped earlier is prevented from changing a turtle egg. FALLING_BLOCK shares
     * "gravity-block-fall" with onPhysics.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityChangeBlock(EntityChangeBlockEvent event) {
        EntityType type = event.getEntityType();
        Block block = event.getBlock();

        if (type == EntityType.ENDERMAN && !settings.isFeatureAllowed("enderman-grief")) {
            event.setCancelled(true);
            return;
        }
        if (type == EntityType.WITHER && !settings.isFeatureAllowed("mob-grief-wither")) {
            event.setCancelled(true);
            return;
        }
        if (type == EntityType.FALLING_BLOCK
                && !settings.isFeatureAllowed("gravity-block-fall")) {
            event.setCancelled(true);
            return;
        }
        if (type == EntityType.VILLAGER && !settings.isFeatureAllowed("villager-farming")) {
            event.setCancelled(true);
            return;
        }
        if (type == EntityType.RAVAGER && !settings.isFeatureAllowed("ravager-grief")) {
            event.setCancelled(true);
            return;
        }
        if (block.getType() == Material.TURTLE_EGG
                && !settings.isFeatureAllowed("turtle-egg-trample")) {
            event.setCancelled(true);
        }
    }

    /**
     * A null source returns at once. For a gated type the explosion still happens, but the empty
     * block list means no blocks break, and a yield of zero means nothing drops.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMobExplode(EntityExplodeEvent event) {
        Entity source = event.getEntity();
        if (source == null) return;
        EntityType type = source.getType();

        if (type == EntityType.CREEPER && !settings.isFeatureAllowed("creeper-explosions")) {
            event.blockList().clear();
            event.setYield(0);
            return;
        }
        if (type == EntityType.FIREBALL && !settings.isFeatureAllowed("ghast-fireball-damage")) { // a ghast's blast
            event.blockList().clear();
            event.setYield(0);
            return;
        }
        if (type == EntityType.WITHER && !settings.isFeatureAllowed("wither-explosions")) {
            event.blockList().clear();
            event.setYield(0);
        }
    }

    /**
     * With "block-physics" off, every physics update is cancelled. Otherwise only updates on
     * gravity blocks are cancelled when "gravity-block-fall" is off, which pairs with the
     * FALLING_BLOCK check in onEntityChangeBlock.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPhysics(BlockPhysicsEvent event) {
        if (!settings.isFeatureAllowed("block-physics")) {
            event.setCancelled(true);
            return;
        }
        if (!settings.isFeatureAllowed("gravity-block-fall")
                && isGravityBlock(event.getBlock().getType())) {
            event.setCancelled(true);
        }
    }

    /**
     * Only chorus fruit and ender pearl causes are gated; commands, portals and every other cause
     * pass.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onTeleport(PlayerTeleportEvent event) {
        PlayerTeleportEvent.TeleportCause cause = event.getCause();

        if (cause == PlayerTeleportEvent.TeleportCause.CHORUS_FRUIT
                && !settings.isFeatureAllowed("chorus-teleport")) {
            event.setCancelled(true);
            return;
        }
        if (cause == PlayerTeleportEvent.TeleportCause.ENDER_PEARL
                && !settings.isFeatureAllowed("enderpearl-teleport")) {
            event.setCancelled(true);
        }
    }

    /**
     * Non-players return at once. Only starting a glide is cancelled; stopping is never blocked,
     * so a player cannot be held in a glide.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onGlide(EntityToggleGlideEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        if (event.isGliding() && !settings.isFeatureAllowed("elytra-flight")) {
            event.setCancelled(true);
        }
    }

    /**
     * Every fishing event is cancelled when the key is off, whatever its state, so casting is
     * stopped too.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFish(PlayerFishEvent event) {
        if (!settings.isFeatureAllowed("fishing")) {
            event.setCancelled(true);
        }
    }

    /**
     * With "lightning-rod" allowed nothing is checked. Otherwise only the block at the strike's
     * own location is examined.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onLightningStrike(LightningStrikeEvent event) {
        if (!settings.isFeatureAllowed("lightning-rod")) {
            // Only cancel strikes that land on a lightning rod block
            Block block = event.getLightning().getLocation().getBlock();
            if (block.getType() == Material.LIGHTNING_ROD) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Clicks on air or with an empty hand return at once. Denying use of the item in hand and
     * cancelling the event together stop the eye from being placed in the frame.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEndPortalActivate(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null || event.getItem() == null) return;
        if (event.getClickedBlock().getType() != Material.END_PORTAL_FRAME) return;
        ItemStack item = event.getItem();
        if (item.getType() == Material.ENDER_EYE
                && !settings.isFeatureAllowed("end-portal-activate")) {
            event.setUseItemInHand(Event.Result.DENY);
            event.setCancelled(true);
        }
    }

    /**
     * Every weather change is cancelled while the key is off, whichever way it goes.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onWeatherChange(WeatherChangeEvent event) {
        if (!settings.isFeatureAllowed("weather-change")) {
            event.setCancelled(true);
        }
    }

    /**
     * Thunder starting and stopping are both cancelled while the key is off.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onThunder(ThunderChangeEvent event) {
        if (!settings.isFeatureAllowed("weather-thunder")) {
            event.setCancelled(true);
        }
    }

    /**
     * Cancels every wool regrowth while the key is off, whatever the sheep's colour.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onSheepRegrow(SheepRegrowWoolEvent event) {
        if (!settings.isFeatureAllowed("sheep-grow-wool")) {
            event.setCancelled(true);
        }
    }

    /**
     * Matching uses material names. WHITE_CONCRETE_POWDER turning into WHITE_CONCRETE matches
     * because removing "_POWDER" gives the new name; powder turning into any other type, and any
     * source without the suffix, returns false.
     */
    private static boolean isConcreteHardening(Material from, Material to) {
        String fromName = from.name();
        String toName = to.name();
        // _CONCRETE_POWDER transitioning to _CONCRETE on water exposure
        if (fromName.endsWith("_CONCRETE_POWDER") && toName.equals(fromName.replace("_POWDER", ""))) {
            return true;
        }
        return false;
    }

    /**
     * Sand, red sand, gravel, the three anvil states and every *_CONCRETE_POWDER count as gravity
     * blocks; any other material, including SUSPICIOUS_SAND, returns false.
     */
    private static boolean isGravityBlock(Material type) {
        return switch (type) {
            case SAND, RED_SAND, GRAVEL, ANVIL, CHIPPED_ANVIL, DAMAGED_ANVIL -> true;
            default -> type.name().endsWith("_CONCRETE_POWDER");
        };
    }
}
