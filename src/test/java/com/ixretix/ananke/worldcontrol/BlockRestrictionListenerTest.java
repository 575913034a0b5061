/*
 * Checks that once a block is disabled in blocks.yml, a normal player cannot place, break or
 * right-click it, while a bypass player can and an enabled block is untouched. Also checks that
 * pistons are blocked from moving a disabled block only while the piston-prevention feature is on.
 */
package com.ixretix.ananke.worldcontrol;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockRestrictionListenerTest {
    @TempDir
    Path root;

    @Test
    void aDisabledBlockCannotBePlacedBrokenOrUsedSaveWithBypass() {
        var h = Harness.started(root);
        h.console("awc block DIAMOND_ORE false");
        var p = h.player();
        var b = h.player(Harness.BYPASS);
        // For each i, act places (0), breaks (1) or right-clicks (2) the block, so every action is
        // tried for all three cases.
        for (int i = 0; i < 3; i++) {
            assertTrue(act(h, i, p, DIAMOND_ORE));
            assertFalse(act(h, i, p, STONE));
            assertFalse(act(h, i, b, DIAMOND_ORE));
        }
        // Only the normal player's three refusals of DIAMOND_ORE send the blocked-block message;
        // STONE and bypass actions send nothing.
        assertEquals(Collections.nCopies(3, Harness.BLOCKED_BLOCK), p.messages());
        assertTrue(b.messages().isEmpty());
    }

    @Test
    void pistonsCannotMoveADisabledBlockWhileTheRuleIsOn() {
        var h = Harness.started(root);
        h.console("awc block DIAMOND_ORE false");
        var piston = h.block(PISTON);
        var moved = List.of(h.block(STONE), h.block(DIAMOND_ORE));
        // One disabled block among the moved blocks is enough to cancel the whole push or pull.
        assertTrue(h.call(new BlockPistonExtendEvent(piston, moved)).isCancelled());
        assertTrue(h.call(new BlockPistonRetractEvent(piston, moved)).isCancelled());
        assertFalse(h.call(new BlockPistonExtendEvent(piston, List.of(h.block(STONE)))).isCancelled());
        // With the feature off the same piston moves go through, although DIAMOND_ORE is still
        // disabled.
        h.console("awc feature prevent-piston-move-disabled-blocks false");
        assertFalse(h.call(new BlockPistonExtendEvent(piston, moved)).isCancelled());
        assertFalse(h.call(new BlockPistonRetractEvent(piston, moved)).isCancelled());
    }

    /**
     * Fires one event for the chosen action on a fresh block of the given type and returns whether
     * the plugin cancelled it.
     */
    private static boolean act(Harness h, int how, Player p, Material type) {
        var block = h.block(type);
        return switch (how) {
            case 0 -> h.call(new BlockPlaceEvent(block, new ItemStack(type), p)).isCancelled();
            case 1 -> h.call(new BlockBreakEvent(block, p)).isCancelled();
            default -> h.call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, null, block)).isCancelled();
        };
    }
}
