// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit;

import java.util.List;

import org.bukkit.scheduler.BukkitScheduler;

/** Hands out the one running server statically. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }
}
