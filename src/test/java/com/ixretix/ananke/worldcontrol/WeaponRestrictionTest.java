/*
 * Tests the per-material weapon rules that weapons.yml holds. A turned-off weapon is refused on
 * pickup, craft, bow shot, projectile launch and melee. An enabled weapon with a limit is refused
 * once the player already holds that many, and a task run on ticks drops any excess. Each test
 * writes its rule through Harness.edit after the plug-in has started, relying on the changed file
 * being picked up. Bypass players are exempt throughout and get no messages.
 */
package com.ixretix.ananke.worldcontrol;

import static org.bukkit.Material.BOW;
import static org.bukkit.Material.IRON_SWORD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInCraftingInventory;
import standin.StandInInventory;
import standin.StandInItem;
import standin.StandInLivingEntity;
import standin.StandInPlayer;
import standin.StandInProjectile;
import standin.StandInRecipe;
import standin.StandInView;

class WeaponRestrictionTest {
    /**
     * Custom data tag used to check that a dropped stack keeps its item's data.
     */
    private static final NamespacedKey KEY = new NamespacedKey("test", "name");

    @TempDir
    Path root;

    /**
     * Starts the plug-in, then writes the rule for m, for example weapons.IRON_SWORD.enabled: true
     * and weapons.IRON_SWORD.limit: 2.
     */
    private Harness started(Material m, boolean enabled, int limit) {
        var h = Harness.started(root);
        h.edit("weapons.yml", y -> {
            y.set("weapons." + m + ".enabled", enabled);
            y.set("weapons." + m + ".limit", limit);
        });
        return h;
    }

    private static ItemStack of(Material m, int n) {
        return new ItemStack(m, n);
    }

    /**
     * Sums the amounts of m over every inventory slot, skipping empty ones.
     */
    private static int count(StandInPlayer p, Material m) {
        var inv = p.getInventory();
        return Arrays.stream(inv.getContents()).filter(Objects::nonNull).filter(i -> i.getType() == m)
                .mapToInt(ItemStack::getAmount).sum();
    }

    private static EntityPickupItemEvent pickup(Player p, Material m) {
        return new EntityPickupItemEvent(p, new StandInItem(of(m, 1), p.getLocation()), 0);
    }

    private static StandInView craftView(Player p, Material m) {
        return new StandInView(new StandInCraftingInventory(new StandInRecipe(of(m, 1))), p);
    }

    private static CraftItemEvent craft(Player p, Material m) {
        return new CraftItemEvent(new StandInRecipe(of(m, 1)), craftView(p, m), InventoryAction.PICKUP_ALL, of(m, 1), null, false);
    }

    /**
     * Expected messages: one BLOCKED_FEATURE for each event when refused, none otherwise.
     */
    private static List<String> blocked(boolean stopped, int times) {
        return stopped ? Collections.nCopies(times, Harness.BLOCKED_FEATURE) : List.of();
    }

    @Test
    void periodicTaskDropsTheExcessOverALimitExceptForBypass() {
        var h = started(IRON_SWORD, true, 2);
        var p = h.player();
        var named = of(IRON_SWORD, 3);
        named.getItemMeta().getPersistentDataContainer().set(KEY, PersistentDataType.STRING, "sharp");
        p.getInventory().setItem(3, named);
        p.getInventory().setItemInOffHand(of(IRON_SWORD, 2));
        p.getInventory().setItem(4, of(BOW, 3));
        var bypass = h.player(Harness.BYPASS);
        bypass.getInventory().setItem(3, of(IRON_SWORD, 5));
        h.server.tick(40);
        assertEquals(2, count(p, IRON_SWORD));
        // Bows have no rule here and stay at 3.
        assertEquals(3, count(p, BOW));
        // The bypass player keeps all 5 swords.
        assertEquals(5, count(bypass, IRON_SWORD));
        var dropped = h.world().getEntities().stream().map(e -> ((StandInItem) e).getItemStack()).toList();
        // Five swords against a limit of 2 leave 3 to drop. The off-hand stack of 2 drops first,
        // then 1 split off the tagged stack in slot 3, which keeps its tag while the stack in the
        // slot drops to 2.
        assertEquals(List.of(2, 1), dropped.stream().map(ItemStack::getAmount).toList());
        assertEquals(IRON_SWORD, dropped.get(1).getType());
        assertEquals("sharp", dropped.get(1).getItemMeta().getPersistentDataContainer().get(KEY, PersistentDataType.STRING));
        assertEquals(2, named.getAmount());
    }

    @Test
    void disabledWeaponCannotBePickedUpCraftedFiredOrUsedExceptByBypass() {
        var h = started(BOW, false, 0);
        // Runs the same five events for a plain player and then for a bypass player; each event is
        // cancelled exactly when the player lacks bypass.
        for (var bypass : List.of(false, true)) {
            var p = bypass ? h.player(Harness.BYPASS) : h.player();
            p.getInventory().setItemInMainHand(of(BOW, 1));
            var arrow = new StandInProjectile(EntityType.ARROW, p.getLocation(), p);
            var events = List.of(pickup(p, BOW), craft(p, BOW), new EntityShootBowEvent(p, of(BOW, 1), arrow),
                    new ProjectileLaunchEvent(arrow), new EntityDamageByEntityEvent(p,
                            new StandInLivingEntity(EntityType.ZOMBIE, p.getLocation()), DamageCause.ENTITY_ATTACK, 2));
            events.forEach(e -> assertEquals(!bypass, h.call(e).isCancelled(), e.getClass().getSimpleName()));
            assertEquals(blocked(!bypass, events.size()), p.messages());
        }
        // Preparing the craft clears the bow result only without bypass.
        assertNull(h.call(new PrepareItemCraftEvent(craftView(h.player(), BOW))).getInventory().getResult());
        assertNotNull(h.call(new PrepareItemCraftEvent(craftView(h.player(Harness.BYPASS), BOW))).getInventory().getResult());
    }

    @Test
    void limitStopsPickupClickDragAndCraftOnceReached() {
        var h = started(IRON_SWORD, true, 2);
        // Each case is {swords already in slot 5, bypass as 1 or 0}. Holding 1 is under the limit
        // of 2, holding 2 reaches it, and bypass at 2 is exempt, so only {2, 0} expects the events
        // stopped.
        for (var c : List.of(List.of(1, 0), List.of(2, 0), List.of(2, 1))) {
            var p = c.get(1) == 1 ? h.player(Harness.BYPASS) : h.player();
            p.getInventory().setItem(5, of(IRON_SWORD, c.get(0)));
            var stopped = c.get(0) == 2 && c.get(1) == 0;
            var view = new StandInView(new StandInInventory(27), p);
            // The click places one sword and the drag spreads two across raw slots 0 and 30; each
            // would add swords.
            var events = List.of(pickup(p, IRON_SWORD), craft(p, IRON_SWORD),
                    new InventoryClickEvent(view, p.getInventory(), InventoryAction.PLACE_ALL, null, of(IRON_SWORD, 1), false, -1),
                    new InventoryDragEvent(view, of(IRON_SWORD, 2), Map.of(0, of(IRON_SWORD, 1), 30, of(IRON_SWORD, 1))));
            events.forEach(e -> assertEquals(stopped, h.call(e).isCancelled(), e.getClass().getSimpleName()));
            assertEquals(blocked(stopped, events.size()), p.messages());
            var result = h.call(new PrepareItemCraftEvent(craftView(p, IRON_SWORD))).getInventory().getResult();
            // The prepared craft's result is cleared exactly in the stopped case.
            assertEquals(stopped, result == null);
        }
    }
}
