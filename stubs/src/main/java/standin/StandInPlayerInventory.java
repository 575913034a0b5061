// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 36 slots, slot 0 held in the main hand, and an off hand apart from them. */
public final class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    private ItemStack offHand;

    public StandInPlayerInventory() {
        super(36);
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack held = getItem(0);
        return held == null ? new ItemStack(Material.AIR) : held;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        return offHand == null ? new ItemStack(Material.AIR) : offHand;
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        offHand = item;
    }
}
