/*
 * Wraps the plugin's main config. It provides the permission names, feature toggles, the time-lock
 * value, colored player messages and custom-block settings. Each read calls plugin.getConfig()
 * again, so values loaded by reload() show on the next call. A feature toggle lives under one of
 * five category sections, with a flat features section as fallback.
 */
package com.ixretix.ananke.worldcontrol.config;

import com.ixretix.ananke.worldcontrol.util.Text;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginSettings {

    /**
     * Permission node names for admin commands and for bypassing the restrictions.
     */
    public static final String PERM_ADMIN = "ananke.worldcontrol.admin";
    public static final String PERM_BYPASS = "ananke.worldcontrol.bypass";

    private final JavaPlugin plugin;

    public PluginSettings(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public JavaPlugin plugin() {
        return plugin;
    }

    public void reload() {
        plugin.reloadConfig();
    }

    /**
     * The first category holding the key wins, in the order listed; for example, a key in both
     * physics and players is read from physics. A key found nowhere falls back to features.<key>,
     * and then to true.
     */
    public boolean isFeatureAllowed(String key) {
        FileConfiguration cfg = plugin.getConfig();

        String[] categories = new String[] {
                "environment",
                "physics",
                "mobs",
                "players",
                "interactions"
        };

        for (String cat : categories) {
            if (cfg.contains(cat + "." + key)) {
                return cfg.getBoolean(cat + "." + key, true);
            }
        }

        // Fall back to the flat features section
        return cfg.getBoolean("features." + key, true);
    }

    public int timeLockValue() {
        // Returns -1 when environment.time-lock is not set.
        return plugin.getConfig().getInt("environment.time-lock", -1);
    }

    /**
     * Writes into the first category that already holds the key and saves the file at once.
     */
    public void setFeature(String key, boolean value) {
        FileConfiguration cfg = plugin.getConfig();

        String[] categories = new String[] {
                "environment",
                "physics",
                "mobs",
                "players",
                "interactions"
        };

        for (String cat : categories) {
            if (cfg.contains(cat + "." + key)) {
                cfg.set(cat + "." + key, value);
                plugin.saveConfig();
                return;
            }
        }

        // Toggles not found in any category go to environment.*
        cfg.set("environment." + key, value);
        plugin.saveConfig();
    }

    public String messagePrefix() {
        // Read from the config or taken from the default, then passed through Text.legacy.
        return colorized("messages.prefix", "&8[&bAWC&8]&r ");
    }

    public String messageBlockedBlock() {
        // Each blocked message is the prefix followed by its own colorized text.
        return messagePrefix() + colorized("messages.blocked-block", "&cThat block is disabled on this server.");
    }

    public String messageBlockedCustomBlock() {
        return messagePrefix() + colorized("messages.blocked-custom-block", "&cThat custom block is disabled on this server.");
    }

    public String messageBlockedFeature() {
        return messagePrefix() + colorized("messages.blocked-feature", "&cThat action is disabled on this server.");
    }

    public String messageBlockedDimension() {
        return messagePrefix() + colorized("messages.blocked-dimension", "&cThat dimension is disabled on this server.");
    }

    public String messageBlockedNetherRoof() {
        return messagePrefix() + colorized("messages.blocked-nether-roof", "&cAccess to the Nether roof is disabled.");
    }

    public FileConfiguration config() {
        return plugin.getConfig();
    }
    public boolean customBlocksEnabled() {
        // Custom blocks count as enabled unless the config sets this to false.
        return plugin.getConfig().getBoolean("custom-blocks.enabled", true);
    }

    public List<String> customBlockPdcKeys() {
        List<String> list = plugin.getConfig().getStringList("custom-blocks.pdc-keys");
        // A missing or empty list gives an immutable empty list; otherwise a new list keeps the
        // order of the non-blank entries.
        if (list == null || list.isEmpty()) return List.of();

        // Skip null or blank entries
        ArrayList<String> out = new ArrayList<>(list.size());
        for (String s : list) {
            if (s == null || s.isBlank()) continue;
            out.add(s);
        }
        return out;
    }

    private String colorized(String path, String def) {
        String raw = plugin.getConfig().getString(path, def);
        return Text.legacy(raw);
    }
}
