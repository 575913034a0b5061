// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

/** One block of a world: its material and block data. */
public final class StandInBlock implements Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private BlockData data = Material.AIR.createBlockData();

    StandInBlock(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return data.getMaterial();
    }

    @Override
    public void setType(Material type) {
        // No physics or neighbour updates, unlike Paper's setType.
        data = type.createBlockData();
    }

    @Override
    public BlockData getBlockData() {
        return data;
    }

    @Override
    public void setBlockData(BlockData data) {
        this.data = data;
    }

    @Override
    public BlockState getState() {
        return new StandInBlockState(this, getType());
    }

    @Override
    public boolean isPassable() {
        return !getType().isSolid();
    }

    /** Water, lava and bubble columns; they are passable too. */
    @Override
    public boolean isLiquid() {
        return getType() == Material.WATER || getType() == Material.LAVA || getType() == Material.BUBBLE_COLUMN;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
