/*
 * Keeps an enabled flag and a non-negative limit for each weapon material in weapons.yml, in a
 * section per material name. When the file is missing, the bundled weapons.yml resource is copied
 * in first. loadAndMerge moves lowercase, "minecraft:"-prefixed and flat-boolean entries into the
 * NAME.enabled / NAME.limit form. It then fills in missing values from default-enabled and
 * default-limit and saves the file. Queries load lazily on first use and reload when the file's
 * modified time changes. Weapons are picked out by Material name rules in isWeaponMaterial.
 */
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

public final class WeaponControl {

    private final JavaPlugin plugin;
    private final File file;

    private YamlConfiguration yaml;

    private boolean defaultEnabled = true;
    /**
     * Kept at zero or more by the clamp applied on load.
     */
    private int defaultLimit = 0;

    private final Set<Material> allWeapons = EnumSet.noneOf(Material.class);

    private long lastLoadedModified = -1L;

    public WeaponControl(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "weapons.yml");
    }

    public void loadAndMerge() {
        ensureDataFolder();

        if (!file.exists()) {
            // With replace set to false, the bundled file is copied only when none exists, so user
            // edits survive.
            plugin.saveResource("weapons.yml", false);
        }

        this.yaml = YamlConfiguration.loadConfiguration(file);

        this.defaultEnabled = yaml.getBoolean("default-enabled", true);
        // A negative default-limit becomes 0.
        this.defaultLimit = Math.max(0, yaml.getInt("default-limit", 0));

        ConfigurationSection weapons = yaml.getConfigurationSection("weapons");
        if (weapons == null) weapons = yaml.createSection("weapons");

        int migrated = 0;

        allWeapons.clear();

        for (Material mat : Material.values()) {
            if (!isWeaponMaterial(mat)) continue;

            allWeapons.add(mat);

            String canonical = mat.name();

            // True when the canonical name already has any entry, whether a section with enabled
            // or limit or a flat boolean.
            boolean hasAny = weapons.isConfigurationSection(canonical)
                    || weapons.contains(canonical + ".enabled")
                    || weapons.contains(canonical + ".limit")
                    || weapons.contains(canonical); // legacy boolean

            if (!hasAny) {
                // Tries the lowercase key first, then the "minecraft:" form; for example
                // "minecraft:diamond_sword: false" becomes DIAMOND_SWORD.enabled false with the
                // default limit.
                Boolean migratedEnabled = migrateExistingKey(weapons, canonical);
                if (migratedEnabled != null) {
                    migrated++;
                } else {
                    weapons.set(canonical + ".enabled", defaultEnabled);
                    weapons.set(canonical + ".limit", defaultLimit);
                }
            } else {
                if (!weapons.contains(canonical + ".enabled")) {
                    boolean value = defaultEnabled;

                    // Migrate legacy boolean -> structured
                    if (weapons.contains(canonical) && !weapons.isConfigurationSection(canonical)) {
                        value = weapons.getBoolean(canonical, defaultEnabled);
                        weapons.set(canonical, null);
                    }

                    weapons.set(canonical + ".enabled", value);
                }

                // A section that has enabled but no limit gets defaultLimit here.
                if (!weapons.contains(canonical + ".limit")) {
                    weapons.set(canonical + ".limit", defaultLimit);
                }
            }
        }

        yaml.set("default-enabled", defaultEnabled);
        yaml.set("default-limit", defaultLimit);

        saveQuietly();
        // Taken after the save, so this class's own write does not trigger a reload.
        lastLoadedModified = file.lastModified();

        if (migrated > 0) {
            plugin.getLogger().info("weapons.yml: normalized " + migrated + " weapon keys to canonical Material names (e.g. DIAMOND_SWORD).");
        }
    }

    public boolean isWeaponEnabled(Material mat) {
        // Null and non-weapon materials are always enabled; they have no entry in the file.
        if (mat == null || !isWeaponMaterial(mat)) return true;
        ensureLoaded();

        return yaml.getBoolean("weapons." + mat.name() + ".enabled", defaultEnabled);
    }

    public int weaponLimit(Material mat) {
        // Non-weapon materials report a limit of 0.
        if (mat == null || !isWeaponMaterial(mat)) return 0;
        ensureLoaded();

        // A negative stored limit is read as 0.
        return Math.max(0, yaml.getInt("weapons." + mat.name() + ".limit", defaultLimit));
    }

    public Set<Material> allWeapons() {
        if (yaml == null || allWeapons.isEmpty()) loadAndMerge();
        else maybeReloadIfChanged();
        return EnumSet.copyOf(allWeapons);
    }

    public void saveQuietly() {
        if (yaml == null) return;
        try {
            yaml.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save weapons.yml", e);
        }
    }

    private void ensureLoaded() {
        if (yaml == null) {
            loadAndMerge();
            return;
        }
        maybeReloadIfChanged();
    }

    private void maybeReloadIfChanged() {
        if (!file.exists()) return;
        if (lastLoadedModified <= 0L) {
            lastLoadedModified = file.lastModified();
            return;
        }

        long modified = file.lastModified();
        if (modified > 0L && modified != lastLoadedModified) loadAndMerge();
    }

    private static boolean isWeaponMaterial(Material mat) {
        // Matches by name; for example DIAMOND_SWORD and IRON_AXE pass, while WOODEN_PICKAXE
        // fails, since "_AXE" needs an underscore right before AXE.
        if (mat == null || !mat.isItem() || mat == Material.AIR) return false;

        String n = mat.name();

        if (n.endsWith("_SWORD")) return true;
        if (n.endsWith("_AXE")) return true;
        if (n.equals("BOW") || n.equals("CROSSBOW")) return true;
        if (n.equals("TRIDENT")) return true;
        if (n.equals("MACE")) return true;
        if (n.equals("SPEAR") || n.endsWith("_SPEAR")) return true;

        return false;
    }

    private Boolean migrateExistingKey(ConfigurationSection weapons, String canonicalKey) {
        String lower = canonicalKey.toLowerCase(Locale.ROOT);
        Boolean m = migrateKey(weapons, lower, canonicalKey);
        if (m != null) return m;

        String namespaced = "minecraft:" + lower;
        return migrateKey(weapons, namespaced, canonicalKey);
    }

    private Boolean migrateKey(ConfigurationSection weapons, String legacyKey, String canonicalKey) {
        if (legacyKey == null || legacyKey.isBlank()) return null;
        if (legacyKey.equals(canonicalKey)) return null;
        if (!weapons.contains(legacyKey)) return null;

        boolean enabled = defaultEnabled;
        int limit = defaultLimit;

        // The section form copies both enabled and limit, clamping the limit to zero or more.
        if (weapons.isConfigurationSection(legacyKey)) {
            ConfigurationSection sec = weapons.getConfigurationSection(legacyKey);
            enabled = sec != null && sec.getBoolean("enabled", defaultEnabled);
            limit = sec != null ? Math.max(0, sec.getInt("limit", defaultLimit)) : defaultLimit;
        } else {
            // The flat boolean form has no limit, so defaultLimit is used.
            enabled = weapons.getBoolean(legacyKey, defaultEnabled);
        }

        weapons.set(canonicalKey + ".enabled", enabled);
        weapons.set(canonicalKey + ".limit", limit);
        // The legacy key is removed only after both canonical values are written.
        weapons.set(legacyKey, null);

        // The caller uses only whether the result is non-null, to count migrations.
        return enabled;
    }

    private void ensureDataFolder() {
        if (!plugin.getDataFolder().exists()) {
            if (!plugin.getDataFolder().mkdirs()) {
                plugin.getLogger().warning("Could not create plugin data folder: " + plugin.getDataFolder().getAbsolutePath());
            }
        }
    }
}
