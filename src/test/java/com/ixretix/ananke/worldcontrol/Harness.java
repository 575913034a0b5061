package com.ixretix.ananke.worldcontrol;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;
import standin.StandInPlayer;
import standin.StandInServer;

/** Test helper: the plug-in loaded from its classes by the stand-in server, on a fresh server folder. */
final class Harness {
    static final String BLOCKED_BLOCK = "[AWC] That block is disabled on this server.";
    static final String BLOCKED_CUSTOM = "[AWC] That custom block is disabled on this server.";
    static final String BLOCKED_FEATURE = "[AWC] That action is disabled on this server.";
    static final String BLOCKED_DIMENSION = "[AWC] That dimension is disabled on this server.";
    static final String BYPASS = "ananke.worldcontrol.bypass";

    final StandInServer server;
    final Plugin plugin;
    final File dataFolder;
    /**
     * The x of the next block; block() adds one on each call, so no two blocks share a spot.
     */
    private int nextX;

    Harness(Path root) {
        server = new StandInServer(root.toFile());
        try {
            // Loads the plug-in from the folder or jar its compiled classes came from, so the test
            // runs the real classes.
            plugin = server.getPluginManager().loadPlugin(
                    new File(AnankeWorldControlPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException ex) {
            throw new IllegalStateException(ex);
        }
        dataFolder = plugin.getDataFolder();
    }

    /**
     * Both construct and enable; use the constructor alone to test something before onEnable.
     */
    static Harness started(Path root) {
        Harness harness = new Harness(root);
        harness.enable();
        return harness;
    }

    void enable() {
        server.getPluginManager().enablePlugin(plugin);
    }

    /** Runs a command line as the console and gives back what it answered. */
    List<String> console(String line) {
        // Cleared first so that only this command's replies come back; copyOf returns a snapshot
        // that later messages do not change.
        server.getConsoleSender().messages().clear();
        server.dispatchCommand(server.getConsoleSender(), line);
        return List.copyOf(server.getConsoleSender().messages());
    }

    StandInPlayer player(String... permissions) {
        StandInPlayer player = server.addPlayer("p" + nextX, world());
        for (String permission : permissions) {
            player.addPermission(permission);
        }
        return player;
    }

    World world() {
        return server.getWorld("world");
    }

    /** A block of the given type at a fresh spot of the overworld. */
    Block block(Material type) {
        // All blocks sit in one row at y 64, z 0 of the overworld.
        Block block = world().getBlockAt(nextX++, 64, 0);
        block.setType(type);
        return block;
    }

    <E extends Event> E call(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** The event goes through while the toggle is on, and is cancelled once /awc feature turns it off. */
    <E extends Event & Cancellable> void stops(String key, E event) {
        assertFalse(call(event).isCancelled(), key);
        console("awc feature " + key + " false");
        assertTrue(call(event).isCancelled(), key);
    }

    YamlConfiguration yaml(String name) {
        return YamlConfiguration.loadConfiguration(new File(dataFolder, name));
    }

    /** Edits a data file on disk, as an admin would, so that its next check takes it up. */
    void edit(String name, Consumer<YamlConfiguration> change) {
        File file = new File(dataFolder, name);
        long previous = file.lastModified();
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        change.accept(yaml);
        try {
            yaml.save(file);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        // The timestamp is pushed at least 2 s past both the old one and now, so a check that
        // compares times sees a change even on a coarse clock. For example, previous 10000 and now
        // 10500 give 12500.
        file.setLastModified(Math.max(previous, System.currentTimeMillis()) + 2000);
    }
}
