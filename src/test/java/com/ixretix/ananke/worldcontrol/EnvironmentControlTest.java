/*
 * Checks that environment, mob and player toggles cancel their events when off and let them
 * through when on, using a fresh started harness before each test. Names with a dot are written to
 * config.yml and reloaded; other names are set with /awc feature. It also checks that either
 * toggle of an ignition pair cancels that cause, that mob explosion toggles empty the block list
 * and yield without cancelling, and that spawns are refused by mobs.yml, the phantom toggle and
 * spawn categories.
 */
package com.ixretix.ananke.worldcontrol;

import static org.bukkit.Material.*;
import static org.bukkit.entity.EntityType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Supplier;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.Event.Result;
import org.bukkit.event.block.*;
import org.bukkit.event.block.BlockIgniteEvent.IgniteCause;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.event.raid.RaidTriggerEvent;
import org.bukkit.event.weather.*;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInBlockState;
import standin.StandInEntity;
import standin.StandInLivingEntity;
import standin.StandInProjectile;

class EnvironmentControlTest {
    @TempDir
    Path root;
    Harness h;

    /**
     * A lightning strike entity for LightningStrikeEvent, placed where the bolt hits.
     */
    private static final class Bolt extends StandInEntity implements LightningStrike {
        Bolt(Location at) {
            super(LIGHTNING_BOLT, at);
        }
    }

    @BeforeEach
    void start() {
        h = Harness.started(root);
    }

    @Test
    void eachToggleOffCancelsItsEventsAndOnLetsThemThrough() {
        var p = h.player();
        var w = h.world();
        // Insertion order is kept so toggles are switched off one at a time in a fixed sequence;
        // earlier ones stay off for the later checks.
        var t = new LinkedHashMap<String, List<Supplier<Event>>>();
        // Suppliers build a new event for each call, so the before and after checks never reuse a
        // cancelled event.
        t.put("fire-spread", List.of(() -> new BlockSpreadEvent(h.block(AIR), h.block(FIRE), null)));
        t.put("grass-spread", List.of(() -> new BlockSpreadEvent(h.block(DIRT), h.block(GRASS_BLOCK), null)));
        t.put("vine-spread", List.of(() -> new BlockSpreadEvent(h.block(AIR), h.block(VINE), null)));
        t.put("environment.fire-ignite-lava", List.of(() -> new BlockIgniteEvent(h.block(AIR), IgniteCause.LAVA)));
        t.put("ice-melt", List.of(() -> new BlockFadeEvent(h.block(ICE), null)));
        t.put("snow-melt", List.of(() -> new BlockFadeEvent(h.block(SNOW), null)));
        t.put("environment.frost-walker", List.of(() -> new EntityBlockFormEvent(p, h.block(WATER), state(FROSTED_ICE))));
        t.put("cauldron-fill", List.of(() -> new CauldronLevelChangeEvent(h.block(STONE),
                CauldronLevelChangeEvent.ChangeReason.NATURAL_FILL)));
        t.put("environment.sapling-growth", List.of(() -> new BlockGrowEvent(h.block(OAK_SAPLING), null),
                () -> new StructureGrowEvent(h.block(OAK_SAPLING).getLocation())));
        t.put("environment.crop-growth", List.of(() -> new BlockGrowEvent(h.block(WHEAT), null)));
        t.put("leaf-decay", List.of(() -> new LeavesDecayEvent(h.block(STONE))));
        t.put("snow-form", List.of(() -> new BlockFormEvent(h.block(AIR), state(SNOW))));
        t.put("ice-form", List.of(() -> new BlockFormEvent(h.block(WATER), state(ICE))));
        t.put("environment.concrete-hardening", List.of(() -> {
            var b = h.block(WHITE_CONCRETE_POWDER);
            return new BlockFormEvent(b, new StandInBlockState(b, WHITE_CONCRETE));
        }));
        t.put("mobs.raid-start", List.of(() -> new RaidTriggerEvent(w, p)));
        t.put("mobs.villager-cure", List.of(() -> new EntityTransformEvent(mob(ZOMBIE_VILLAGER), mob(VILLAGER),
                EntityTransformEvent.TransformReason.CURED)));
        t.put("mobs.villager-zombify", List.of(() -> new EntityTransformEvent(mob(VILLAGER), mob(ZOMBIE_VILLAGER),
                EntityTransformEvent.TransformReason.INFECTION)));
        t.put("enderman-grief", List.of(() -> change(ENDERMAN)));
        t.put("mobs.mob-grief-wither", List.of(() -> change(WITHER)));
        // Gravity blocks cover both sand physics and falling-block changes.
        t.put("gravity-block-fall", List.of(() -> new BlockPhysicsEvent(h.block(SAND)), () -> change(FALLING_BLOCK)));
        t.put("block-physics", List.of(() -> new BlockPhysicsEvent(h.block(STONE))));
        t.put("players.chorus-teleport", List.of(() -> new PlayerTeleportEvent(p, at(), at(),
                PlayerTeleportEvent.TeleportCause.CHORUS_FRUIT)));
        t.put("players.elytra-flight", List.of(() -> new EntityToggleGlideEvent(p, true)));
        t.put("players.fishing", List.of(() -> new PlayerFishEvent(p)));
        t.put("environment.lightning-rod", List.of(() -> new LightningStrikeEvent(w,
                new Bolt(h.block(LIGHTNING_ROD).getLocation()))));
        t.put("players.end-portal-activate", List.of(() -> new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK,
                new ItemStack(ENDER_EYE), h.block(END_PORTAL_FRAME))));
        t.put("weather-change", List.of(() -> new WeatherChangeEvent(w, true)));
        t.put("weather-thunder", List.of(() -> new ThunderChangeEvent(w, true)));
        t.put("sheep-grow-wool", List.of(() -> new SheepRegrowWoolEvent(mob(SHEEP))));
        t.forEach((toggle, events) -> {
            // Each event passes first, then the toggle is turned off and the same kind of event
            // must be cancelled.
            events.forEach(e -> check(h.call(e.get()), false, toggle));
            set(toggle, false);
            events.forEach(e -> check(h.call(e.get()), true, toggle));
        });
        // Lightning on a block other than a lightning rod is still allowed after lightning-rod is
        // off.
        assertFalse(h.call(new LightningStrikeEvent(w, new Bolt(h.block(STONE).getLocation()))).isCancelled());
        // None of these toggles sends a message to the player.
        assertTrue(p.messages().isEmpty());
    }

    @Test
    void ignitionIsCancelledByEitherToggleOfItsPair() {
        for (var pair : List.of(List.of("FLINT_AND_STEEL", "flint-and-steel", "environment.fire-ignite-flint"),
                List.of("LIGHTNING", "lightning-fire", "environment.fire-ignite-lightning"))) {
            var cause = IgniteCause.valueOf(pair.get(0));
            for (var toggle : pair.subList(1, 3)) {
                assertFalse(ignite(cause), toggle);
                set(toggle, false);
                for (var c : IgniteCause.values()) {
                    // Only the toggled cause is cancelled, except that the flint-and-steel toggles
                    // also cancel FIREBALL ignition.
                    assertEquals(c == cause || c == IgniteCause.FIREBALL && cause == IgniteCause.FLINT_AND_STEEL,
                            ignite(c), toggle + " " + c);
                }
                set(toggle, true);
            }
        }
    }

    @Test
    void mobExplosionTogglesClearTheBlockListAndYield() {
        var t = new LinkedHashMap<EntityType, String>();
        t.put(CREEPER, "creeper-explosions");
        t.put(FIREBALL, "ghast-fireball-damage");
        t.put(WITHER, "wither-explosions");
        t.forEach((type, toggle) -> {
            // Each explosion starts with one STONE block and yield 1.
            var kept = explode(type);
            assertEquals(1, kept.blockList().size());
            assertEquals(1f, kept.getYield());
            set(toggle, false);
            var cleared = explode(type);
            assertTrue(cleared.blockList().isEmpty());
            assertEquals(0f, cleared.getYield());
            // Cleared, not cancelled, so the explosion still fires.
            assertFalse(cleared.isCancelled());
        });
    }

    @Test
    void spawnsAreRefusedByMobsYmlPhantomToggleAndSpawnCategory() {
        assertFalse(spawn(ZOMBIE));
        h.console("awc mob ZOMBIE false");
        assertTrue(spawn(ZOMBIE));
        var t = new LinkedHashMap<String, List<EntityType>>();
        t.put("phantom-spawn", List.of(PHANTOM));
        t.put("mobs.mob-spawn-monsters", List.of(SKELETON));
        t.put("mobs.mob-spawn-passive", List.of(COW));
        t.put("mobs.mob-spawn-ambient", List.of(BAT));
        // Both cod and squid count as water spawns.
        t.put("mobs.mob-spawn-water", List.of(COD, SQUID));
        t.forEach((toggle, types) -> {
            types.forEach(type -> assertFalse(spawn(type), toggle));
            set(toggle, false);
            types.forEach(type -> assertTrue(spawn(type), toggle));
        });
    }

    private void set(String toggle, boolean on) {
        // A dot marks a config path, which needs an edit and a reload; a plain name goes through
        // /awc feature.
        if (toggle.contains(".")) {
            h.edit("config.yml", y -> y.set(toggle, on));
            h.console("awc reload");
        } else {
            h.console("awc feature " + toggle + " " + on);
        }
    }

    private static void check(Event e, boolean blocked, String toggle) {
        assertEquals(blocked, ((Cancellable) e).isCancelled(), toggle + " " + e.getEventName());
        if (e instanceof PlayerInteractEvent i) {
            // For interact events, a block must also deny the item in hand, and an allowed one
            // leaves it at DEFAULT.
            assertEquals(blocked ? Result.DENY : Result.DEFAULT, i.useItemInHand());
        }
    }

    private Location at() {
        return new Location(h.world(), 0, 64, 0);
    }

    private StandInLivingEntity mob(EntityType type) {
        return new StandInLivingEntity(type, at());
    }

    private static StandInBlockState state(Material type) {
        return new StandInBlockState(null, type);
    }

    private EntityChangeBlockEvent change(EntityType type) {
        return new EntityChangeBlockEvent(mob(type), h.block(STONE), AIR.createBlockData());
    }

    private boolean ignite(IgniteCause cause) {
        return h.call(new BlockIgniteEvent(h.block(AIR), cause)).isCancelled();
    }

    private EntityExplodeEvent explode(EntityType type) {
        // A fireball is built as a projectile shot by a ghast; other types are plain living
        // entities.
        var source = type == FIREBALL ? new StandInProjectile(FIREBALL, at(), mob(GHAST)) : mob(type);
        return h.call(new EntityExplodeEvent(source, at(), List.<Block>of(h.block(STONE)), 1f));
    }

    private boolean spawn(EntityType type) {
        return h.call(new CreatureSpawnEvent(mob(type))).isCancelled();
    }
}
