// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/** Loads a plug-in from its jar: reads plugin.yml and creates its main class. */
public final class JavaPluginLoader {
    private record Pending(Server server, File pluginsFolder, Map<?, ?> description, URLClassLoader loader) {
    }

    private static final ThreadLocal<Pending> PENDING = new ThreadLocal<>();

    private final Server server;
    private final File pluginsFolder;

    public JavaPluginLoader(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    public Plugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionUrl = loader.findResource("plugin.yml");
        if (descriptionUrl == null) {
            throw new IOException(file + " holds no plugin.yml");
        }
        Map<?, ?> description;
        try (InputStream in = descriptionUrl.openStream()) {
            description = new Yaml().load(in);
        }
        PENDING.set(new Pending(server, pluginsFolder, description, loader));
        try {
            // Paper checks that the main class extends JavaPlugin before creating it; this stub
            // makes no such check.
            Class<?> main = Class.forName(String.valueOf(description.get("main")), true, loader);
            return (Plugin) main.getDeclaredConstructor().newInstance();
        } finally {
            PENDING.remove();
        }
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    static void initialize(JavaPlugin plugin) {
        Pending pending = PENDING.get();
        if (pending == null) {
            throw new IllegalStateException("A JavaPlugin is created by the plugin loader");
        }
        // A plugin.yml without a name gives the name "null" here, whereas Paper rejects that
        // description.
        String name = String.valueOf(pending.description().get("name"));
        Map<?, ?> commands = pending.description().get("commands") instanceof Map<?, ?> map ? map : Map.of();
        plugin.init(pending.server(), name, new File(pending.pluginsFolder(), name), pending.loader(),
                commands.keySet().stream().map(String::valueOf).toList());
    }
}
