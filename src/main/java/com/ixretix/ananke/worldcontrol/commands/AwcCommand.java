/*
 * Runs an admin command whose subcommands reload the plugin's configuration and toggle true/false
 * flags for block materials, mob types, craftable items, custom block ids, named features and
 * dimension defaults. onCommand checks the permission, lowercases the first argument and
 * dispatches to one handler per subcommand. Each handler checks the argument count, parses its
 * target and a boolean, and then writes the value to the matching control object, replying with a
 * coloured message. onTabComplete uses the same permission and argument positions, taking
 * candidates from the same constant lists and control objects. Every path returns true, so Bukkit
 * never prints the command's registered usage text.
 */
package com.ixretix.ananke.worldcontrol.commands;

import com.ixretix.ananke.worldcontrol.config.BlockControl;
import com.ixretix.ananke.worldcontrol.config.CraftControl;
import com.ixretix.ananke.worldcontrol.config.CustomBlockControl;
import com.ixretix.ananke.worldcontrol.config.DimensionConfig;
import com.ixretix.ananke.worldcontrol.config.MobControl;
import com.ixretix.ananke.worldcontrol.config.PluginSettings;
import com.ixretix.ananke.worldcontrol.config.WeaponControl;
import com.ixretix.ananke.worldcontrol.util.Text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.java.JavaPlugin;

public final class AwcCommand implements CommandExecutor, TabCompleter {

    /**
     * Used only for first-argument tab completion; dispatch itself is the switch in onCommand, so
     * a new subcommand must be added in both places.
     */
    private static final List<String> SUBCOMMANDS = List.of(
            "reload",
            "block",
            "mob",
            "craft",
            "customblock",
            "feature",
            "dimension"
    );

    /**
     * Whitelist for the feature subcommand, also printed on a bad name and offered by tab
     * completion. Input is lowercased before contains(), so entries must stay lowercase or they
     * can never match.
     */
    private static final List<String> FEATURES = List.of(
            "fire-spread",
            "weather-change",
            "weather-thunder",
            "grass-spread",
            "mycelium-spread",
            "moss-spread",
            "vine-spread",
            "leaf-decay",
            "ice-form",
            "ice-melt",
            "snow-form",
            "snow-melt",
            "cauldron-fill",
            "farmland-moisture",
            "lightning-fire",
            "time-lock",
            "phantom-spawn",
            "block-physics",
            "gravity-block-fall",
            "water-spread",
            "lava-spread",
            "infinite-water-sources",
            "block-waterlogging",
            "fluid-mixing",
            "bubble-columns",
            "explosion-knockback",
            "block-rotation",
            "enderman-grief",
            "sheep-grow-wool",
            "villager-farming",
            "ravager-grief",
            "tnt-explosions",
            "creeper-explosions",
            "wither-explosions",
            "ghast-fireball-damage",
            "wither-initial-explosion",
            "other-explosions",
            "fall-damage",
            "hunger-loss",
            "natural-regeneration",
            "void-protection",
            "redstone",
            "flint-and-steel",
            "chest-interaction",
            "prevent-piston-move-disabled-blocks",
            "prevent-crafting-disabled-blocks",
            "prevent-smelting-disabled-blocks",
            "prevent-bucket-place-disabled-blocks",
            "prevent-dispense-disabled-blocks"
    );

    /**
     * Checked before the switch in handleDimension; each entry needs a matching case there, or it
     * falls into the internal-error branch.
     */
    private static final List<String> DIMENSIONS = List.of(
            "nether",
            "end",
            "nether-roof"
    );

    private final JavaPlugin plugin;
    private final PluginSettings settings;
    private final BlockControl blockControl;
    private final MobControl mobControl;
    private final CraftControl craftControl;
    private final CustomBlockControl customBlockControl;
    private final DimensionConfig dimensionConfig;
    /**
     * Only handleReload reads this field; no subcommand edits weapon settings.
     */
    private final WeaponControl weaponControl;

    public AwcCommand(
            JavaPlugin plugin,
            PluginSettings settings,
            BlockControl blockControl,
            MobControl mobControl,
            CraftControl craftControl,
            CustomBlockControl customBlockControl,
            DimensionConfig dimensionConfig,
            WeaponControl weaponControl
    ) {
        this.plugin = plugin;
        this.settings = settings;
        this.blockControl = blockControl;
        this.mobControl = mobControl;
        this.craftControl = craftControl;
        this.customBlockControl = customBlockControl;
        this.dimensionConfig = dimensionConfig;
        this.weaponControl = weaponControl;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Same permission node as onTabComplete. Returning true after the custom message keeps
        // Bukkit from also sending its own usage text.
        if (!sender.hasPermission("ananke.worldcontrol.admin")) {
            Text.send(sender, settings.messagePrefix() + "&cNo permission.");
            return true;
        }

        if (args.length == 0) {
            sendUsage(sender, label);
            return true;
        }

        // Locale.ROOT keeps the lowercasing independent of the server locale, so "BLOCK" and
        // "Block" both reach the block case.
        String sub = args[0].toLowerCase(Locale.ROOT);

        switch (sub) {
            case "reload" -> {
                return handleReload(sender);
            }
            case "block" -> {
                return handleBlock(sender, label, args);
            }
            case "mob" -> {
                return handleMob(sender, label, args);
            }
            case "craft" -> {
                return handleCraft(sender, label, args);
            }
            case "customblock" -> {
                return handleCustomBlock(sender, label, args);
            }
            case "feature" -> {
                return handleFeature(sender, label, args);
            }
            case "dimension" -> {
                return handleDimension(sender, label, args);
            }
            // Any unrecognised subcommand gets the full usage list rather than an error.
            default -> {
                sendUsage(sender, label);
                return true;
            }
        }
    }

    /**
     * Reloads settings before the control objects, and settings.messagePrefix() is read only after
     * that, so the reply uses the freshly loaded prefix. Custom blocks use load() while the others
     * use loadAndMerge().
     */
    private boolean handleReload(CommandSender sender) {
        settings.reload();
        dimensionConfig.loadAndMerge();
        blockControl.loadAndMerge();
        mobControl.loadAndMerge();
        craftControl.loadAndMerge();
        customBlockControl.load();

        // Weapon control is optional and may be null.
        if (weaponControl != null) {
            weaponControl.loadAndMerge();
        }

        Text.send(sender, settings.messagePrefix()
                + "&aReloaded config, blocks.yml, mobs.yml, crafting.yml, custom-blocks.yml, dimensions.yml, and weapons.yml");
        return true;
    }

    /**
     * Needs at least three arguments; any beyond the third are ignored.
     */
    private boolean handleBlock(CommandSender sender, String label, String[] args) {
        if (args.length < 3) {
            Text.send(sender, settings.messagePrefix() + "&cUsage: /" + label + " block <material> <true|false>");
            return true;
        }

        Material mat = parseMaterial(args[1]);
        // isBlock() rejects materials that parse but are not placeable blocks, so an item-only
        // material gets the same unknown-block reply as a typo.
        if (mat == null || !mat.isBlock()) {
            Text.send(sender, settings.messagePrefix() + "&cUnknown block material: &f" + args[1]);
            return true;
        }

        Boolean allowed = parseBoolean(args[2]);
        if (allowed == null) {
            Text.send(sender, settings.messagePrefix() + "&cExpected true/false, got: &f" + args[2]);
            return true;
        }

        // The value is set in memory first and saved right after, so the written blocks.yml
        // already contains the change.
        blockControl.setBlockAllowed(mat, allowed);
        blockControl.saveQuietly();

        Text.send(sender, settings.messagePrefix() + "&aSet &f" + mat.name() + " &ato &f" + allowed + "&a in blocks.yml");
        return true;
    }

    private boolean handleMob(CommandSender sender, String label, String[] args) {
        if (args.length < 3) {
            Text.send(sender, settings.messagePrefix() + "&cUsage: /" + label + " mob <type> <true|false>");
            return true;
        }

        // Any EntityType constant is accepted here, not only those listed by mobControl.allMobs()
        // for tab completion.
        EntityType type = parseEntityType(args[1]);
        if (type == null) {
            Text.send(sender, settings.messagePrefix() + "&cUnknown mob type: &f" + args[1]);
            return true;
        }

        Boolean allowed = parseBoolean(args[2]);
        if (allowed == null) {
            Text.send(sender, settings.messagePrefix() + "&cExpected true/false, got: &f" + args[2]);
            return true;
        }

        mobControl.setMobAllowed(type, allowed);
        mobControl.saveQuietly();

        Text.send(sender, settings.messagePrefix() + "&aSet &f" + type.name() + " &ato &f" + allowed + "&a in mobs.yml");
        return true;
    }

    private boolean handleCraft(CommandSender sender, String label, String[] args) {
        if (args.length < 3) {
            Text.send(sender, settings.messagePrefix() + "&cUsage: /" + label + " craft <item> <true|false>");
            return true;
        }

        // Unlike handleBlock, non-block materials are accepted; only AIR is rejected besides names
        // that fail to parse.
        Material mat = parseMaterial(args[1]);
        if (mat == null || mat == Material.AIR) {
            Text.send(sender, settings.messagePrefix() + "&cUnknown material: &f" + args[1]);
            return true;
        }

        Boolean allowed = parseBoolean(args[2]);
        if (allowed == null) {
            Text.send(sender, settings.messagePrefix() + "&cExpected true/false, got: &f" + args[2]);
            return true;
        }

        craftControl.setCraftingAllowed(mat, allowed);
        craftControl.saveQuietly();

        Text.send(sender, settings.messagePrefix() + "&aSet &f" + mat.name() + " &ato &f" + allowed + "&a in crafting.yml");
        return true;
    }

    private boolean handleFeature(CommandSender sender, String label, String[] args) {
        if (args.length < 3) {
            Text.send(sender, settings.messagePrefix() + "&cUsage: /" + label + " feature <name> <true|false>");
            return true;
        }

        // The lowercased name is what reaches setFeature and the reply, while the error message
        // echoes the argument as typed.
        String feature = args[1].toLowerCase(Locale.ROOT);
        if (!FEATURES.contains(feature)) {
            Text.send(sender, settings.messagePrefix() + "&cUnknown feature: &f" + args[1]);
            Text.send(sender, settings.messagePrefix() + "&7Known: &f" + String.join(", ", FEATURES));
            return true;
        }

        Boolean enabled = parseBoolean(args[2]);
        if (enabled == null) {
            Text.send(sender, settings.messagePrefix() + "&cExpected true/false, got: &f" + args[2]);
            return true;
        }

        // No save call follows here, unlike the block, mob, craft and customblock handlers.
        settings.setFeature(feature, enabled);
        Text.send(sender, settings.messagePrefix() + "&aSet feature &f" + feature + " &ato &f" + enabled);
        return true;
    }

    private boolean handleCustomBlock(CommandSender sender, String label, String[] args) {
        if (args.length < 2) {
            Text.send(sender, settings.messagePrefix() + "&cUsage: /" + label + " customblock <set|list>");
            Text.send(sender, settings.messagePrefix() + "&f/" + label + " customblock set <id> <true|false>");
            Text.send(sender, settings.messagePrefix() + "&f/" + label + " customblock list");
            return true;
        }

        // Only "list" and "set" are handled; anything else reaches the short usage at the end of
        // the method.
        String action = args[1].toLowerCase(Locale.ROOT);

        if (action.equals("list")) {
            // An empty set gets its own message, so the join below never prints an empty list.
            Set<String> ids = customBlockControl.knownIds();
            if (ids.isEmpty()) {
                Text.send(sender, settings.messagePrefix() + "&7No custom blocks recorded yet.");
                return true;
            }

            Text.send(sender, settings.messagePrefix() + "&7Known custom blocks (&f" + ids.size() + "&7):");
            Text.send(sender, settings.messagePrefix() + "&f" + String.join(", ", ids));
            return true;
        }

        if (action.equals("set")) {
            if (args.length < 4) {
                Text.send(sender, settings.messagePrefix() + "&cUsage: /" + label + " customblock set <id> <true|false>");
                return true;
            }

            // The id is used as typed, without lowercasing and without a check against knownIds().
            String id = args[2];
            Boolean allowed = parseBoolean(args[3]);
            if (allowed == null) {
                Text.send(sender, settings.messagePrefix() + "&cExpected true/false, got: &f" + args[3]);
                return true;
            }

            customBlockControl.setAllowed(id, allowed);
            // Saved right after the in-memory change, as in the block, mob and craft handlers.
            customBlockControl.saveQuietly();

            Text.send(sender, settings.messagePrefix() + "&aSet custom block &f" + id + " &ato &f" + allowed);
            return true;
        }

        // Unknown action, for example "customblock remove", falls through both branches to this
        // usage line.
        Text.send(sender, settings.messagePrefix() + "&cUsage: /" + label + " customblock <set|list>");
        return true;
    }

    private boolean handleDimension(CommandSender sender, String label, String[] args) {
        if (args.length < 3) {
            Text.send(sender, settings.messagePrefix() + "&cUsage: /" + label + " dimension <nether|end|nether-roof> <true|false>");
            return true;
        }

        String key = args[1].toLowerCase(Locale.ROOT);
        if (!DIMENSIONS.contains(key)) {
            Text.send(sender, settings.messagePrefix() + "&cUnknown dimension setting: &f" + args[1]);
            Text.send(sender, settings.messagePrefix() + "&7Known: &f" + String.join(", ", DIMENSIONS));
            return true;
        }

        Boolean enabled = parseBoolean(args[2]);
        if (enabled == null) {
            Text.send(sender, settings.messagePrefix() + "&cExpected true/false, got: &f" + args[2]);
            return true;
        }

        // Each case returns, so the method needs no return after the switch.
        switch (key) {
            case "nether" -> {
                dimensionConfig.setDefaultNetherEnabled(enabled);
                Text.send(sender, settings.messagePrefix() + "&aSet default Nether access to &f" + enabled);
                return true;
            }
            case "end" -> {
                dimensionConfig.setDefaultEndEnabled(enabled);
                Text.send(sender, settings.messagePrefix() + "&aSet default End access to &f" + enabled);
                return true;
            }
            case "nether-roof" -> {
                // This flag turns prevention on, so true here means the Nether roof is blocked,
                // while true for "nether" and "end" means access is allowed.
                dimensionConfig.setDefaultPreventNetherRoof(enabled);
                Text.send(sender, settings.messagePrefix() + "&aSet default Nether roof prevention to &f" + enabled);
                return true;
            }
            // Unreachable while DIMENSIONS and these cases agree, since the key was already
            // checked against that list.
            default -> {
                Text.send(sender, settings.messagePrefix() + "&cInternal error: unknown dimension key.");
                return true;
            }
        }
    }

    /**
     * Lists every subcommand with the label the sender typed, so aliases show correctly in the
     * help.
     */
    private void sendUsage(CommandSender sender, String label) {
        Text.send(sender, settings.messagePrefix() + "&7Usage:");
        Text.send(sender, settings.messagePrefix() + "&f/" + label + " reload");
        Text.send(sender, settings.messagePrefix() + "&f/" + label + " block <material> <true|false>");
        Text.send(sender, settings.messagePrefix() + "&f/" + label + " mob <type> <true|false>");
        Text.send(sender, settings.messagePrefix() + "&f/" + label + " craft <item> <true|false>");
        Text.send(sender, settings.messagePrefix() + "&f/" + label + " customblock set <id> <true|false>");
        Text.send(sender, settings.messagePrefix() + "&f/" + label + " customblock list");
        Text.send(sender, settings.messagePrefix() + "&f/" + label + " feature <name> <true|false>");
        Text.send(sender, settings.messagePrefix() + "&f/" + label + " dimension <nether|end|nether-roof> <true|false>");
    }

    /**
     * A Boolean rather than boolean, so null can mean "not recognised" and every caller checks for
     * null. For example "YES" becomes "yes" and returns true, while "2" returns null.
     */
    private static Boolean parseBoolean(String s) {
        String v = s.toLowerCase(Locale.ROOT);
        return switch (v) {
            case "true", "t", "1", "yes", "y", "on" -> true;
            case "false", "f", "0", "no", "n", "off" -> false;
            default -> null;
        };
    }

    /**
     * Tries several lookups in turn and returns the first hit, or null for null, blank or
     * unmatched input. For "minecraft:stone", if the two full-string lookups fail, "stone" and
     * then "STONE" are tried, and a legacy-name lookup is the last fallback.
     */
    private static Material parseMaterial(String s) {
        if (s == null) {
            return null;
        }
        // Trimming first means a blank argument returns null before any lookup runs.
        String raw = s.trim();
        if (raw.isEmpty()) {
            return null;
        }
        Material mat = Material.matchMaterial(raw, false);
        if (mat == null) {
            mat = Material.matchMaterial(raw.toUpperCase(Locale.ROOT), false);
        }
        // indexOf(':') > 0 requires text before the colon, so ":stone" skips this step and goes
        // straight to the legacy lookup.
        if (mat == null && raw.indexOf(':') > 0) {
            String keyOnly = raw.substring(raw.indexOf(':') + 1);
            mat = Material.matchMaterial(keyOnly, false);
            if (mat == null) {
                mat = Material.matchMaterial(keyOnly.toUpperCase(Locale.ROOT), false);
            }
        }
        if (mat == null) {
            // The second argument true selects Bukkit's legacy material names, tried only after
            // every modern lookup has failed.
            mat = Material.matchMaterial(raw, true);
        }
        return mat;
    }

    /**
     * Matches exact enum constant names after trimming and uppercasing, so "zombie" gives ZOMBIE.
     * A namespaced form like "minecraft:zombie" makes valueOf throw, which is turned into null.
     */
    private static EntityType parseEntityType(String s) {
        if (s == null) {
            return null;
        }
        String raw = s.trim().toUpperCase(Locale.ROOT);
        try {
            return EntityType.valueOf(raw);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    /**
     * Completes one argument position at a time, keyed on args.length and the first argument.
     * Returns an empty list rather than null, so Bukkit offers nothing instead of falling back to
     * player names.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The same permission as onCommand, so users without it see no subcommand or target names.
        if (!sender.hasPermission("ananke.worldcontrol.admin")) {
            return Collections.emptyList();
        }

        if (args.length == 1) {
            return filterPrefix(SUBCOMMANDS, args[0]);
        }

        if (args.length == 2) {
            String sub = args[0].toLowerCase(Locale.ROOT);

            if (sub.equals("block")) {
                // Enum names are uppercase, but filterPrefix compares case-insensitively, so
                // typing "sto" still offers "STONE". Sorting gives a stable alphabetical order.
                Set<Material> blocks = blockControl.allBlocks();
                List<String> names = blocks.stream()
                        .map(Enum::name)
                        .sorted()
                        .toList();
                return filterPrefix(names, args[1]);
            }

            if (sub.equals("mob")) {
                Set<EntityType> mobs = mobControl.allMobs();
                List<String> names = mobs.stream()
                        .map(Enum::name)
                        .sorted()
                        .toList();
                return filterPrefix(names, args[1]);
            }

            if (sub.equals("craft")) {
                // Craft completion draws from craftableMaterials(), a separate set from the block
                // list, though handleCraft accepts any non-air material.
                Set<Material> crafts = craftControl.craftableMaterials();
                List<String> names = crafts.stream()
                        .map(Enum::name)
                        .sorted()
                        .toList();
                return filterPrefix(names, args[1]);
            }

            if (sub.equals("customblock")) {
                return filterPrefix(List.of("set", "list"), args[1]);
            }

            if (sub.equals("feature")) {
                return filterPrefix(FEATURES, args[1]);
            }

            if (sub.equals("dimension")) {
                return filterPrefix(DIMENSIONS, args[1]);
            }
        }

        if (args.length == 3) {
            String sub = args[0].toLowerCase(Locale.ROOT);

            // Only "true" and "false" are suggested, even though parseBoolean also accepts shorter
            // forms such as "y" or "0".
            if (sub.equals("block") || sub.equals("feature") || sub.equals("mob") || sub.equals("craft")) {
                return filterPrefix(List.of("true", "false"), args[2]);
            }

            if (sub.equals("dimension")) {
                return filterPrefix(List.of("true", "false"), args[2]);
            }

            // Ids are offered only after "set"; "customblock list" takes no further argument, so
            // it gets nothing here.
            if (sub.equals("customblock") && args[1].equalsIgnoreCase("set")) {
                // Copied into a list because filterPrefix takes a List while knownIds() returns a
                // Set.
                return filterPrefix(new ArrayList<>(customBlockControl.knownIds()), args[2]);
            }
        }

        if (args.length == 4) {
            String sub = args[0].toLowerCase(Locale.ROOT);
            if (sub.equals("customblock") && args[1].equalsIgnoreCase("set")) {
                return filterPrefix(List.of("true", "false"), args[3]);
            }
        }

        // Positions or subcommands not matched above, including a fifth argument, get no
        // suggestions.
        return Collections.emptyList();
    }

    /**
     * Keeps each option's original casing and order and matches prefixes case-insensitively. An
     * empty prefix keeps every option. For example, options [set, list] with prefix "L" become "l"
     * and return [list].
     */
    private static List<String> filterPrefix(List<String> options, String prefix) {
        String p = prefix.toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        for (String o : options) {
            if (o.toLowerCase(Locale.ROOT).startsWith(p)) {
                out.add(o);
            }
        }
        return out;
    }
}
