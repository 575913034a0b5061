/*
 * Exercises the plug-in's rules on crafting, smelting, buckets, dispensers, portals, fluids,
 * redstone and block rotation by firing Bukkit events at a freshly started plug-in. Each test then
 * checks whether the event came back cancelled or changed. Toggles are flipped with awc console
 * commands or by editing config.yml and dimensions.yml on disk; the config.yml edits are followed
 * by awc reload. Each helper builds one event from blocks made by Harness.block, which puts every
 * block at a new x so none share a spot, and returns the cancel flag or the changed value. Players
 * holding Harness.BYPASS are expected to pass and to receive no messages.
 */
package com.ixretix.ananke.worldcontrol;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.*;

class MechanicsListenersTest {
    @TempDir
    Path root;

    /**
     * Each test assigns this before calling any helper, because every helper reads it.
     */
    private Harness h;

    /**
     * Fires PrepareItemCraftEvent on a grid whose recipe yields m and returns the result slot
     * afterwards; null means the plug-in cleared it.
     */
    private ItemStack prepare(Player p, Material m) {
        var inv = new StandInCraftingInventory(new StandInRecipe(new ItemStack(m)));
        h.call(new PrepareItemCraftEvent(new StandInView(inv, p)));
        return inv.getResult();
    }

    private boolean craft(Player p, Material m) {
        var r = new StandInRecipe(new ItemStack(m));
        return h.call(new CraftItemEvent(r, new StandInView(new StandInCraftingInventory(r), p),
                InventoryAction.PICKUP_ALL, new ItemStack(m), null, false)).isCancelled();
    }

    private boolean smelt(Material m) {
        // The input is always sand, so only the result m differs between calls and decides the
        // outcome.
        return h.call(new FurnaceSmeltEvent(h.block(FURNACE), new ItemStack(SAND), new ItemStack(m))).isCancelled();
    }

    /**
     * Empties bucket m with the stone block as the clicked block and the air block as the target.
     */
    private boolean bucket(Player p, Material m) {
        return h.call(new PlayerBucketEmptyEvent(p, h.block(AIR), h.block(STONE), m)).isCancelled();
    }

    private boolean dispense(Material m) {
        return h.call(new BlockDispenseEvent(h.block(STONE), new ItemStack(m))).isCancelled();
    }

    /**
     * Lava forming cobblestone, the lava-casting case.
     */
    private boolean form() {
        var b = h.block(LAVA);
        return h.call(new BlockFormEvent(b, new StandInBlockState(b, COBBLESTONE))).isCancelled();
    }

    private boolean flow(Material m) {
        return h.call(new BlockFromToEvent(h.block(m), h.block(AIR))).isCancelled();
    }

    /**
     * Returns the current after the event: 15 means untouched and 0 means the plug-in cut it.
     */
    private int redstone() {
        return h.call(new BlockRedstoneEvent(h.block(STONE), 0, 15)).getNewCurrent();
    }

    private boolean debugStick(Player p, Material m) {
        return h.call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, new ItemStack(m), h.block(STONE))).isCancelled();
    }

    /**
     * Places oak stairs that are already waterlogged and reports whether they are still
     * waterlogged after BlockPlaceEvent.
     */
    private boolean placedWaterlogged(Player p) {
        var b = h.block(OAK_STAIRS);
        ((Waterlogged) b.getBlockData()).setWaterlogged(true);
        h.call(new BlockPlaceEvent(b, new ItemStack(OAK_STAIRS), p));
        return b.getBlockData() instanceof Waterlogged w && w.isWaterlogged();
    }

    @Test
    void disabledBlocksAndCraftsCannotBeCraftedOrSmelted() {
        h = Harness.started(root);
        var p = h.player();
        var bypass = h.player(Harness.BYPASS);
        // CHEST and GLASS are turned off as blocks and STICK as a craft, and the two kinds of
        // denial send different texts.
        h.console("awc block CHEST false");
        h.console("awc craft STICK false");
        h.console("awc block GLASS false");
        assertNull(prepare(p, CHEST));
        assertNull(prepare(p, STICK));
        assertEquals(OAK_PLANKS, prepare(p, OAK_PLANKS).getType());
        assertTrue(craft(p, CHEST));
        assertTrue(craft(p, STICK));
        assertFalse(craft(p, OAK_PLANKS));
        // Only the two refused crafts message the player: the chest with the block text and the
        // stick with the feature text. The prepare calls and the allowed craft send nothing.
        assertEquals(List.of(Harness.BLOCKED_BLOCK, Harness.BLOCKED_FEATURE), p.messages());
        assertFalse(craft(bypass, CHEST));
        assertEquals(CHEST, prepare(bypass, CHEST).getType());
        assertTrue(bypass.messages().isEmpty());
        // Smelting is judged by its result: glass is off and stone is not.
        assertTrue(smelt(GLASS));
        assertFalse(smelt(STONE));
    }

    @Test
    void bucketsDispensersAndPortalsCannotBringInWhatIsDisabled() {
        h = Harness.started(root);
        var p = h.player();
        var bypass = h.player(Harness.BYPASS);
        h.console("awc block LAVA false");
        h.console("awc block WATER false");
        h.console("awc block TNT false");
        // A lava bucket is refused with LAVA off, powder snow is allowed, and an axolotl bucket is
        // refused with WATER off.
        assertTrue(bucket(p, LAVA_BUCKET));
        assertFalse(bucket(p, POWDER_SNOW_BUCKET));
        assertTrue(bucket(p, AXOLOTL_BUCKET));
        assertFalse(bucket(bypass, LAVA_BUCKET));
        // There are two messages, one for the lava bucket and one for the axolotl bucket; the
        // bypass player's lava bucket passes silently.
        assertEquals(List.of(Harness.BLOCKED_BLOCK, Harness.BLOCKED_BLOCK), p.messages());
        assertTrue(bypass.messages().isEmpty());
        // Dispensing TNT and water-filled buckets is refused, while glass and powder snow buckets,
        // which are not turned off, pass.
        assertTrue(dispense(TNT));
        assertTrue(dispense(COD_BUCKET));
        assertTrue(dispense(WATER_BUCKET));
        assertFalse(dispense(GLASS));
        assertFalse(dispense(POWDER_SNOW_BUCKET));
        // Turns off the nether by editing dimensions.yml on disk without a reload; Harness.edit
        // moves the file's modified time forward so the change is noticed.
        h.edit("dimensions.yml", y -> y.set("worlds.world_nether.enabled", false));
        var fire = PortalCreateEvent.CreateReason.FIRE;
        // A portal made for the turned-off nether is cancelled, while one made in the overworld is
        // not.
        assertTrue(h.call(new PortalCreateEvent(h.server.getWorld("world_nether"), p, fire)).isCancelled());
        assertFalse(h.call(new PortalCreateEvent(h.world(), p, fire)).isCancelled());
    }

    @Test
    void lavaCastingNeedsItsToggleAndTheCastBlock() {
        h = Harness.started(root);
        // By default, lava may form cobblestone.
        assertFalse(form());
        h.console("awc block COBBLESTONE false");
        assertTrue(form());
        // Cobblestone is back on, so the next refusal can only come from the lava-casting setting
        // read in by the reload.
        h.console("awc block COBBLESTONE true");
        h.edit("config.yml", y -> y.set("physics.lava-casting", false));
        h.console("awc reload");
        assertTrue(form());
    }

    @Test
    void eachFluidSpreadsUnlessItsOwnToggleIsOff() {
        h = Harness.started(root);
        h.console("awc feature water-spread false");
        // Each fluid answers only to its own spread toggle: water stops and lava still flows.
        assertTrue(flow(WATER));
        assertFalse(flow(LAVA));
        h.console("awc feature water-spread true");
        h.console("awc feature lava-spread false");
        assertFalse(flow(WATER));
        assertTrue(flow(LAVA));
    }

    @Test
    void redstoneCurrentIsCutOnlyWithRedstoneOff() {
        h = Harness.started(root);
        assertEquals(15, redstone());
        h.console("awc feature redstone false");
        assertEquals(0, redstone());
    }

    @Test
    void withoutBlockRotationDebugSticksAreRefusedAndPlacedBlocksReset() {
        h = Harness.started(root);
        var p = h.player();
        assertFalse(debugStick(p, DEBUG_STICK));
        // Before the toggle, a waterlogged state set on a placed block survives placement.
        assertTrue(placedWaterlogged(p));
        h.console("awc feature block-rotation false");
        assertTrue(debugStick(p, DEBUG_STICK));
        // An ordinary stick is not refused, so only the debug stick produces the single message
        // below.
        assertFalse(debugStick(p, STICK));
        assertEquals(List.of(Harness.BLOCKED_FEATURE), p.messages());
        // With block-rotation off, the placed stairs lose their waterlogged state.
        assertFalse(placedWaterlogged(p));
        // Doors and beds span two blocks and are left alone: both halves still face east after
        // placement.
        for (var m : List.of(OAK_DOOR, RED_BED)) {
            var halves = List.of(h.block(m), h.block(m));
            halves.forEach(b -> ((Directional) b.getBlockData()).setFacing(BlockFace.EAST));
            h.call(new BlockPlaceEvent(halves.get(0), new ItemStack(m), p));
            halves.forEach(b -> assertEquals(BlockFace.EAST, ((Directional) b.getBlockData()).getFacing(), m.name()));
        }
    }
}
