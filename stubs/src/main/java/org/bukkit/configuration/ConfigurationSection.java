// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** A section of a configuration; paths are dotted ("a.b.c"). */
public interface ConfigurationSection {
    boolean contains(String path);

    Object get(String path);

    void set(String path, Object value);

    boolean getBoolean(String path, boolean def);

    int getInt(String path, int def);

    String getString(String path, String def);

    List<String> getStringList(String path);

    ConfigurationSection createSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    boolean isConfigurationSection(String path);

    Set<String> getKeys(boolean deep);
}
