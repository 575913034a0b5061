// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A player looking at an open inventory above their own. */
public record StandInView(Inventory getTopInventory, HumanEntity getPlayer) implements InventoryView {
    @Override
    public Inventory getBottomInventory() {
        return getPlayer.getInventory();
    }
}
