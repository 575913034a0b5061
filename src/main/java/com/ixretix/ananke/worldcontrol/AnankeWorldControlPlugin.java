/*
 * Bukkit plugin entry point that, on enable, writes the bundled config if none exists, builds the
 * settings and each config holder and loads them, then registers event listeners, starts two
 * repeating tasks and binds the awc command. The holders are created before the listeners because
 * each listener and the command receive the very instances built here, so all of them share one
 * in-memory state. On disable, each holder that got built is saved. Custom block ids are resolved
 * through whichever optional resolvers could be created at startup.
 */
package com.ixretix.ananke.worldcontrol;

import com.ixretix.ananke.worldcontrol.commands.AwcCommand;
import com.ixretix.ananke.worldcontrol.config.BlockControl;
import com.ixretix.ananke.worldcontrol.config.CraftControl;
import com.ixretix.ananke.worldcontrol.config.CustomBlockControl;
import com.ixretix.ananke.worldcontrol.config.DimensionConfig;
import com.ixretix.ananke.worldcontrol.config.MobControl;
import com.ixretix.ananke.worldcontrol.config.PluginSettings;
import com.ixretix.ananke.worldcontrol.config.WeaponControl;
import com.ixretix.ananke.worldcontrol.custom.CompositeCustomBlockIdResolver;
import com.ixretix.ananke.worldcontrol.custom.CustomBlockIdResolver;
import com.ixretix.ananke.worldcontrol.custom.ItemsAdderResolver;
import com.ixretix.ananke.worldcontrol.custom.NexoResolver;
import com.ixretix.ananke.worldcontrol.custom.OraxenResolver;
import com.ixretix.ananke.worldcontrol.listeners.BlockRestrictionListener;
import com.ixretix.ananke.worldcontrol.listeners.BlockRotationListener;
import com.ixretix.ananke.worldcontrol.listeners.CustomBlockRestrictionListener;
import com.ixretix.ananke.worldcontrol.listeners.DimensionControlListener;
import com.ixretix.ananke.worldcontrol.listeners.EnvironmentControlListener;
import com.ixretix.ananke.worldcontrol.listeners.ExplosionControlListener;
import com.ixretix.ananke.worldcontrol.listeners.FluidSpreadListener;
import com.ixretix.ananke.worldcontrol.listeners.InventoryRestrictionListener;
import com.ixretix.ananke.worldcontrol.listeners.LavaCastingListener;
import com.ixretix.ananke.worldcontrol.listeners.PhysicsControlListener;
import com.ixretix.ananke.worldcontrol.listeners.PlayerControlListener;
import com.ixretix.ananke.worldcontrol.listeners.RedstoneControlListener;
import com.ixretix.ananke.worldcontrol.listeners.WeaponRestrictionListener;
import com.ixretix.ananke.worldcontrol.listeners.WorldMechanicsRestrictionListener;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class AnankeWorldControlPlugin extends JavaPlugin {
    private PluginSettings settings;
    private BlockControl blockControl;
    private MobControl mobControl;
    private CraftControl craftControl;
    private CustomBlockControl customBlockControl;
    private DimensionConfig dimensionConfig;
    private WeaponControl weaponControl;
    /**
     * Kept as a field, not only registered, so the weapon-limit timer in onEnable can call
     * enforceLimits on the same listener instance that handles events.
     */
    private WeaponRestrictionListener weaponRestrictionListener;

    @Override
    public void onEnable() {
        // Must run before PluginSettings is built: it copies the bundled config.yml only when no
        // file exists yet, so the settings always have a file to read.
        saveDefaultConfig();
        settings = new PluginSettings(this);
        dimensionConfig = new DimensionConfig(this);
        dimensionConfig.loadAndMerge();

        blockControl = new BlockControl(this, settings);
        blockControl.loadAndMerge();

        mobControl = new MobControl(this);
        mobControl.loadAndMerge();

        craftControl = new CraftControl(this);
        craftControl.loadAndMerge();

        customBlockControl = new CustomBlockControl(this);
        customBlockControl.load();

        weaponControl = new WeaponControl(this);
        weaponControl.loadAndMerge();

        getServer().getPluginManager().registerEvents(new BlockRestrictionListener(settings, blockControl), this);
        // createCustomResolver may return null when no custom block resolver could be created, and
        // that null is passed to the listener as is.
        getServer().getPluginManager().registerEvents(
                new CustomBlockRestrictionListener(settings, customBlockControl, createCustomResolver()),
                this
        );
        getServer().getPluginManager().registerEvents(
                new InventoryRestrictionListener(settings, blockControl, craftControl),
                this
        );
        getServer().getPluginManager().registerEvents(
                new WorldMechanicsRestrictionListener(settings, blockControl, dimensionConfig),
                this
        );
        getServer().getPluginManager().registerEvents(new ExplosionControlListener(settings), this);
        getServer().getPluginManager().registerEvents(new LavaCastingListener(settings, blockControl), this);
        getServer().getPluginManager().registerEvents(new FluidSpreadListener(settings), this);
        getServer().getPluginManager().registerEvents(new EnvironmentControlListener(settings, mobControl), this);
        getServer().getPluginManager().registerEvents(new RedstoneControlListener(settings), this);
        getServer().getPluginManager().registerEvents(new PhysicsControlListener(settings), this);
        getServer().getPluginManager().registerEvents(new PlayerControlListener(settings), this);
        getServer().getPluginManager().registerEvents(new BlockRotationListener(settings), this);
        getServer().getPluginManager().registerEvents(new DimensionControlListener(this, settings, dimensionConfig), this);
        // Assigned to the field before the timer below is scheduled, so the timer's task sees the
        // listener on its first run.
        weaponRestrictionListener = new WeaponRestrictionListener(settings, weaponControl);
        getServer().getPluginManager().registerEvents(weaponRestrictionListener, this);

        // Keep every world at the locked time; a negative value disables the lock
        getServer().getScheduler().runTaskTimer(this, () -> {
            // Read on every run rather than once, so a changed lock value takes effect within one
            // run. The task starts after 20 ticks and repeats every 20 ticks, about once a second
            // at the normal 20 ticks per second. For example, a value of 6000 resets every world's
            // time to 6000 each run.
            int time = settings.timeLockValue();
            if (time >= 0) {
                getServer().getWorlds().forEach(world -> world.setTime(time));
            }
        }, 20L, 20L);

        // Every 40 ticks, about two seconds, weapon limits are re-applied to each online player.
        // This also catches state that changed without firing one of the listener's events.
        getServer().getScheduler().runTaskTimer(this, () -> {
            if (weaponRestrictionListener == null) {
                return;
            }
            for (Player player : getServer().getOnlinePlayers()) {
                weaponRestrictionListener.enforceLimits(player);
            }
        }, 40L, 40L);

        // Bukkit returns null when plugin.yml declares no such command, so the command is only
        // bound when it is declared. One AwcCommand object serves as both executor and tab
        // completer.
        PluginCommand command = getCommand("awc");
        if (command != null) {
            AwcCommand executor = new AwcCommand(
                    this,
                    settings,
                    blockControl,
                    mobControl,
                    craftControl,
                    customBlockControl,
                    dimensionConfig,
                    weaponControl
            );
            command.setExecutor(executor);
            command.setTabCompleter(executor);
        } else {
            getLogger().severe("Command 'awc' is missing from plugin.yml");
        }
    }

    @Override
    public void onDisable() {
        // A field stays null if onEnable stopped before creating it, so each save is guarded to
        // keep shutdown from failing. The settings and dimensionConfig are not saved here.
        if (blockControl != null) {
            blockControl.saveQuietly();
        }
        if (mobControl != null) {
            mobControl.saveQuietly();
        }
        if (craftControl != null) {
            craftControl.saveQuietly();
        }
        if (customBlockControl != null) {
            customBlockControl.saveQuietly();
        }
        if (weaponControl != null) {
            weaponControl.saveQuietly();
        }
    }

    /**
     * Tries the ItemsAdder, Oraxen and Nexo resolvers in that fixed order and skips any whose
     * tryCreate returned null. It returns null when none is available; otherwise it wraps those
     * found in a composite that keeps the same order. For example, with only Nexo available, the
     * result is a composite holding just the Nexo resolver.
     */
    private CustomBlockIdResolver createCustomResolver() {
        List<CustomBlockIdResolver> resolvers = new ArrayList<>();
        ItemsAdderResolver itemsAdder = ItemsAdderResolver.tryCreate();
        if (itemsAdder != null) {
            resolvers.add(itemsAdder);
        }
        OraxenResolver oraxen = OraxenResolver.tryCreate();
        if (oraxen != null) {
            resolvers.add(oraxen);
        }
        NexoResolver nexo = NexoResolver.tryCreate();
        if (nexo != null) {
            resolvers.add(nexo);
        }
        if (resolvers.isEmpty()) {
            return null;
        }
        return new CompositeCustomBlockIdResolver(resolvers);
    }
}
