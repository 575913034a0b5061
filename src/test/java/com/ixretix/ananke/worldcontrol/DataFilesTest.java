/*
 * Checks the seven data files the plugin manages: that enabling writes them seeded with entries,
 * that old key spellings are moved to canonical names with their values, that edits made on disk
 * are picked up, and that disabling saves them again. Some tests build the harness and only later
 * call enable, so that files or recipes can be set up before the plugin first reads them.
 */
package com.ixretix.ananke.worldcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInRecipe;

class DataFilesTest {
    private static final List<String> FILES = List.of("config.yml", "blocks.yml", "mobs.yml", "crafting.yml",
            "custom-blocks.yml", "dimensions.yml", "weapons.yml");

    @TempDir
    Path root;

    @Test
    void enablingWritesEveryFileSeededWithEveryEntryAndRegistersAwc() {
        var h = Harness.started(root);
        FILES.forEach(name -> assertTrue(new File(h.dataFolder, name).isFile(), name));
        // blocks.yml gets one entry per block material, legacy materials excluded, so the counts
        // must match exactly.
        assertEquals(Arrays.stream(Material.values()).filter(m -> m.isBlock() && !m.isLegacy()).count(),
                h.yaml("blocks.yml").getConfigurationSection("blocks").getKeys(false).size());
        assertEquals(List.of("world", "world_nether", "world_the_end"),
                List.copyOf(h.yaml("dimensions.yml").getConfigurationSection("worlds").getKeys(false)));
        assertTrue(h.yaml("mobs.yml").getBoolean("mobs.ZOMBIE", false));
        // ITEM is an entity type but not a mob, so it is not seeded.
        assertFalse(h.yaml("mobs.yml").contains("mobs.ITEM"));
        assertTrue(h.yaml("weapons.yml").getBoolean("weapons.MACE.enabled", false));
        // A seeded weapon entry is a section with enabled true and a limit of 0.
        assertEquals(0, h.yaml("weapons.yml").getInt("weapons.MACE.limit", -1));
        assertFalse(h.yaml("weapons.yml").contains("weapons.STICK"));
        assertNotNull(h.server.getPluginCommand("awc"));
    }

    @Test
    void craftingIsSeededFromTheServersRecipes() {
        // The recipe must be added before enable, because crafting.yml is seeded from the server's
        // recipes at that point.
        var h = new Harness(root);
        h.server.addRecipe(new StandInRecipe(new ItemStack(Material.MACE)));
        h.enable();
        YamlConfiguration crafting = h.yaml("crafting.yml");
        assertTrue(crafting.getBoolean("materials.MACE", false));
        // CHEST is seeded although only a MACE recipe was added here, so it comes from recipes the
        // harness already has.
        assertTrue(crafting.getBoolean("materials.CHEST", false));
        // DIAMOND_ORE is a block but no recipe makes it, so crafting.yml leaves it out.
        assertFalse(crafting.contains("materials.DIAMOND_ORE"));
    }

    @Test
    void legacyKeysMoveToTheCanonicalNameWithTheirValue() {
        var h = new Harness(root);
        // These old keys are written before enable, in lower case or with the minecraft:
        // namespace.
        h.edit("blocks.yml", y -> {
            y.set("blocks.stone", false);
            y.set("blocks.minecraft:dirt", false);
        });
        h.edit("mobs.yml", y -> y.set("mobs.zombie", false));
        h.edit("weapons.yml", y -> {
            y.set("weapons.minecraft:diamond_sword", false);
            // IRON_SWORD is already canonical but holds a bare false in place of a section.
            y.set("weapons.IRON_SWORD", false);
        });
        h.edit("crafting.yml", y -> y.set("materials.chest", false));
        h.enable();

        YamlConfiguration blocks = h.yaml("blocks.yml");
        assertFalse(blocks.getBoolean("blocks.STONE", true));
        assertFalse(blocks.getBoolean("blocks.DIRT", true));
        assertFalse(blocks.contains("blocks.stone") || blocks.contains("blocks.minecraft:dirt"));
        YamlConfiguration mobs = h.yaml("mobs.yml");
        assertFalse(mobs.getBoolean("mobs.ZOMBIE", true));
        assertFalse(mobs.contains("mobs.zombie"));
        YamlConfiguration weapons = h.yaml("weapons.yml");
        assertFalse(weapons.getBoolean("weapons.DIAMOND_SWORD.enabled", true));
        assertFalse(weapons.contains("weapons.minecraft:diamond_sword"));
        assertFalse(weapons.getBoolean("weapons.IRON_SWORD.enabled", true));
        // A bare false weapon value becomes a section with enabled false and a default limit of 0.
        assertEquals(0, weapons.getInt("weapons.IRON_SWORD.limit", -1));
        assertFalse(h.yaml("crafting.yml").getBoolean("materials.CHEST", true));
        assertFalse(h.yaml("crafting.yml").contains("materials.chest"));
    }

    @Test
    void aFileEditedOnDiskIsTakenUpAtTheNextCheck() {
        var h = Harness.started(root);
        var player = h.player();
        h.edit("blocks.yml", y -> y.set("blocks.GLASS", false));
        // GLASS was disabled only by writing the file, yet the next placement is refused with no
        // reload.
        assertTrue(h.call(new BlockPlaceEvent(h.block(Material.GLASS), new ItemStack(Material.GLASS), player)).isCancelled());
        h.edit("mobs.yml", y -> y.set("mobs.COW", false));
        h.console("awc mob ZOMBIE false");
        // COW stays false after the command saved mobs.yml, so the save keeps the on-disk edit and
        // does not overwrite it.
        assertFalse(h.yaml("mobs.yml").getBoolean("mobs.COW", true));
        assertFalse(h.yaml("mobs.yml").getBoolean("mobs.ZOMBIE", true));
    }

    @Test
    void disablingSavesEveryFile() {
        var h = Harness.started(root);
        // config.yml and dimensions.yml are not deleted, so only these five are checked for
        // recreation.
        List<String> saved = List.of("blocks.yml", "mobs.yml", "crafting.yml", "custom-blocks.yml", "weapons.yml");
        saved.forEach(name -> assertTrue(new File(h.dataFolder, name).delete(), name));
        h.server.getPluginManager().disablePlugin(h.plugin);
        saved.forEach(name -> assertTrue(new File(h.dataFolder, name).isFile(), name));
        // The recreated file still holds the seeded values.
        assertTrue(h.yaml("mobs.yml").getBoolean("mobs.ZOMBIE", false));
    }
}
