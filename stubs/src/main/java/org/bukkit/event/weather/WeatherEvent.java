// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Event;

public class WeatherEvent extends Event {
    private final World world;

    public WeatherEvent(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
