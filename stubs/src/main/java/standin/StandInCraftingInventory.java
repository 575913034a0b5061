// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

/** A crafting grid whose recipe is matched: its result slot shows the recipe's result. */
public final class StandInCraftingInventory extends StandInInventory implements CraftingInventory {
    private final Recipe recipe;
    private ItemStack result;

    public StandInCraftingInventory(Recipe recipe) {
        // The result is kept apart from slot 0, unlike Paper's crafting grid.
        super(10);
        this.recipe = recipe;
        this.result = recipe.getResult();
    }

    @Override
    public ItemStack getResult() {
        return result;
    }

    @Override
    public void setResult(ItemStack result) {
        this.result = result;
    }

    @Override
    public Recipe getRecipe() {
        return recipe;
    }
}
