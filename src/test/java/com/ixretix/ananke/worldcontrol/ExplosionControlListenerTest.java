/*
 * Checks that turning off the tnt-explosions and other-explosions toggles with the awc feature
 * console command empties an explosion's block list and sets its yield to 0. It also checks that
 * the wither spawn blast and explosion knockback are cancelled once their toggles are off. Each
 * test starts the plug-in on a temporary server folder through Harness.started, fires events
 * through the plug-in manager, and reads the outcome off the same event object.
 */
package com.ixretix.ananke.worldcontrol;

import static org.bukkit.entity.EntityType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityKnockbackEvent.KnockbackCause;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInEntity;

class ExplosionControlListenerTest {
    @TempDir
    Path root;

    @Test
    void tntAndOtherExplosionsOffBreakNoBlocks() {
        var h = Harness.started(root);
        // With defaults, a TNT explosion keeps the stone in its list, which is the baseline for
        // the checks after it.
        assertTrue(kept(h, TNT));
        assertFalse(h.call(blast(h)).blockList().isEmpty());
        // This toggle covers TNT and TNT minecarts; an end crystal still breaks blocks until
        // other-explosions goes off.
        h.console("awc feature tnt-explosions false");
        assertFalse(kept(h, TNT));
        assertFalse(kept(h, TNT_MINECART));
        assertTrue(kept(h, END_CRYSTAL));
        h.console("awc feature other-explosions false");
        assertFalse(kept(h, END_CRYSTAL));
        // Creepers and fireballs fall under neither toggle and still break blocks with both
        // toggles off.
        assertTrue(kept(h, CREEPER));
        assertTrue(kept(h, FIREBALL));
        // An explosion caused by a block counts under other-explosions, so its list is emptied and
        // its yield becomes 0.
        var e = h.call(blast(h));
        assertTrue(e.blockList().isEmpty());
        assertEquals(0, e.getYield());
    }

    @Test
    void witherSpawnBlastAndExplosionKnockbackStopWhenOff() {
        var h = Harness.started(root);
        var p = h.player();
        var wither = new StandInEntity(WITHER, p.getLocation());
        h.stops("wither-initial-explosion", new ExplosionPrimeEvent(wither, 7, false));
        h.stops("explosion-knockback", new EntityKnockbackEvent(p, KnockbackCause.EXPLOSION));
        // Only knockback caused by an explosion is cut; a melee hit's knockback still goes
        // through.
        assertFalse(h.call(new EntityKnockbackEvent(p, KnockbackCause.ENTITY_ATTACK)).isCancelled());
    }

    private static BlockExplodeEvent blast(Harness h) {
        return new BlockExplodeEvent(h.block(Material.TNT), stone(h), 1);
    }

    private static List<org.bukkit.block.Block> stone(Harness h) {
        // The list is copied into an ArrayList because an explosion whose blocks are stopped has
        // this list emptied, and a List.of list cannot be cleared.
        return new ArrayList<>(List.of(h.block(Material.STONE)));
    }

    /**
     * Fires an entity explosion over one stone block and reports whether the block is still in the
     * list. It also asserts that the list is empty exactly when the yield is 0, naming the entity
     * type if that fails.
     */
    private static boolean kept(Harness h, EntityType type) {
        var at = h.world().getSpawnLocation();
        var e = h.call(new EntityExplodeEvent(new StandInEntity(type, at), at, stone(h), 1));
        assertEquals(e.blockList().isEmpty(), e.getYield() == 0, type.name());
        return !e.blockList().isEmpty();
    }
}
