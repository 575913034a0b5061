package com.ixretix.ananke.worldcontrol.config;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Crafting allow/deny by target Material (distinct materials only).
 * File: plugin/crafting.yml
 *
 * Robustness:
 *  - Scans all server recipes and collects unique result materials.
 *  - New items are appended with default-enabled for easy discovery/tuning.
 *  - Reloads automatically if the file is modified on disk.
 */
public final class CraftControl {

    private final JavaPlugin plugin;
    private final File file;
    private YamlConfiguration yaml;

    private boolean defaultEnabled = true;

    /** All craftable materials discovered from the server's recipes. */
    private final Set<Material> craftableMaterials = new LinkedHashSet<>();

    // Reload-on-change tracking
    private long lastLoadedModified = -1L;

    public CraftControl(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "crafting.yml");
    }

    /** Loads config, auto-discovers unique recipe results and ensures keys exist. */
    public void loadAndMerge() {
        ensureDataFolder();
        if (!file.exists()) {
            // Copies the bundled default only when no file exists; false means an existing file is
            // never overwritten.
            plugin.saveResource("crafting.yml", false);
        }
        this.yaml = YamlConfiguration.loadConfiguration(file);
        this.defaultEnabled = yaml.getBoolean("default-enabled", true);

        ConfigurationSection section = yaml.getConfigurationSection("materials");
        if (section == null) {
            section = yaml.createSection("materials");
        }

        craftableMaterials.clear();

        int discoveredCount = 0;
        Iterator<Recipe> it = plugin.getServer().recipeIterator();
        while (it.hasNext()) {
            Recipe r = it.next();
            // Recipes without a result are skipped.
            if (r == null || r.getResult() == null) continue;
            Material type = r.getResult().getType();
            // AIR never gets a key; isCraftingAllowed treats it as allowed.
            if (type == Material.AIR) continue;
            // add() is false for duplicates, so the count is distinct materials, kept in recipe
            // iteration order.
            if (craftableMaterials.add(type)) {
                discoveredCount++;
            }
        }
        plugin.getLogger().info("Scanned all recipes. Discovered " + discoveredCount + " unique craftable items.");

        // Seed any missing entries without overwriting existing values
        int newlyAdded = 0;
        for (Material m : craftableMaterials) {
            String key = m.name();

            // If canonical key exists, leave it as-is
            if (section.contains(key)) continue;

            // Legacy migration: lowercase key -> canonical
            String lower = key.toLowerCase(Locale.ROOT);
            // Only the lowercase variant is migrated here; namespaced keys are not recognised.
            if (section.contains(lower)) {
                boolean cur = section.getBoolean(lower, defaultEnabled);
                section.set(key, cur);
                section.set(lower, null);
                // Migrated keys are not counted as newly added.
                continue;
            }

            // Fresh discovery
            section.set(key, defaultEnabled);
            newlyAdded++;
        }
        if (newlyAdded > 0) {
            plugin.getLogger().info("Added " + newlyAdded + " new items to crafting.yml.");
        }

        // Persist canonical defaults
        yaml.set("default-enabled", defaultEnabled);
        // The file is saved on every load; the timestamp below is taken after this save, so our
        // own write does not trigger a reload.
        saveQuietly();

        // Track last modified time for change-detection
        this.lastLoadedModified = file.lastModified();
    }

    /** True if crafting this material is allowed (defaults to default-enabled). */
    public boolean isCraftingAllowed(Material m) {
        if (m == null || m == Material.AIR) return true;
        if (yaml == null) loadAndMerge(); else maybeReloadIfChanged();
        // Materials that no recipe produced still resolve, to defaultEnabled when no key exists.
        return yaml.getBoolean("materials." + m.name(), defaultEnabled);
    }

    /**
     * Sets crafting allowed for a specific material in memory (call {@link #saveQuietly()} to persist).
     * Returns true if the material is valid (non-AIR) and key was set.
     */
    public boolean setCraftingAllowed(Material m, boolean allowed) {
        if (m == null || m == Material.AIR) return false;
        if (yaml == null) loadAndMerge(); else maybeReloadIfChanged();

        // Held in memory only; a reload caused by an external edit before saveQuietly() discards
        // it.
        yaml.set("materials." + m.name(), allowed);
        return true;
    }

    /** All target Materials discovered from recipes, for admin enumeration/tab-complete. */
    public Set<Material> craftableMaterials() {
        // If the server yields no recipes, the set stays empty and every call reloads and rewrites
        // the file.
        if (yaml == null || craftableMaterials.isEmpty()) loadAndMerge(); else maybeReloadIfChanged();
        // A read-only live view; it changes in place when a later reload rebuilds the set.
        return Collections.unmodifiableSet(craftableMaterials);
    }

    /** Flush changes to disk (best effort). */
    public void saveQuietly() {
        if (yaml == null) return;
        try { yaml.save(file); }
        catch (IOException e) { plugin.getLogger().log(Level.SEVERE, "Failed to save crafting.yml", e); }
    }

    // Reload if file changed (or capture the timestamp on first access)
    private void maybeReloadIfChanged() {
        if (!file.exists()) return;
        // The first check after a missing timestamp only records it and does not reload.
        if (lastLoadedModified <= 0L) {
            lastLoadedModified = file.lastModified();
            return;
        }
        long now = file.lastModified();
        // A time of 0 could not be read and is ignored; any other change reloads.
        if (now > 0L && now != lastLoadedModified) {
            loadAndMerge();
        }
    }

    private void ensureDataFolder() {
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
            plugin.getLogger().warning("Could not create plugin data folder: " + plugin.getDataFolder().getAbsolutePath());
        }
    }
}
