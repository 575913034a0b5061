/*
 * Enforces per-material weapon rules from WeaponControl on players. A material that isn't enabled
 * can't be moved into the inventory, picked up, crafted, fired or used to deal damage. An enabled
 * one with a positive limit can't be gathered past that count. Most handlers act only for players
 * without the ananke.worldcontrol.bypass permission, then cancel the event and send the
 * blocked-feature message. The crafting preview clears its result instead. Counts come from
 * countInInventory, and enforceLimits trims an inventory back to the limits afterwards by dropping
 * the surplus on the ground.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.PluginSettings;
import com.ixretix.ananke.worldcontrol.config.WeaponControl;
import com.ixretix.ananke.worldcontrol.util.Text;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class WeaponRestrictionListener implements Listener {

  private final PluginSettings settings;
  /**
   * Supplies isWeaponEnabled, weaponLimit and allWeapons; a limit of zero or less means no count
   * is enforced for that material.
   */
  private final WeaponControl weaponControl;

  public WeaponRestrictionListener(PluginSettings settings, WeaponControl weaponControl) {
    this.settings = settings;
    this.weaponControl = weaponControl;
  }

  // ---------- Inventory control ----------

  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onInventoryClick(InventoryClickEvent event) {
    HumanEntity who = event.getWhoClicked();
    if (!(who instanceof Player player)) return;
    if (player.hasPermission("ananke.worldcontrol.bypass")) return;

    InventoryAction action = event.getAction();
    // NOTHING and UNKNOWN actions move no items, so there is nothing to check.
    if (action == InventoryAction.NOTHING || action == InventoryAction.UNKNOWN) return;

    // Block hotbar swapping or shift moving weapons into player inventory
    boolean clickedPlayerInv = event.getClickedInventory() instanceof PlayerInventory;
    // The top inventory is the opened container, and clickedTopInv marks a click inside it rather
    // than in the player's own inventory; that flag decides which branch below runs.
    boolean openingInv = event.getView() != null && event.getView().getTopInventory() != null;
    boolean clickedTopInv = openingInv && event.getClickedInventory() != null && event.getClickedInventory().equals(event.getView().getTopInventory());

    // Prevent hotbar swap with a weapon when it would exceed limit
    if (clickedTopInv && event.getHotbarButton() >= 0) {
      ItemStack hotbar = event.getCurrentItem();
      if (hotbar != null && hotbar.getType() != Material.AIR) {
        Material m = hotbar.getType();
        if (!weaponControl.isWeaponEnabled(m)) {
          event.setCancelled(true);
          Text.send(player, settings.messageBlockedFeature());
          return;
        }
        int limit = weaponControl.weaponLimit(m);
        if (limit > 0) {
          int current = countInInventory(player, m);
          // swapping the same item into clicked slot isn't adding, approximate by amount
          int neededIfAdded = 0;
          // When the hotbar slot already holds the same material, the swap counts as adding
          // nothing; otherwise the whole container stack counts. Example: limit 2 with one held,
          // and a stack of 2 swapped into an empty hotbar slot, gives 1 + 2 = 3 > 2, so the swap
          // is cancelled.
          if (player.getInventory().getItem(event.getHotbarButton()) == null || player.getInventory().getItem(event.getHotbarButton()).getType() != m) {
            neededIfAdded = hotbar.getAmount();
          }
          if (current + neededIfAdded > limit) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedFeature());
            return;
          }
        }
      }
      // Hotbar swaps from the container end here whether or not they were blocked, so the later
      // branches never see them.
      return;
    }

    // If shift-clicking from the top (container) to player inventory: block by limit
    if (event.isShiftClick() && clickedTopInv) {
      ItemStack moving = event.getCurrentItem();
      if (moving != null && moving.getType() != Material.AIR) {
        Material m = moving.getType();
        if (!weaponControl.isWeaponEnabled(m)) {
          event.setCancelled(true);
          Text.send(player, settings.messageBlockedFeature());
          return;
        }
        int limit = weaponControl.weaponLimit(m);
        if (limit > 0) {
          int current = countInInventory(player, m);
          // Only the count already held is compared, not the size of the moving stack: with limit
          // 3 and 2 held, shifting a stack of 5 passes this check.
          if (current >= limit) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedFeature());
          }
        }
      }
      return;
    }

    // General inventory move events heading into player inventory
    if (clickedPlayerInv) {
      ItemStack cursor = event.getCursor(); // may be null
      if (cursor == null || cursor.getType() == Material.AIR) return;
      Material m = cursor.getType();
      if (!weaponControl.isWeaponEnabled(m)) {
        event.setCancelled(true);
        Text.send(player, settings.messageBlockedFeature());
        return;
      }
      int limit = weaponControl.weaponLimit(m);
      if (limit <= 0) return;
      int current = countInInventory(player, m);
      if (current >= limit) {
        event.setCancelled(true);
        Text.send(player, settings.messageBlockedFeature());
      }
    }
  }

  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onInventoryDrag(InventoryDragEvent event) {
    HumanEntity who = event.getWhoClicked();
    if (!(who instanceof Player player)) return;
    if (player.hasPermission("ananke.worldcontrol.bypass")) return;

    // Dragging adds to multiple slots; block if it brings over the limit
    ItemStack cursor = event.getOldCursor();
    // getOldCursor is the dragged stack as it was before being spread across slots.
    if (cursor == null || cursor.getType() == Material.AIR) return;
    Material m = cursor.getType();
    if (!weaponControl.isWeaponEnabled(m)) {
      event.setCancelled(true);
      Text.send(player, settings.messageBlockedFeature());
      return;
    }
    int limit = weaponControl.weaponLimit(m);
    if (limit <= 0) return;

    // Calculate how many additional items could appear in player inventory area
    int added = 0;
    for (Map.Entry<Integer, ItemStack> e : event.getNewItems().entrySet()) {
      int rawSlot = e.getKey();
      ItemStack stack = e.getValue();
      if (stack == null) continue;
      // Raw slots number the top inventory first, so a raw slot at or past its size lies in the
      // player's inventory. With a 27-slot chest open, raw slot 30 counts and raw slot 5 doesn't.
      if (stack.getType() == m && rawSlot >= event.getView().getTopInventory().getSize()) {
        added += stack.getAmount();
      }
    }
    // A drag only into the container adds nothing to the player and is allowed.
    if (added <= 0) return;
    int current = countInInventory(player, m);
    if (current + added > limit) {
      event.setCancelled(true);
      Text.send(player, settings.messageBlockedFeature());
    }
  }

  // ---------- Firing restrictions ----------

  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onProjectileLaunch(ProjectileLaunchEvent event) {
    Projectile projectile = event.getEntity();
    Object shooter = projectile.getShooter();
    if (!(shooter instanceof Player player)) return;
    if (player.hasPermission("ananke.worldcontrol.bypass")) return;

    // The launch event carries no item, so the main-hand item is taken as the launcher; any other
    // held material leaves the launch alone.
    Material held = player.getInventory().getItemInMainHand().getType();
    if (!isRangedOrThrowingWeapon(held)) return;
    if (!weaponControl.isWeaponEnabled(held)) {
      event.setCancelled(true);
      Text.send(player, settings.messageBlockedFeature());
    }
  }

  /**
   * Matches by enum name, so no Material constant is needed for each name; any material ending in
   * _SPEAR also counts.
   */
  private static boolean isRangedOrThrowingWeapon(Material m) {
    if (m == null) return false;
    String name = m.name();
    return name.equals("BOW")
      || name.equals("CROSSBOW")
      || name.equals("TRIDENT")
      || name.equals("SPEAR")
      || name.endsWith("_SPEAR");
  }

  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onDamage(EntityDamageByEntityEvent event) {
    // Melee
    if (event.getDamager() instanceof Player p) {
      if (p.hasPermission("ananke.worldcontrol.bypass")) return;
      // Melee checks whatever material is in the main hand, including an empty hand, leaving the
      // decision to isWeaponEnabled.
      Material weapon = p.getInventory().getItemInMainHand().getType();
      if (!weaponControl.isWeaponEnabled(weapon)) {
        event.setCancelled(true);
        Text.send(p, settings.messageBlockedFeature());
      }
      return;
    }

    // Projectile
    if (event.getDamager() instanceof Projectile proj) {
      Object shooter = proj.getShooter();
      if (shooter instanceof Player p) {
        if (p.hasPermission("ananke.worldcontrol.bypass")) return;
        // For a projectile hit, the shooter's main-hand item at impact time is checked, not the
        // item that fired it.
        Material held = p.getInventory().getItemInMainHand().getType();
        if (!weaponControl.isWeaponEnabled(held)) {
          event.setCancelled(true);
          Text.send(p, settings.messageBlockedFeature());
        }
      }
    }
  }

  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onShootBow(EntityShootBowEvent event) {
    if (!(event.getEntity() instanceof Player p)) return;
    if (p.hasPermission("ananke.worldcontrol.bypass")) return;

    ItemStack bow = event.getBow();
    // A missing bow is treated as AIR, so isWeaponEnabled always receives a material.
    Material weapon = (bow == null) ? Material.AIR : bow.getType();
    if (!weaponControl.isWeaponEnabled(weapon)) {
      event.setCancelled(true);
      Text.send(p, settings.messageBlockedFeature());
    }
  }

  // ---------- Pickup & crafting control ----------

  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onPickup(EntityPickupItemEvent event) {
    if (!(event.getEntity() instanceof Player player)) return;
    if (player.hasPermission("ananke.worldcontrol.bypass")) return;

    Item entity = event.getItem();
    // The ground stack is taken or refused whole. With limit 3 and 3 held, any pickup is
    // cancelled; with 2 held, a stack of 5 still passes.
    ItemStack stack = entity.getItemStack();
    Material m = stack.getType();

    if (!weaponControl.isWeaponEnabled(m)) {
      event.setCancelled(true);
      Text.send(player, settings.messageBlockedFeature());
      return;
    }
    int limit = weaponControl.weaponLimit(m);
    if (limit <= 0) return;

    int current = countInInventory(player, m);
    if (current >= limit) {
      event.setCancelled(true);
      Text.send(player, settings.messageBlockedFeature());
    }
  }

  // PrepareItemCraftEvent cannot be canceled; void result instead
  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onPrepareCraft(PrepareItemCraftEvent event) {
    // Clearing the inventory result removes the output, so nothing can be taken from the grid.
    if (event.getRecipe() == null || event.getInventory() == null) return;
    Material result = event.getRecipe().getResult().getType();
    // The first Player among the viewers is used for the bypass and limit checks. With none, a
    // result that isn't enabled is still cleared, but the limit is not checked.
    Player who = null; // best-effort
    for (HumanEntity viewer : event.getViewers()) {
      if (viewer instanceof Player pl) { who = pl; break; }
    }
    if (who != null && who.hasPermission("ananke.worldcontrol.bypass")) return;
    if (!weaponControl.isWeaponEnabled(result)) {
      event.getInventory().setResult(null);
      return;
    }
    int limit = weaponControl.weaponLimit(result);
    if (limit <= 0) return;
    if (who == null) return; // can't check per-player; skip limit enforcement here
    int current = countInInventory(who, result);
    if (current >= limit) {
      event.getInventory().setResult(null);
    }
  }

  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onCraft(CraftItemEvent event) {
    HumanEntity who = event.getWhoClicked();
    if (!(who instanceof Player player)) return;
    if (player.hasPermission("ananke.worldcontrol.bypass")) return;
    // Runs when the result is taken, repeating the checks of onPrepareCraft for the clicking
    // player, with cancellation and a message.
    if (event.getRecipe() == null) return;
    Material result = event.getRecipe().getResult().getType();
    if (!weaponControl.isWeaponEnabled(result)) {
      event.setCancelled(true);
      Text.send(player, settings.messageBlockedFeature());
      return;
    }
    int limit = weaponControl.weaponLimit(result);
    if (limit <= 0) return;
    int current = countInInventory(player, result);
    if (current >= limit) {
      event.setCancelled(true);
      Text.send(player, settings.messageBlockedFeature());
    }
  }

  // ---------- Post-action enforcement ----------

  public void enforceLimits(Player player) {
    // For each material from allWeapons with a positive limit that is exceeded, the surplus is
    // dropped. Example: limit 3 with 5 held gives toRemove 2; removeFromInventory is called until
    // 2 items are gone or a call removes none.
    if (player == null || !player.isOnline()) return;
    if (player.hasPermission("ananke.worldcontrol.bypass")) return;
    for (Material m : weaponControl.allWeapons()) {
      int limit = weaponControl.weaponLimit(m);
      if (limit <= 0) continue;
      int current = countInInventory(player, m);
      if (current <= limit) continue;
      int toRemove = current - limit;
      while (toRemove > 0) {
        int removed = removeFromInventory(player, m, toRemove);
        if (removed <= 0) break; // removeFromInventory dropped what it took
        toRemove -= removed;
      }
    }
  }

  /**
   * Sums stack amounts of m across getContents, so the result counts items, not stacks.
   */
  private static int countInInventory(Player p, Material m) {
    int total = 0;
    for (ItemStack it : p.getInventory().getContents()) { // the off hand and armour too
      if (it != null && it.getType() == m) total += it.getAmount();
    }
    return total;
  }

  /**
   * Takes up to maxToRemove items of m, from the off hand first and then through the contents in
   * slot order. Each taken portion is dropped at the player's location, and its source stack is
   * shrunk or emptied. Returns how many items were taken, which can be fewer than asked.
   */
  private static int removeFromInventory(Player p, Material m, int maxToRemove) {
    int removed = 0;
    PlayerInventory inv = p.getInventory();
    ItemStack off = inv.getItemInOffHand();
    if (off != null && off.getType() == m && maxToRemove - removed > 0) {
      int can = Math.min(maxToRemove - removed, off.getAmount());
      p.getWorld().dropItemNaturally(p.getLocation(), off.asQuantity(can)); // drop on ground near player, item data kept
      off.setAmount(off.getAmount() - can);
      if (off.getAmount() <= 0) inv.setItemInOffHand(null);
      removed += can;
    }
    ItemStack[] contents = inv.getContents();
    for (int i = 0; i < contents.length && removed < maxToRemove; i++) {
      ItemStack it = contents[i];
      if (it == null || it.getType() != m) continue;
      int can = Math.min(maxToRemove - removed, it.getAmount());
      p.getWorld().dropItemNaturally(p.getLocation(), it.asQuantity(can));
      it.setAmount(it.getAmount() - can);
      if (it.getAmount() <= 0) contents[i] = null;
      removed += can;
    }
    // The loop edits the array returned by getContents, and this one call writes it back, so
    // emptied slots become empty in the inventory.
    inv.setContents(contents);
    return removed;
  }
}
