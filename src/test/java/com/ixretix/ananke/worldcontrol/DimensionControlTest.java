/*
 * Checks dimension rules from dimensions.yml: travel into a disabled Nether or End by portal or
 * teleport is refused unless the world is re-enabled or the player has bypass. Nether roof
 * movement sends a player back below, and roof teleports are refused until the minimum height or
 * the toggle changes. Players who join in a disabled dimension are sent to the overworld spawn
 * after a tick. Each test starts a fresh harness in h, which the helper methods read.
 */
package com.ixretix.ananke.worldcontrol;

import static org.bukkit.event.player.PlayerTeleportEvent.TeleportCause.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInPlayer;

class DimensionControlTest {
    private static final String ROOF = "[AWC] Access to the Nether roof is disabled.";
    private static final String NETHER = "world_nether", END = "world_the_end";

    @TempDir
    Path root;

    private Harness h;

    private Location at(String world, int y) {
        // Always the centre of block column 5, 5 in the named world, at height y.
        return new Location(h.server.getWorld(world), 5.5, y, 5.5);
    }

    private void enable(String world, boolean on) {
        // Writes the world's enabled flag on disk; the plugin reads the change at its next check.
        h.edit("dimensions.yml", y -> y.set("worlds." + world + ".enabled", on));
    }

    private boolean portal(Player p, String world, PlayerTeleportEvent.TeleportCause cause) {
        return h.call(new PlayerPortalEvent(p, at("world", 64), at(world, 64), cause)).isCancelled();
    }

    private boolean teleport(Player p, String world, int y) {
        return h.call(new PlayerTeleportEvent(p, at("world", 64), at(world, y), COMMAND)).isCancelled();
    }

    /**
     * Puts the player at Nether y 100 first, so each move starts from below the roof, then returns
     * whether the move to y was cancelled.
     */
    private boolean move(StandInPlayer p, int y) {
        p.teleport(at(NETHER, 100));
        return h.server.move(p, at(NETHER, y)).isCancelled();
    }

    @Test
    void travelIntoADisabledDimensionIsBlockedUnlessEnabledOrBypassed() {
        h = Harness.started(root);
        var p = h.player();
        var bypass = h.player(Harness.BYPASS);
        enable(NETHER, false);
        enable(END, false);
        assertTrue(portal(p, NETHER, NETHER_PORTAL));
        assertTrue(portal(p, END, END_PORTAL));
        assertTrue(teleport(p, NETHER, 64));
        assertTrue(teleport(p, END, 64));
        // Each of the four refused attempts sends one blocked-dimension message.
        assertEquals(List.of(Harness.BLOCKED_DIMENSION, Harness.BLOCKED_DIMENSION, Harness.BLOCKED_DIMENSION,
                Harness.BLOCKED_DIMENSION), p.messages());
        assertFalse(portal(bypass, NETHER, NETHER_PORTAL));
        assertFalse(teleport(bypass, END, 64));
        assertTrue(bypass.messages().isEmpty());
        enable(NETHER, true);
        enable(END, true);
        assertFalse(portal(p, NETHER, NETHER_PORTAL));
        assertFalse(portal(p, END, END_PORTAL));
        assertFalse(teleport(p, NETHER, 64));
        assertFalse(teleport(p, END, 64));
        // Still four messages, so none of the allowed attempts after re-enabling sent a new one.
        assertEquals(4, p.messages().size());
    }

    @Test
    void theNetherRoofSendsMoversBelowAndRefusesTeleportsUntilAllowed() {
        h = Harness.started(root);
        var p = h.player();
        var nether = h.server.getWorld(NETHER);
        // Netherrack at 100 and 110 with lava at 111 and 112 form the ground the test expects the
        // plugin to return the player to.
        nether.getBlockAt(5, 100, 5).setType(Material.NETHERRACK);
        nether.getBlockAt(5, 110, 5).setType(Material.NETHERRACK);
        nether.getBlockAt(5, 111, 5).setType(Material.LAVA);
        nether.getBlockAt(5, 112, 5).setType(Material.LAVA);
        // The move to 128 is not cancelled, yet the player ends in the Nether at y 101, on top of
        // the netherrack at 100.
        assertFalse(move(p, 128));
        assertEquals(NETHER, p.getWorld().getName());
        assertEquals(101, p.getLocation().getY());
        // A teleport onto the roof is cancelled outright; it and the move each send the roof
        // message.
        assertTrue(teleport(p, NETHER, 128));
        assertEquals(List.of(ROOF, ROOF), p.messages());
        // Y 127 is not treated as the roof, while 128 was.
        assertFalse(move(p, 127));
        assertFalse(move(h.player(Harness.BYPASS), 200));
        // Raising nether-roof-min-y to 140 lets a move to 130 through.
        h.edit("dimensions.yml", y -> y.set("worlds.world_nether.nether-roof-min-y", 140));
        assertFalse(move(p, 130));
        h.edit("dimensions.yml", y -> y.set("worlds.world_nether.prevent-nether-roof", false));
        // With prevention off even y 200 is allowed, and the player stays there with no new
        // message.
        assertFalse(move(p, 200));
        assertFalse(teleport(p, NETHER, 200));
        assertEquals(2, p.messages().size());
        assertEquals(200, p.getLocation().getY());
    }

    @Test
    void joiningInADisabledDimensionSendsThePlayerToTheOverworldSpawn() {
        h = Harness.started(root);
        enable(NETHER, false);
        var p = h.server.addPlayer("n", h.server.getWorld(NETHER));
        var e = h.server.addPlayer("e", h.server.getWorld(END));
        assertEquals(NETHER, p.getWorld().getName());
        // The join check runs only after a tick, so before it the player is still in the Nether.
        h.server.tick(1);
        assertEquals(h.world(), p.getWorld());
        // The player lands at y 64 in the overworld; the End was still enabled, so the player who
        // joined there stays and gets no message.
        assertEquals(64, p.getLocation().getY());
        assertEquals(List.of(Harness.BLOCKED_DIMENSION), p.messages());
        assertEquals(END, e.getWorld().getName());
        assertTrue(e.messages().isEmpty());
        enable(END, false);
        var e2 = h.server.addPlayer("e2", h.server.getWorld(END));
        h.server.tick(1);
        // Disabling the End afterwards affects a player who joins there later.
        assertEquals(h.world(), e2.getWorld());
    }
}
