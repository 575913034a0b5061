// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import standin.StandInItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy of this stack, its meta too, holding the given amount. */
    public ItemStack asQuantity(int amount) {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta == null ? null : ((StandInItemMeta) meta).copy();
        return copy;
    }

    /** Air has no meta; any other item gets its meta on first use. */
    public ItemMeta getItemMeta() {
        if (meta == null && type != Material.AIR) {
            meta = new StandInItemMeta();
        }
        // Returns the stored meta itself; Bukkit returns a copy that needs setItemMeta.
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + "}";
    }
}
