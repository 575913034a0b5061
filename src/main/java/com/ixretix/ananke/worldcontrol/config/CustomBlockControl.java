/*
 * Keeps an allow/deny flag per custom block ID in custom-blocks.yml under the plugin data folder,
 * plus an in-memory set of IDs seen. Every ID is trimmed and lowercased before it becomes a key
 * under "blocks", so reads and writes agree on one spelling. isAllowed, ensureKnown and setAllowed
 * load the file first if it is not loaded yet; unknown IDs fall back to default-enabled.
 * ensureKnown saves at once, while setAllowed changes only memory until saveQuietly runs.
 */
package com.ixretix.ananke.worldcontrol.config;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Tracks custom block IDs and persists allow/deny state per ID in custom-blocks.yml.
 *
 * Robustness: ensureKnown(id) is idempotent and persists newly added IDs.
 */
public final class CustomBlockControl {
    private final JavaPlugin plugin;
    private final File file;
    private YamlConfiguration yaml;

    private boolean defaultEnabled = true;
    /**
     * Insertion-ordered normalized IDs: keys found by load plus IDs added through ensureKnown or
     * setAllowed.
     */
    private final Set<String> knownIds = new LinkedHashSet<>();

    public CustomBlockControl(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "custom-blocks.yml");
    }

    public void load() {
        ensureDataFolder();
        this.yaml = YamlConfiguration.loadConfiguration(file);
        this.defaultEnabled = yaml.getBoolean("default-enabled", true);

        ConfigurationSection blocks = yaml.getConfigurationSection("blocks");
        if (blocks == null) {
            blocks = yaml.createSection("blocks");
        }
        // Cleared before refilling, so a repeated load drops IDs that were only set in memory.
        knownIds.clear();
        for (String key : blocks.getKeys(false)) {
            knownIds.add(normalize(key));
        }

        // Writing the value back creates an explicit default-enabled entry on first load.
        yaml.set("default-enabled", defaultEnabled);
        saveQuietly();
    }

    public boolean isAllowed(String id) {
        if (id == null || id.isBlank()) return true;
        if (yaml == null) load();
        String key = normalize(id);
        // Absent keys yield defaultEnabled; this lookup never adds the ID to knownIds.
        return yaml.getBoolean("blocks." + key, defaultEnabled);
    }

    public void ensureKnown(String id) {
        if (id == null || id.isBlank()) return;
        if (yaml == null) load();
        String key = normalize(id);
        // Only a missing key is written, so repeated calls keep an existing value and skip the
        // save.
        if (!yaml.contains("blocks." + key)) {
            yaml.set("blocks." + key, defaultEnabled);
            knownIds.add(key);
            saveQuietly(); // persist immediately
        }
    }

    /**
     * Explicitly set allow/deny for a specific id in memory (call {@link #saveQuietly()} to persist).
     */
    public boolean setAllowed(String id, boolean allowed) {
        if (id == null || id.isBlank()) return false;
        if (yaml == null) load();
        String key = normalize(id);
        yaml.set("blocks." + key, allowed);
        knownIds.add(key);
        return true;
    }

    public Set<String> knownIds() {
        // Read-only view of the live set; empty until load or a setter has run.
        return Collections.unmodifiableSet(knownIds);
    }

    public void saveQuietly() {
        if (yaml == null) return;
        try { yaml.save(file); } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save custom-blocks.yml", e);
        }
    }

    /**
     * For example, "  MyPack:Ore " becomes "mypack:ore"; callers reject null and blank IDs first.
     */
    private static String normalize(String id) {
        return id.trim().toLowerCase(Locale.ROOT);
    }

    private void ensureDataFolder() {
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
            plugin.getLogger().warning("Could not create plugin data folder: " + plugin.getDataFolder().getAbsolutePath());
        }
    }
}
