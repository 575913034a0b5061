/*
 * Checks the physics toggles one event at a time through Harness.stops, where each change goes
 * through by default and is cancelled once awc feature turns it off. Pouring water into a
 * waterloggable block is refused once block-waterlogging is off, except for a player with bypass.
 */
package com.ixretix.ananke.worldcontrol;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInBlockState;

class PhysicsControlListenerTest {
    @TempDir
    Path root;

    @Test
    void eachToggleOffCancelsItsOwnChange() {
        var h = Harness.started(root);
        var soil = h.block(FARMLAND);
        h.stops("farmland-moisture", new MoistureChangeEvent(soil, new StandInBlockState(soil, FARMLAND)));
        var water = h.block(WATER);
        // The default water block data is a full source, which this toggle governs; a flowing
        // level of 3 still passes with the toggle off.
        h.stops("infinite-water-sources", new FluidLevelChangeEvent(water, WATER.createBlockData()));
        var flowing = (Levelled) WATER.createBlockData();
        flowing.setLevel(3);
        assertFalse(h.call(new FluidLevelChangeEvent(water, flowing)).isCancelled());
        var lava = h.block(LAVA);
        h.stops("fluid-mixing", new BlockFormEvent(lava, new StandInBlockState(lava, COBBLESTONE)));
        // With fluid-mixing now off, obsidian forming from lava is cancelled as well.
        assertTrue(h.call(new BlockFormEvent(lava, new StandInBlockState(lava, OBSIDIAN))).isCancelled());
        h.stops("bubble-columns", new BlockFormEvent(water, new StandInBlockState(water, BUBBLE_COLUMN)));
    }

    @Test
    void waterCannotBePouredIntoAWaterloggableBlockWhenOff() {
        var h = Harness.started(root);
        var p = h.player();
        var b = h.player(Harness.BYPASS);
        assertFalse(pour(h, p, OAK_STAIRS));
        h.console("awc feature block-waterlogging false");
        assertTrue(pour(h, p, OAK_STAIRS));
        // Stone can't be waterlogged, so pouring against it is allowed.
        assertFalse(pour(h, p, STONE));
        assertFalse(pour(h, b, OAK_STAIRS));
        // Only the one refused pour sends p a message.
        assertEquals(List.of(Harness.BLOCKED_FEATURE), p.messages());
        assertTrue(b.messages().isEmpty());
    }

    private static boolean pour(Harness h, Player p, Material clicked) {
        return h.call(new PlayerBucketEmptyEvent(p, h.block(AIR), h.block(clicked), WATER_BUCKET)).isCancelled();
    }
}
