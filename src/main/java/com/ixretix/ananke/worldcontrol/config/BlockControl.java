package com.ixretix.ananke.worldcontrol.config;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Manages allow/deny control for vanilla block materials.
 *
 * <p>File: plugin/blocks.yml
 * Structure:
 * <pre>
 * default-enabled: true
 * blocks:
 *   STONE: true
 *   DIAMOND_ORE: false
 * </pre>
 *
 * <p>Compatibility note:</p>
 * <ul>
 *   <li>We prefer canonical Material.name() keys (e.g. {@code STONE}).</li>
 *   <li>Reads also accept lowercase and namespaced keys such as
 *       {@code stone} or {@code minecraft:stone}.</li>
 *   <li>Such keys are migrated to the canonical key during {@link #loadAndMerge()}.</li>
 * </ul>
 *
 * <p>Durability:</p>
 * <ul>
 *   <li>{@link #loadAndMerge()} never deletes unknown keys.</li>
 *   <li>{@link #saveQuietly()} writes the current state to disk.</li>
 *   <li>{@link #isBlockAllowed(Material)} reloads from disk if the file changed since last load.</li>
 * </ul>
 */
public final class BlockControl {

    private final JavaPlugin plugin;
    private final File file;
    private YamlConfiguration yaml;

    private boolean defaultEnabled = true;
    private final Set<Material> allBlocks = EnumSet.noneOf(Material.class);

    // Reload-on-change tracking
    private long lastLoadedModified = -1L;

    /** @param settings not used for blocks. */
    public BlockControl(JavaPlugin plugin, PluginSettings settings) {
        this.plugin = plugin;
        // Data file lives in the plugin data folder; the settings argument is ignored.
        this.file = new File(plugin.getDataFolder(), "blocks.yml");
    }

    /**
     * Loads blocks.yml, ensures all server {@link Material#isBlock()} keys exist (legacy constants aside),
     * and migrates any recognized legacy keys to canonical {@code Material.name()} form.
     */
    @SuppressWarnings("deprecation")
    public void loadAndMerge() {
        ensureDataFolder();

        // A missing file loads as an empty configuration, so every block key is seeded below.
        this.yaml = YamlConfiguration.loadConfiguration(file);
        // Read before seeding so new keys take the file's own default, not the hard-coded true.
        this.defaultEnabled = yaml.getBoolean("default-enabled", true);

        ConfigurationSection section = yaml.getConfigurationSection("blocks");
        if (section == null) {
            section = yaml.createSection("blocks");
        }

        int migratedKeys = 0;
        // Rebuilt on every load so the set reflects the current server's materials only.
        allBlocks.clear();

        for (Material m : Material.values()) {
            // Also keeps LEGACY_ constants out of both the returned set and the file.
            if (!m.isBlock() || m.isLegacy()) continue; // legacy constants have no key
            allBlocks.add(m);

            final String canonical = m.name();
            // If a lowercase or namespaced duplicate also exists, it is left untouched and the
            // canonical value wins.
            if (section.contains(canonical)) continue; // already canonical

            // Try to migrate legacy keys (lowercase, namespaced, key-only)
            Boolean migrated = migrateExistingKey(section, m, canonical);
            // Null means no variant key was present, so the block gets defaultEnabled.
            if (migrated == null) {
                // No legacy key found; seed default
                section.set(canonical, defaultEnabled);
            } else {
                migratedKeys++;
            }
        }

        // Persist default/initial structure
        yaml.set("default-enabled", defaultEnabled);
        // The file is rewritten on every load, even with no changes; the timestamp is taken after
        // this save, so our own write does not trigger a reload.
        saveQuietly();

        // Track last modified time for change-detection
        this.lastLoadedModified = file.lastModified();

        if (migratedKeys > 0) {
            plugin.getLogger().info("blocks.yml: normalized " + migratedKeys + " block keys to canonical Material names (e.g. STONE).");
        }
    }

    /**
     * @return true if the given block material is allowed (default = {@link #defaultEnabled}).
     * Reloads from disk if the file changed since last load.
     */
    public boolean isBlockAllowed(Material m) {
        // Null and non-block materials count as allowed, and nothing is loaded for them.
        if (m == null || !m.isBlock()) return true;
        if (yaml == null) {
            loadAndMerge();
        } else {
            maybeReloadIfChanged();
        }
        return readValue(m);
    }

    /**
     * Sets allow/deny for a specific block material.
     * Reloads from disk if the file changed since last load.
     *
     * @return true on success
     */
    public boolean setBlockAllowed(Material m, boolean allowed) {
        // Rejected without loading or touching the file.
        if (m == null || !m.isBlock()) return false;
        if (yaml == null) {
            loadAndMerge();
        } else {
            maybeReloadIfChanged();
        }
        // Held in memory only until saveQuietly(); a reload caused by an external edit before that
        // replaces it.
        yaml.set("blocks." + m.name(), allowed);
        return true;
    }

    /**
     * @return currently known block materials (ensures current server block set).
     */
    public Set<Material> allBlocks() {
        // An empty set forces a full load, including a save of the file.
        if (yaml == null || allBlocks.isEmpty()) {
            loadAndMerge();
        } else {
            maybeReloadIfChanged(); // keep list fresh w.r.t. potential external edits
        }
        // Returns a copy, so callers cannot change the internal set; copying an EnumSet works even
        // when it is empty.
        return EnumSet.copyOf(allBlocks);
    }

    /** Persists the in-memory YAML to disk (best-effort). */
    public void saveQuietly() {
        // Nothing has been loaded yet, so no file is created.
        if (yaml == null) return;
        try {
            yaml.save(file);
        } catch (IOException e) {
            // Failure is only logged; callers get no signal and the in-memory state stays as is.
            plugin.getLogger().log(Level.SEVERE, "Failed to save blocks.yml", e);
        }
    }

    // ---------------------------------------------------------------------
    // Internals
    // ---------------------------------------------------------------------

    /**
     * Reloads from disk if the file changed on disk since our last load.
     */
    private void maybeReloadIfChanged() {
        if (!file.exists()) return;
        // A value of 0 or less means no usable timestamp yet; the first check only records it and
        // does not reload.
        if (lastLoadedModified <= 0L) {
            lastLoadedModified = file.lastModified();
            return;
        }
        long now = file.lastModified();
        // Any difference, even an older time, triggers a reload; 0 means the time could not be
        // read and is ignored.
        if (now > 0L && now != lastLoadedModified) {
            loadAndMerge(); // recount, re-merge, update timestamp
        }
    }

    /**
     * Reads a block's allowed value, accounting for variant keys
     * (lowercase, namespaced, etc.). Canonical key is preferred.
     */
    @SuppressWarnings("deprecation")
    private boolean readValue(Material m) {
        // 1) Canonical
        String canonical = "blocks." + m.name();
        if (yaml.contains(canonical)) {
            // A non-boolean value falls back to defaultEnabled.
            return yaml.getBoolean(canonical, defaultEnabled);
        }

        // 2) Common variants
        // lowercase
        String lower = "blocks." + m.name().toLowerCase(Locale.ROOT);
        // Variants are tried in this order: lowercase, namespaced, key-only; the first present key
        // wins.
        if (yaml.contains(lower)) {
            return yaml.getBoolean(lower, defaultEnabled);
        }

        // namespaced (minecraft:stone or other namespace)
        if (m.getKey() != null) {
            String namespaced = "blocks." + m.getKey();
            if (yaml.contains(namespaced)) {
                return yaml.getBoolean(namespaced, defaultEnabled);
            }

            // key-only (e.g. "stone" from "minecraft:stone")
            String keyOnly = "blocks." + m.getKey().getKey();
            if (yaml.contains(keyOnly)) {
                return yaml.getBoolean(keyOnly, defaultEnabled);
            }
        }

        // 3) Default
        return defaultEnabled;
    }

    /**
     * Attempts to migrate a recognized legacy key to the canonical {@code Material.name()} form.
     *
     * @return Boolean value if migrated; {@code null} if nothing to migrate.
     */
    @SuppressWarnings("deprecation")
    private Boolean migrateExistingKey(ConfigurationSection section, Material m, String canonical) {
        // Try common legacy variants; first match wins
        Boolean migrated = migrateKey(section, m.name().toLowerCase(Locale.ROOT), canonical);
        // First match wins; any other variant keys for the same block stay in the file.
        if (migrated != null) return migrated;

        if (m.getKey() != null) {
            // Full namespaced: minecraft:stone
            migrated = migrateKey(section, m.getKey().toString(), canonical);
            if (migrated != null) return migrated;

            // Key-only: stone
            migrated = migrateKey(section, m.getKey().getKey(), canonical);
            if (migrated != null) return migrated;
        }
        return null;
    }

    /**
     * Moves value from {@code fromKey} to {@code toKey} (canonical) if present.
     * Returns the migrated value, or {@code null} if {@code fromKey} wasn't present.
     */
    private Boolean migrateKey(ConfigurationSection section, String fromKey, String toKey) {
        if (fromKey == null || fromKey.isBlank()) return null;
        // Without this, the value would be set on the key and then immediately removed from it.
        if (fromKey.equals(toKey)) return null;
        if (!section.contains(fromKey)) return null;

        // A non-boolean legacy value migrates as defaultEnabled.
        boolean val = section.getBoolean(fromKey, defaultEnabled);
        section.set(toKey, val);
        section.set(fromKey, null); // remove legacy key
        return val;
    }

    private void ensureDataFolder() {
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
            plugin.getLogger().warning("Could not create plugin data folder: " + plugin.getDataFolder().getAbsolutePath());
        }
    }
}
