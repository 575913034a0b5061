// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public record StandInRecipe(ItemStack getResult) implements Recipe {
}
