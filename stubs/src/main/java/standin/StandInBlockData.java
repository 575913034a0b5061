// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.block.data.type.Bed;
import org.bukkit.block.data.type.Door;

/** Block data: a fluid has a level (0 is a source), some blocks can be waterlogged, doors and beds face a way. */
public class StandInBlockData implements BlockData {
    private final Material material;

    StandInBlockData(Material material) {
        this.material = material;
    }

    /** The material's default data, from its flags (see {@link Material}). */
    public static BlockData of(Material material, String flags) {
        if (flags.contains("l")) {
            return new Fluid(material);
        }
        if (flags.contains("d")) {
            return new DoorHalf(material);
        }
        if (flags.contains("f")) {
            return new BedPart(material);
        }
        return flags.contains("w") ? new CanBeWaterlogged(material) : new StandInBlockData(material);
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    public static final class Fluid extends StandInBlockData implements Levelled {
        private int level;

        Fluid(Material material) {
            super(material);
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public void setLevel(int level) {
            // Stores any level; Paper throws IllegalArgumentException outside 0 to
            // getMaximumLevel.
            this.level = level;
        }
    }

    public static final class CanBeWaterlogged extends StandInBlockData implements Waterlogged {
        private boolean waterlogged;

        CanBeWaterlogged(Material material) {
            super(material);
        }

        @Override
        public boolean isWaterlogged() {
            return waterlogged;
        }

        @Override
        public void setWaterlogged(boolean waterlogged) {
            this.waterlogged = waterlogged;
        }
    }

    /** Faces north until set otherwise. */
    public static class Facing extends StandInBlockData implements Directional {
        private BlockFace facing = BlockFace.NORTH;

        Facing(Material material) {
            super(material);
        }

        @Override
        public BlockFace getFacing() {
            return facing;
        }

        @Override
        public void setFacing(BlockFace facing) {
            // Takes any face, where Paper throws for one not in getFaces.
            this.facing = facing;
        }
    }

    public static final class DoorHalf extends Facing implements Door {
        DoorHalf(Material material) {
            super(material);
        }
    }

    public static final class BedPart extends Facing implements Bed {
        BedPart(Material material) {
            super(material);
        }
    }
}
