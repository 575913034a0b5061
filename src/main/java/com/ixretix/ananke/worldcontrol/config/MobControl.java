/*
 * Keeps one allow flag per living entity type in mobs.yml in the plugin's data folder.
 * loadAndMerge reads the file, moves lowercase keys to their uppercase enum names, and fills every
 * missing living type with default-enabled. It then writes the file back and records its modified
 * time. The public methods load lazily on first use and call loadAndMerge again whenever that time
 * changes, so hand edits apply without a restart. setMobAllowed changes only memory until
 * saveQuietly runs, and an external edit detected before that save replaces the change.
 */
package com.ixretix.ananke.worldcontrol.config;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;

public final class MobControl {

    private final JavaPlugin plugin;
    private final File file;

    private YamlConfiguration yaml;

    /**
     * Read from default-enabled on each load; used both for newly added keys and for types with no
     * key at all.
     */
    private boolean defaultEnabled = true;
    /**
     * Rebuilt on each load with every EntityType whose entity class is a LivingEntity; allMobs
     * treats an empty set as not yet loaded.
     */
    private final Set<EntityType> allLivingEntities = EnumSet.noneOf(EntityType.class);

    // Track last-modified so manual edits to mobs.yml can be applied without restarting the server
    private long lastLoadedModified = -1L;

    public MobControl(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "mobs.yml");
    }

    public void loadAndMerge() {
        ensureDataFolder();

        // A missing mobs.yml loads as an empty configuration, so every living type is then written
        // with the default.
        this.yaml = YamlConfiguration.loadConfiguration(file);

        this.defaultEnabled = yaml.getBoolean("default-enabled", true);

        ConfigurationSection mobsSection = yaml.getConfigurationSection("mobs");
        if (mobsSection == null) mobsSection = yaml.createSection("mobs");

        int migrated = 0;

        // Cleared so that a reload does not keep types from an earlier pass.
        allLivingEntities.clear();

        for (EntityType type : EntityType.values()) {
            // UNKNOWN and types without an entity class or with a non-living class are skipped, so
            // they get no key and stay out of allMobs.
            if (type == EntityType.UNKNOWN) continue;

            Class<?> entityClass = type.getEntityClass();
            if (entityClass == null) continue;
            if (!LivingEntity.class.isAssignableFrom(entityClass)) continue;

            allLivingEntities.add(type);

            String canonical = type.name();
            // An existing canonical key wins; if both "ZOMBIE" and "zombie" exist, the lowercase
            // one is left as it is.
            if (!mobsSection.contains(canonical)) {
                // For example "zombie: false" becomes "ZOMBIE: false" and counts as migrated; with
                // no lowercase key, ZOMBIE is written with defaultEnabled.
                Boolean migratedValue = migrateExistingKey(mobsSection, canonical);
                if (migratedValue == null) {
                    mobsSection.set(canonical, defaultEnabled);
                } else {
                    migrated++;
                }
            }
        }

        // Written back so the key is present in the saved file even when it was absent.
        yaml.set("default-enabled", defaultEnabled);

        saveQuietly();
        // Taken after this class's own save, so the save is not later mistaken for an external
        // edit.
        lastLoadedModified = file.lastModified();

        if (migrated > 0) {
            plugin.getLogger().info("mobs.yml: normalized " + migrated + " mob keys to canonical EntityType names (e.g. ZOMBIE).");
        }
    }

    public boolean isMobAllowed(EntityType type) {
        // Null and UNKNOWN are always allowed and never touch the file.
        if (type == null || type == EntityType.UNKNOWN) return true;

        if (yaml == null) {
            loadAndMerge();
        } else {
            maybeReloadIfChanged();
        }

        return readValue(type);
    }

    public boolean setMobAllowed(EntityType type, boolean allowed) {
        if (type == null || type == EntityType.UNKNOWN) return false;

        if (yaml == null) {
            loadAndMerge();
        } else {
            maybeReloadIfChanged();
        }

        // Only the in-memory configuration changes; the caller must call saveQuietly to persist
        // it.
        yaml.set("mobs." + type.name(), allowed);
        // Returns false only for null or UNKNOWN; non-living types are still written.
        return true;
    }

    public Set<EntityType> allMobs() {
        if (yaml == null || allLivingEntities.isEmpty()) {
            loadAndMerge();
        } else {
            maybeReloadIfChanged();
        }
        // Returns a copy, so callers cannot change the internal set.
        return EnumSet.copyOf(allLivingEntities);
    }

    public void saveQuietly() {
        if (yaml == null) return;
        try {
            yaml.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save mobs.yml", e);
        }
    }

    private void maybeReloadIfChanged() {
        if (!file.exists()) return;
        // With no recorded time yet, the current time is stored and no reload happens on this
        // call.
        if (lastLoadedModified <= 0L) {
            lastLoadedModified = file.lastModified();
            return;
        }

        long modified = file.lastModified();
        // Any difference triggers a reload, even an older time; lastModified returns 0 when it
        // cannot read the file, and that case is ignored.
        if (modified > 0L && modified != lastLoadedModified) {
            loadAndMerge();
        }
    }

    private boolean readValue(EntityType type) {
        String path = "mobs." + type.name();

        if (yaml.contains(path)) {
            return yaml.getBoolean(path, defaultEnabled);
        }

        // Catches a lowercase key that the merge left in place, e.g. when the canonical key was
        // missing at load.
        String legacyLower = "mobs." + type.name().toLowerCase(Locale.ROOT);
        if (yaml.contains(legacyLower)) {
            return yaml.getBoolean(legacyLower, defaultEnabled);
        }

        return defaultEnabled;
    }

    private Boolean migrateExistingKey(ConfigurationSection mobsSection, String canonicalKey) {
        // Migrate lowercase enum names: "zombie" -> "ZOMBIE"
        String lower = canonicalKey.toLowerCase(Locale.ROOT);
        return migrateKey(mobsSection, lower, canonicalKey);
    }

    private Boolean migrateKey(ConfigurationSection mobsSection, String fromKey, String toKey) {
        // Each guard returns null, meaning nothing was migrated.
        if (fromKey == null || fromKey.isBlank()) return null;
        if (fromKey.equals(toKey)) return null;
        if (!mobsSection.contains(fromKey)) return null;

        boolean value = mobsSection.getBoolean(fromKey, defaultEnabled);
        mobsSection.set(toKey, value);
        // Setting null removes the old key, so the migration runs only once.
        mobsSection.set(fromKey, null);
        return value;
    }

    private void ensureDataFolder() {
        if (!plugin.getDataFolder().exists()) {
            // A failed mkdirs is only logged; the later save then fails and is logged by
            // saveQuietly.
            if (!plugin.getDataFolder().mkdirs()) {
                plugin.getLogger().warning("Could not create plugin data folder: " + plugin.getDataFolder().getAbsolutePath());
            }
        }
    }
}
