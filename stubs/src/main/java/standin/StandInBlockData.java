// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.Waterlogged;

/** Block data: a fluid has a level (0 is a source), some blocks can be waterlogged. */
public class StandInBlockData implements BlockData {
    private final Material material;

    StandInBlockData(Material material) {
        this.material = material;
    }

    public static BlockData of(Material material, boolean waterloggable, boolean levelled) {
        if (levelled) {
            return new Fluid(material);
        }
        return waterloggable ? new CanBeWaterlogged(material) : new StandInBlockData(material);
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
}
