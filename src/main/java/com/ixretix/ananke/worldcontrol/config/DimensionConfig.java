package com.ixretix.ananke.worldcontrol.config;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Dimension config with auto-merge on load.
 * File: plugin/dimensions.yml
 *
 * <pre>
 * defaults:
 *   nether-enabled: true
 *   end-enabled: true
 *   prevent-nether-roof: true
 *   nether-roof-min-y: 128
 *
 * worlds:
 *   world_nether:
 *     environment: NETHER
 *     enabled: true
 *     prevent-nether-roof: true
 *     nether-roof-min-y: 128
 *   world:
 *     environment: NORMAL
 *     enabled: true
 * </pre>
 *
 * Invariants & robustness:
 *  - On every access (isWorldEnabled / preventNetherRoof / netherRoofMinY), we reload if the file’s
 *    last-modified time changed, so external edits take effect immediately.
 *  - New worlds are auto-registered with environment-specific defaults.
 */
public final class DimensionConfig {

    private final JavaPlugin plugin;
    private final File file;
    private YamlConfiguration yaml;

    // --- Defaults ---
    private boolean defaultNetherEnabled = true;
    private boolean defaultEndEnabled = true;
    private boolean defaultPreventNetherRoof = true;
    private int defaultNetherRoofMinY = 128;

    // --- Change tracking ---
    private long lastLoadedModified = -1L;

    public DimensionConfig(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "dimensions.yml");
    }

    /** Loads the file (creating a minimal default if needed) and merges defaults for all worlds. */
    public void loadAndMerge() {
        ensureDataFolder();
        this.yaml = YamlConfiguration.loadConfiguration(file);

        // Ensure defaults section
        defaultNetherEnabled = yaml.getBoolean("defaults.nether-enabled", true);
        defaultEndEnabled = yaml.getBoolean("defaults.end-enabled", true);
        defaultPreventNetherRoof = yaml.getBoolean("defaults.prevent-nether-roof", true);
        // This falls back to 128 when the key is missing or not an int.
        defaultNetherRoofMinY = yaml.getInt("defaults.nether-roof-min-y", 128);

        // Ensure worlds section
        if (yaml.getConfigurationSection("worlds") == null) {
            yaml.createSection("worlds");
        }

        // Merge entries for currently loaded worlds
        plugin.getServer().getWorlds().forEach(this::ensureWorldEntry);

        // Persist structure and defaults
        yaml.set("defaults.nether-enabled", defaultNetherEnabled);
        yaml.set("defaults.end-enabled", defaultEndEnabled);
        yaml.set("defaults.prevent-nether-roof", defaultPreventNetherRoof);
        yaml.set("defaults.nether-roof-min-y", defaultNetherRoofMinY);
        // ensureWorldEntry may already have saved once per new world; this save writes the
        // defaults.
        saveQuietly();

        // Track last modified time
        lastLoadedModified = file.lastModified();
    }

    // -------------------------------------------------------------------------
    // Queries
    // -------------------------------------------------------------------------

    /** @return true if the given world is enabled (defaults true for unknown). Reloads if file changed. */
    public boolean isWorldEnabled(World world) {
        if (world == null) return true;
        ensureLoaded();
        ensureWorldEntry(world);
        String name = world.getName();
        // This falls back to true when the value is missing or not a boolean.
        return yaml.getBoolean("worlds." + name + ".enabled", true);
    }

    /** @return true if Nether roof protection should be enforced for this world. Reloads if file changed. */
    public boolean preventNetherRoof(World world) {
        // A null world gets the in-memory default without loading, which is true before the first
        // load.
        if (world == null) return defaultPreventNetherRoof;
        ensureLoaded();
        ensureWorldEntry(world);
        String name = world.getName();
        // Non-Nether worlds get no seeded key, so they resolve to the default.
        return yaml.getBoolean("worlds." + name + ".prevent-nether-roof", defaultPreventNetherRoof);
    }

    /** @return configured roof min Y for Nether for this world. Reloads if file changed. */
    public int netherRoofMinY(World world) {
        if (world == null) return defaultNetherRoofMinY;
        ensureLoaded();
        ensureWorldEntry(world);
        String name = world.getName();
        return yaml.getInt("worlds." + name + ".nether-roof-min-y", defaultNetherRoofMinY);
    }

    // -------------------------------------------------------------------------
    // Mutation helpers
    // -------------------------------------------------------------------------

    public void setDefaultNetherEnabled(boolean enabled) {
        ensureLoaded();
        // Only worlds registered from now on use this default; existing entries keep their own
        // enabled value.
        this.defaultNetherEnabled = enabled;
        yaml.set("defaults.nether-enabled", enabled);
        saveQuietly();
    }

    public void setDefaultEndEnabled(boolean enabled) {
        ensureLoaded();
        this.defaultEndEnabled = enabled;
        yaml.set("defaults.end-enabled", enabled);
        saveQuietly();
    }

    public void setDefaultPreventNetherRoof(boolean prevent) {
        // Only Nether worlds seeded after this use the new value.
        ensureLoaded();
        this.defaultPreventNetherRoof = prevent;
        yaml.set("defaults.prevent-nether-roof", prevent);
        saveQuietly();
    }

    public void saveQuietly() {
        if (yaml == null) return;
        try {
            yaml.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save dimensions.yml", e);
        }
    }

    // -------------------------------------------------------------------------
    // Internals
    // -------------------------------------------------------------------------

    private void ensureLoaded() {
        if (yaml == null) {
            loadAndMerge();
        } else {
            maybeReloadIfChanged();
        }
    }

    /**
     * Adds any missing keys for the world and never overwrites existing values.
     */
    private void ensureWorldEntry(World world) {
        String name = world.getName();
        String path = "worlds." + name;
        ConfigurationSection wsec = yaml.getConfigurationSection(path);
        boolean changed = false;

        if (wsec == null) {
            wsec = yaml.createSection(path);
            changed = true;
        }

        // environment type hint
        World.Environment env = world.getEnvironment();
        if (!wsec.contains("environment")) {
            wsec.set("environment", env.name());
            changed = true;
        }

        // enabled default per environment
        if (!wsec.contains("enabled")) {
            // Overworld and any other environment always start enabled; no default setting applies
            // to them.
            boolean def = switch (env) {
                case NETHER -> defaultNetherEnabled;
                case THE_END -> defaultEndEnabled;
                default -> true;
            };
            wsec.set("enabled", def);
            changed = true;
        }

        // Nether-specific protections
        if (env == World.Environment.NETHER) {
            if (!wsec.contains("prevent-nether-roof")) {
                wsec.set("prevent-nether-roof", defaultPreventNetherRoof);
                changed = true;
            }
            if (!wsec.contains("nether-roof-min-y")) {
                wsec.set("nether-roof-min-y", defaultNetherRoofMinY);
                changed = true;
            }
        }

        // This save changes the file's modified time without updating lastLoadedModified, so the
        // next access reloads from disk.
        if (changed) {
            // Persist immediately
            saveQuietly();
        }
    }

    private void maybeReloadIfChanged() {
        if (!file.exists()) return;

        // Initial capture if never set
        if (lastLoadedModified <= 0L) {
            // The first check only records the timestamp and does not reload.
            lastLoadedModified = file.lastModified();
            return;
        }

        long now = file.lastModified();
        // A time of 0 could not be read and is ignored; any other change triggers a reload.
        if (now > 0L && now != lastLoadedModified) {
            loadAndMerge(); // recompute, ensure merges, update lastLoadedModified
        }
    }

    private void ensureDataFolder() {
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
            plugin.getLogger().warning("Could not create plugin data folder: " + plugin.getDataFolder().getAbsolutePath());
        }
    }
}
