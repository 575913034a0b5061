// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A world of blocks (air until set), its time, spawn and the items dropped in it. */
public final class StandInWorld implements World {
    private final String name;
    private final Environment environment;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long time;

    public StandInWorld(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setTime(long time) {
        // Stored unwrapped, so setting 30000 reads back 30000; Paper's getTime gives the time of
        // day, 6000.
        this.time = time;
    }

    @Override
    public Location getSpawnLocation() {
        // Fixed here; Paper returns the world's stored spawn point.
        return new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public int getMinHeight() {
        return environment == Environment.NORMAL ? -64 : 0;
    }

    @Override
    public int getMaxHeight() {
        return environment == Environment.NORMAL ? 320 : 256;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new StandInBlock(this, x, y, z));
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        StandInItem dropped = new StandInItem(item, location);
        entities.add(dropped);
        return dropped;
    }

    @Override
    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }
}
