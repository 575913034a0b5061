// Stand-in for the Paper server API (org.bukkit): only what Ananke World Control calls. Not Paper's code.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    List<World> getWorlds();

    World getWorld(String name);

    Collection<? extends Player> getOnlinePlayers();

    boolean addRecipe(Recipe recipe);

    Iterator<Recipe> recipeIterator();

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
