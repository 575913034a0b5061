// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 41 slots: 36 of storage (slot 0 held in the main hand), 4 of armour, and the off hand, slot 40. */
public final class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    private static final int OFF_HAND = 40;

    public StandInPlayerInventory() {
        super(41);
    }

    @Override
    public ItemStack getItemInMainHand() {
        // Always slot 0; Paper reads the selected hotbar slot.
        ItemStack held = getItem(0);
        return held == null ? new ItemStack(Material.AIR) : held;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        ItemStack offHand = getItem(OFF_HAND);
        return offHand == null ? new ItemStack(Material.AIR) : offHand;
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }
}
