/*
 * Checks disabling of blocks placed through the Nexo, ItemsAdder and Oraxen APIs, and of items
 * that carry a configured persistent-data id. A disabled custom block cannot be broken or
 * right-clicked by a normal player, but can be by a bypass player. Placing an item whose id is new
 * records that id as enabled in custom-blocks.yml, and placing it again after it is disabled is
 * refused.
 */
package com.ixretix.ananke.worldcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nexomc.nexo.api.NexoBlocks;
import dev.lone.itemsadder.api.CustomBlock;
import io.th0rgal.oraxen.api.OraxenBlocks;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomBlockTest {
    @TempDir
    Path root;

    @Test
    void aDisabledCustomBlockOfEachPluginCanNeitherBeBrokenNorUsed() {
        var h = Harness.started(root);
        // All three are plain STONE blocks; only the custom placements below tell them apart.
        Block nexo = h.block(Material.STONE);
        Block itemsAdder = h.block(Material.STONE);
        Block oraxen = h.block(Material.STONE);
        NexoBlocks.place(nexo, "nexo:ruby_block");
        CustomBlock.place(itemsAdder, "iasurvival:ruby_ore");
        // The Oraxen id has no namespace and is recorded as it stands.
        OraxenBlocks.place(oraxen, "amethyst_ore");
        List<Block> blocks = List.of(nexo, itemsAdder, oraxen);
        List.of("nexo:ruby_block", "iasurvival:ruby_ore", "amethyst_ore")
                .forEach(id -> h.console("awc customblock set " + id + " false"));
        var player = h.player();
        var admin = h.player(Harness.BYPASS);

        blocks.forEach(block -> assertTrue(breakAndUse(h, player, block)));
        // Six messages: each of the three blocks refuses one break and one right-click.
        assertEquals(Collections.nCopies(6, Harness.BLOCKED_CUSTOM), player.messages());
        assertFalse(breakAndUse(h, player, h.block(Material.STONE)));
        // The bypass player is not refused on any of them.
        blocks.forEach(block -> assertFalse(breakAndUse(h, admin, block)));

        h.console("awc customblock set nexo:ruby_block true");
        assertFalse(breakAndUse(h, player, nexo));
        assertEquals("[AWC] nexo:ruby_block, iasurvival:ruby_ore, amethyst_ore", h.console("awc customblock list").get(1));
    }

    @Test
    void placingAnItemWhoseIdIsDisabledIsCancelledAndANewIdIsRecorded() {
        var h = Harness.started(root);
        // Items are matched by the nexo:id persistent-data key only once it is in pdc-keys and
        // config is reloaded.
        h.edit("config.yml", y -> y.set("custom-blocks.pdc-keys", List.of("nexo:id")));
        h.console("awc reload");
        var item = new ItemStack(Material.STONE);
        item.getItemMeta().getPersistentDataContainer().set(NamespacedKey.fromString("nexo:id"), PersistentDataType.STRING, "Ruby_Block");
        var player = h.player();

        // The first placement is allowed because the id is new; it is then stored lower-cased and
        // enabled.
        assertFalse(h.call(new BlockPlaceEvent(h.block(Material.STONE), item, player)).isCancelled());
        assertTrue(h.yaml("custom-blocks.yml").getBoolean("blocks.ruby_block", false));
        h.console("awc customblock set ruby_block false");
        assertTrue(h.call(new BlockPlaceEvent(h.block(Material.STONE), item, player)).isCancelled());
        assertEquals(List.of(Harness.BLOCKED_CUSTOM), player.messages());
    }

    /**
     * Break and right-click must agree, so one boolean says whether the block is refused.
     */
    private static boolean breakAndUse(Harness h, Player player, Block block) {
        boolean broken = h.call(new BlockBreakEvent(block, player)).isCancelled();
        boolean used = h.call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null, block)).isCancelled();
        assertEquals(broken, used);
        return broken;
    }
}
