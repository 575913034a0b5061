/*
 * Stops crafting and smelting of items that BlockControl or CraftControl reject. For crafting,
 * onPrepareCraft blanks the preview result, and onCraft cancels the actual craft and messages the
 * player. Smelting is cancelled with no message. Each path first requires its "prevent-..."
 * feature flag. Crafting is skipped for players holding "ananke.worldcontrol.bypass". A result
 * that is a block is checked against BlockControl first, and every remaining result is then
 * checked against CraftControl.
 */
package com.ixretix.ananke.worldcontrol.listeners;

import com.ixretix.ananke.worldcontrol.config.BlockControl;
import com.ixretix.ananke.worldcontrol.config.CraftControl;
import com.ixretix.ananke.worldcontrol.config.PluginSettings;
import com.ixretix.ananke.worldcontrol.util.Text;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;

public final class InventoryRestrictionListener implements Listener {

    private final PluginSettings settings;
    private final BlockControl blockControl;
    private final CraftControl craftControl;

    public InventoryRestrictionListener(
            PluginSettings settings,
            BlockControl blockControl,
            CraftControl craftControl) {
        this.settings = settings;
        this.blockControl = blockControl;
        this.craftControl = craftControl;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        if (!settings.isFeatureAllowed("prevent-crafting-disabled-blocks")) {
            return;
        }
        if (event.getRecipe() == null) {
            return;
        }
        if (event.getInventory() == null) {
            return;
        }
        // If any one viewer holds bypass, the result is left in place for everyone viewing that
        // inventory.
        for (HumanEntity viewer : event.getViewers()) {
            if (viewer.hasPermission("ananke.worldcontrol.bypass")) {
                return;
            }
        }
        Material resultType = event.getRecipe().getResult().getType();
        // isBlock limits the BlockControl test to placeable materials; non-block items such as
        // tools are judged only by CraftControl.
        if (resultType.isBlock() && !blockControl.isBlockAllowed(resultType)) {
            // A null result empties the output slot, so there is nothing to take.
            event.getInventory().setResult(null);
            return;
        }
        if (!craftControl.isCraftingAllowed(resultType)) {
            event.getInventory().setResult(null);
        }
    }

    /**
     * Runs on the actual craft and catches results that the preview left in place, for example
     * when a bypass viewer shared the inventory. Clickers that are not players return at once.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCraft(CraftItemEvent event) {
        if (!settings.isFeatureAllowed("prevent-crafting-disabled-blocks")) {
            return;
        }
        HumanEntity whoClicked = event.getWhoClicked();
        if (!(whoClicked instanceof Player player)) {
            return;
        }
        if (player.hasPermission("ananke.worldcontrol.bypass")) {
            return;
        }
        if (event.getRecipe() == null) {
            return;
        }
        Material resultType = event.getRecipe().getResult().getType();
        if (resultType.isBlock() && !blockControl.isBlockAllowed(resultType)) {
            event.setCancelled(true);
            // Block results get the blocked-block message, while CraftControl rejections below get
            // the blocked-feature message.
            Text.send(player, settings.messageBlockedBlock());
            return;
        }
        if (!craftControl.isCraftingAllowed(resultType)) {
            event.setCancelled(true);
            Text.send(player, settings.messageBlockedFeature());
        }
    }

    /**
     * No player or permission is involved in smelting, so no bypass applies; a null result item
     * returns at once.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onSmelt(FurnaceSmeltEvent event) {
        if (!settings.isFeatureAllowed("prevent-smelting-disabled-blocks")) {
            return;
        }
        Material resultType = event.getResult() == null ? null : event.getResult().getType();
        if (resultType == null) {
            return;
        }
        if (resultType.isBlock() && !blockControl.isBlockAllowed(resultType)) {
            event.setCancelled(true);
            return;
        }
        if (!craftControl.isCraftingAllowed(resultType)) {
            event.setCancelled(true);
        }
    }
}
