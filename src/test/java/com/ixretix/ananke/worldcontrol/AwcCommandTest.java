/*
 * Drives the /awc command through a started test harness, as console and as a player, and checks
 * the exact reply lines, the YAML files written to disk and the effect on later events. Covers the
 * permission check, usage output, reload, block, mob, craft, customblock, feature and dimension
 * subcommands, and tab completion of each argument.
 */
package com.ixretix.ananke.worldcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInLivingEntity;
import standin.StandInWorld;

class AwcCommandTest {
    @TempDir
    Path root;

    @Test
    void refusedWithoutTheAdminPermission() {
        // A player from h.player() has no admin permission, so the command must change nothing and
        // tab completion must offer nothing.
        var h = Harness.started(root);
        var player = h.player();
        h.server.dispatchCommand(player, "awc block STONE false");
        assertEquals(List.of("[AWC] No permission."), player.messages());
        // STONE still reads true in blocks.yml, showing that the refused command wrote nothing.
        assertTrue(h.yaml("blocks.yml").getBoolean("blocks.STONE", false));
        assertEquals(List.of(), h.server.getPluginCommand("awc").tabComplete(player, "awc", new String[] {""}));
    }

    @Test
    void usageLinesAndReload() {
        var h = Harness.started(root);
        var usage = h.console("awc");
        // Nine usage lines are printed; index 2 is the block line, and an unknown subcommand
        // prints the same list.
        assertEquals(9, usage.size());
        assertEquals("[AWC] /awc block <material> <true|false>", usage.get(2));
        assertEquals(usage, h.console("awc nonsense"));
        // A block command missing its value prints only that subcommand's usage line.
        assertEquals(List.of("[AWC] Usage: /awc block <material> <true|false>"), h.console("awc block STONE"));

        // The prefix is edited on disk before reload; the reply already shows the new prefix, with
        // its colour codes stripped, so reload rereads config.yml before it answers.
        h.edit("config.yml", y -> y.set("messages.prefix", "&8[&aWorld&8]&r "));
        assertEquals(List.of("[World] Reloaded config, blocks.yml, mobs.yml, crafting.yml, custom-blocks.yml, "
                + "dimensions.yml, and weapons.yml"), h.console("awc reload"));
    }

    @Test
    void blockMobAndCraftSetAndSaveTheirFiles() {
        var h = Harness.started(root);
        // Names are normalised: the minecraft: namespace is dropped and case is raised, so
        // minecraft:diamond_ore is stored as DIAMOND_ORE. Values such as off and no are read as
        // false.
        assertEquals(List.of("[AWC] Set DIAMOND_ORE to false in blocks.yml"), h.console("awc block minecraft:diamond_ore false"));
        assertEquals(List.of("[AWC] Set ZOMBIE to false in mobs.yml"), h.console("awc mob zombie off"));
        assertEquals(List.of("[AWC] Set STICK to false in crafting.yml"), h.console("awc craft stick no"));
        assertFalse(h.yaml("blocks.yml").getBoolean("blocks.DIAMOND_ORE", true));
        assertFalse(h.yaml("mobs.yml").getBoolean("mobs.ZOMBIE", true));
        assertFalse(h.yaml("crafting.yml").getBoolean("materials.STICK", true));
        var zombie = new StandInLivingEntity(EntityType.ZOMBIE, h.world().getSpawnLocation());
        // The mob toggle takes effect at once: spawning a zombie is now cancelled.
        assertTrue(h.call(new CreatureSpawnEvent(zombie)).isCancelled());

        // A value of 1 is read as true.
        h.console("awc block DIAMOND_ORE 1");
        assertTrue(h.yaml("blocks.yml").getBoolean("blocks.DIAMOND_ORE", false));
    }

    @Test
    void unknownNamesAndValuesThatAreNotBooleansAreRefused() {
        var h = Harness.started(root);
        assertEquals(List.of("[AWC] Unknown block material: NOT_A_BLOCK"), h.console("awc block NOT_A_BLOCK false"));
        // STICK is a real material but not a block, so the block subcommand refuses it just as it
        // refuses an unknown name.
        assertEquals(List.of("[AWC] Unknown block material: STICK"), h.console("awc block STICK false"));
        assertEquals(List.of("[AWC] Unknown mob type: GRIFFIN"), h.console("awc mob GRIFFIN false"));
        assertEquals(List.of("[AWC] Unknown material: AIR"), h.console("awc craft AIR false"));
        assertEquals(List.of("[AWC] Expected true/false, got: maybe"), h.console("awc block STONE maybe"));
        // The value is checked before the custom block id, so an unknown id x:y still gets the
        // boolean error.
        assertEquals(List.of("[AWC] Expected true/false, got: maybe"), h.console("awc customblock set x:y maybe"));
        assertTrue(h.yaml("blocks.yml").getBoolean("blocks.STONE", false));
    }

    @Test
    void customBlockSetAndList() {
        var h = Harness.started(root);
        assertEquals(List.of("[AWC] No custom blocks recorded yet."), h.console("awc customblock list"));
        // The reply keeps the id's case, but the key written to custom-blocks.yml and shown by
        // list is lower-cased.
        assertEquals(List.of("[AWC] Set custom block Nexo:Ruby_Block to false"), h.console("awc customblock set Nexo:Ruby_Block false"));
        assertFalse(h.yaml("custom-blocks.yml").getBoolean("blocks.nexo:ruby_block", true));
        assertEquals(List.of("[AWC] Known custom blocks (1):", "[AWC] nexo:ruby_block"), h.console("awc customblock list"));
        // customblock with no action prints three usage lines.
        assertEquals(3, h.console("awc customblock").size());
    }

    @Test
    void featureLandsUnderItsCategoryAndTakesEffect() {
        var h = Harness.started(root);
        // The feature name is lower-cased and stored under its own section, players.fall-damage,
        // not under environment.
        assertEquals(List.of("[AWC] Set feature fall-damage to false"), h.console("awc feature Fall-Damage false"));
        assertFalse(h.yaml("config.yml").getBoolean("players.fall-damage", true));
        assertFalse(h.yaml("config.yml").contains("environment.fall-damage"));
        // A fall-damage event on a player is cancelled right after the command.
        assertTrue(h.call(new EntityDamageEvent(h.player(), EntityDamageEvent.DamageCause.FALL, 4)).isCancelled());

        var unknown = h.console("awc feature flying false");
        assertEquals("[AWC] Unknown feature: flying", unknown.get(0));
        // An unknown feature also gets a second line listing the known ones, starting with
        // fire-spread.
        assertTrue(unknown.get(1).startsWith("[AWC] Known: fire-spread, weather-change,"));
    }

    @Test
    void dimensionSetsTheDefaultsThatNewWorldsTake() {
        var h = Harness.started(root);
        // These write to the defaults section of dimensions.yml, not to any world already listed
        // there.
        assertEquals(List.of("[AWC] Set default Nether access to false"), h.console("awc dimension nether false"));
        assertEquals(List.of("[AWC] Set default End access to false"), h.console("awc dimension end false"));
        assertEquals(List.of("[AWC] Set default Nether roof prevention to false"), h.console("awc dimension nether-roof false"));
        var dimensions = h.yaml("dimensions.yml");
        assertFalse(dimensions.getBoolean("defaults.nether-enabled", true));
        assertFalse(dimensions.getBoolean("defaults.end-enabled", true));
        assertFalse(dimensions.getBoolean("defaults.prevent-nether-roof", true));
        assertEquals("[AWC] Unknown dimension setting: moon", h.console("awc dimension moon false").get(0));

        // mining_nether is added only after the defaults were changed, so blocking the teleport
        // shows that a new nether world takes those defaults.
        var newNether = new StandInWorld("mining_nether", World.Environment.NETHER);
        h.server.getWorlds().add(newNether);
        var player = h.player();
        var teleport = new PlayerTeleportEvent(player, player.getLocation(), newNether.getSpawnLocation(),
                PlayerTeleportEvent.TeleportCause.COMMAND);
        assertTrue(h.call(teleport).isCancelled());
    }

    @Test
    void tabCompletesEachArgument() {
        var h = Harness.started(root);
        // Recording one custom block first gives the customblock set completion an id to offer.
        h.console("awc customblock set nexo:ruby_block false");
        assertEquals(List.of("block"), complete(h, "bl"));
        assertEquals(List.of("DIAMOND_ORE"), complete(h, "block", "DIAMOND_"));
        // Completion matches by prefix without regard to case: zom gives both ZOMBIE and
        // ZOMBIE_VILLAGER.
        assertEquals(List.of("ZOMBIE", "ZOMBIE_VILLAGER"), complete(h, "mob", "zom"));
        assertEquals(List.of("DIAMOND_SWORD"), complete(h, "craft", "diamond"));
        assertEquals(List.of("fall-damage"), complete(h, "feature", "fall"));
        assertEquals(List.of("nether", "nether-roof"), complete(h, "dimension", "n"));
        assertEquals(List.of("set", "list"), complete(h, "customblock", ""));
        // The last argument completes to true or false; f gives only false.
        assertEquals(List.of("false"), complete(h, "block", "STONE", "f"));
        assertEquals(List.of("nexo:ruby_block"), complete(h, "customblock", "set", "n"));
        assertEquals(List.of("true"), complete(h, "customblock", "set", "nexo:ruby_block", "t"));
    }

    /**
     * Asks the awc command for completions as the console sender, passing the arguments typed so
     * far.
     */
    private static List<String> complete(Harness h, String... args) {
        return h.server.getPluginCommand("awc").tabComplete(h.server.getConsoleSender(), "awc", args);
    }
}
