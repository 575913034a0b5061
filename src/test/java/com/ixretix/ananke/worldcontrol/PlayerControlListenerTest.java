/*
 * Checks the player toggles. Fall damage, hunger loss and natural regeneration are cancelled once
 * turned off. Void damage puts the player back up while void-protection is on. Opening chests is
 * refused with chest-interaction off, unless the player has bypass.
 */
package com.ixretix.ananke.worldcontrol;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerControlListenerTest {
    @TempDir
    Path root;

    @Test
    void fallDamageHungerAndRegenerationStopWhenOff() {
        var h = Harness.started(root);
        var p = h.player();
        h.stops("fall-damage", new EntityDamageEvent(p, DamageCause.FALL, 4));
        h.stops("hunger-loss", new FoodLevelChangeEvent(p, 19));
        h.stops("natural-regeneration", new EntityRegainHealthEvent(p, 1, RegainReason.SATIATED));
        // A food change to 20 is not counted as a loss, so it passes even with hunger-loss off.
        assertFalse(h.call(new FoodLevelChangeEvent(p, 20)).isCancelled());
        // Regeneration by magic is not natural and still passes.
        assertFalse(h.call(new EntityRegainHealthEvent(p, 1, RegainReason.MAGIC)).isCancelled());
    }

    @Test
    void theVoidSendsAPlayerToSpawnUnlessProtectionIsOff() {
        var h = Harness.started(root);
        var p = h.player();
        var below = new Location(h.world(), 5, -100, 5);
        p.teleport(below);
        // With protection on, void damage is cancelled and the player is moved up to y 64.
        assertTrue(h.call(new EntityDamageEvent(p, DamageCause.VOID, 4)).isCancelled());
        assertEquals(64, p.getLocation().getY());
        h.console("awc feature void-protection false");
        p.teleport(below);
        assertFalse(h.call(new EntityDamageEvent(p, DamageCause.VOID, 4)).isCancelled());
        // With protection off, the player stays at the very Location object it was teleported to.
        assertSame(below, p.getLocation());
    }

    @Test
    void chestsCannotBeOpenedWhenOffSaveWithBypass() {
        var h = Harness.started(root);
        var p = h.player();
        var b = h.player(Harness.BYPASS);
        assertFalse(open(h, p, CHEST));
        h.console("awc feature chest-interaction false");
        assertTrue(open(h, p, CHEST));
        // Trapped chests are covered too; furnaces are not.
        assertTrue(open(h, p, TRAPPED_CHEST));
        assertFalse(open(h, p, FURNACE));
        assertFalse(open(h, b, CHEST));
        // There are two messages, one for each refused chest.
        assertEquals(Collections.nCopies(2, Harness.BLOCKED_FEATURE), p.messages());
        assertTrue(b.messages().isEmpty());
    }

    private static boolean open(Harness h, Player p, Material type) {
        return h.call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, null, h.block(type))).isCancelled();
    }
}
