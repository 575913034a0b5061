// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;
import standin.StandInBlockData;

/** The materials that the plug-in names, and a few that its jobs need. */
public enum Material {
    AIR(""), STONE("bis"), COBBLESTONE("bis"), DIRT("bis"), GRASS_BLOCK("bis"), MYCELIUM("bis"),
    MOSS_BLOCK("bis"), BASALT("bis"), OBSIDIAN("bis"), BEDROCK("bis"), NETHERRACK("bis"),
    DIAMOND_ORE("bis"), IRON_ORE("bis"), SAND("bis"), RED_SAND("bis"), GRAVEL("bis"),
    GLASS("bis"), OAK_LOG("bis"), OAK_PLANKS("bis"), OAK_STAIRS("bisw"), OAK_SLAB("bisw"),
    ANVIL("bis"), CHIPPED_ANVIL("bis"), DAMAGED_ANVIL("bis"), WHITE_CONCRETE("bis"),
    WHITE_CONCRETE_POWDER("bis"), ICE("bis"), FROSTED_ICE("bs"), SNOW("bi"), FARMLAND("bis"),
    CHEST("bisw"), TRAPPED_CHEST("bisw"), CRAFTING_TABLE("bis"), FURNACE("bis"), TNT("bis"),
    PISTON("bis"), RED_BED("bisf"), OAK_DOOR("bisd"), RESPAWN_ANCHOR("bis"), END_PORTAL_FRAME("bis"),
    LIGHTNING_ROD("bisw"), TURTLE_EGG("bis"), VINE("bi"), OAK_SAPLING("bi"), SPRUCE_SAPLING("bi"),
    BIRCH_SAPLING("bi"), JUNGLE_SAPLING("bi"), ACACIA_SAPLING("bi"), DARK_OAK_SAPLING("bi"),
    MANGROVE_PROPAGULE("biw"), CHERRY_SAPLING("bi"), PALE_OAK_SAPLING("bi"), WHEAT("bi"), CARROTS("b"),
    POTATOES("b"), BEETROOTS("b"), NETHER_WART("bi"), TORCHFLOWER_CROP("b"), PITCHER_CROP("b"), WATER("bl"), LAVA("bl"),
    FIRE("b"), BUBBLE_COLUMN("b"), POWDER_SNOW("b"), STICK("i"), IRON_INGOT("i"), DIAMOND("i"), FLINT_AND_STEEL("i"), BUCKET("i"),
    WATER_BUCKET("i"), LAVA_BUCKET("i"), POWDER_SNOW_BUCKET("i"), COD_BUCKET("i"), SALMON_BUCKET("i"),
    PUFFERFISH_BUCKET("i"), TROPICAL_FISH_BUCKET("i"), AXOLOTL_BUCKET("i"), TADPOLE_BUCKET("i"), ENDER_EYE("i"), DEBUG_STICK("i"), ARROW("i"),
    WOODEN_SWORD("i"), IRON_SWORD("i"), DIAMOND_SWORD("i"), NETHERITE_SWORD("i"), IRON_AXE("i"), DIAMOND_AXE("i"), BOW("i"),
    CROSSBOW("i"), TRIDENT("i"), MACE("i"), LEGACY_STONE("bis");

    /** b: a block, i: an item, s: solid, w: can be waterlogged, l: a fluid with a level, d: a door, f: a bed. */
    private final String flags;

    Material(String flags) {
        this.flags = flags;
    }

    public boolean isBlock() {
        return flags.contains("b");
    }

    public boolean isItem() {
        return flags.contains("i");
    }

    public boolean isSolid() {
        return flags.contains("s");
    }

    /** A constant kept for plug-ins from before 1.13; it has no namespaced key. */
    public boolean isLegacy() {
        return name().startsWith("LEGACY_");
    }

    public NamespacedKey getKey() {
        if (isLegacy()) {
            throw new IllegalArgumentException("Cannot get key of Legacy Material");
        }
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    public BlockData createBlockData() {
        return StandInBlockData.of(this, flags);
    }

    public static Material matchMaterial(String name) {
        return matchMaterial(name, false);
    }

    /** Accepts "STONE", "stone" or "minecraft:stone"; legacy names are not known here. */
    public static Material matchMaterial(String name, boolean legacyName) {
        String filtered = name.toUpperCase(Locale.ROOT);
        if (filtered.startsWith("MINECRAFT:")) {
            filtered = filtered.substring("MINECRAFT:".length());
        }
        filtered = filtered.replaceAll("\\s+", "_").replaceAll("\\W", "");
        try {
            // With legacyName true this stub always gives null, where Bukkit looks the name up
            // among LEGACY_ constants. Any name outside this short list also gives null.
            return legacyName ? null : valueOf(filtered);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
