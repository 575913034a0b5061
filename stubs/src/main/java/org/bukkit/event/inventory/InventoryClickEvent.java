// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Paper's event, the clicked item cannot be replaced here, and there is no slot number or
 * click type.
 */
public class InventoryClickEvent extends InventoryInteractEvent {
    private final Inventory clickedInventory;
    private final InventoryAction action;
    private final ItemStack currentItem;
    private final ItemStack cursor;
    private final boolean shiftClick;
    private final int hotbarButton;

    public InventoryClickEvent(InventoryView view, Inventory clickedInventory, InventoryAction action,
            ItemStack currentItem, ItemStack cursor, boolean shiftClick, int hotbarButton) {
        super(view);
        this.clickedInventory = clickedInventory;
        this.action = action;
        this.currentItem = currentItem;
        this.cursor = cursor;
        this.shiftClick = shiftClick;
        this.hotbarButton = hotbarButton;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public InventoryAction getAction() {
        return action;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    /** The number key pressed (0-8), or -1 when none. */
    public int getHotbarButton() {
        return hotbarButton;
    }
}
