// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    enum Environment { NORMAL, NETHER, THE_END }

    String getName();

    Environment getEnvironment();

    long getTime();

    void setTime(long time);

    Location getSpawnLocation();

    int getMinHeight();

    int getMaxHeight();

    Block getBlockAt(int x, int y, int z);

    Item dropItemNaturally(Location location, ItemStack item);

    List<Entity> getEntities();
}
