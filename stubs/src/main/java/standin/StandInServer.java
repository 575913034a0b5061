// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/** The server: worlds world, world_nether and world_the_end, online players, recipes, plug-ins, ticks. */
public final class StandInServer implements Server {
    private final List<World> worlds = new ArrayList<>();
    private final List<StandInPlayer> players = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final StandInPluginManager pluginManager;
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInConsole console = new StandInConsole();

    /** A server whose plug-ins keep their data under root/plugins/. */
    public StandInServer(File root) {
        pluginManager = new StandInPluginManager(this, new File(root, "plugins"));
        worlds.add(new StandInWorld("world", World.Environment.NORMAL));
        worlds.add(new StandInWorld("world_nether", World.Environment.NETHER));
        worlds.add(new StandInWorld("world_the_end", World.Environment.THE_END));
        for (Material result : Arrays.asList(Material.CRAFTING_TABLE, Material.OAK_PLANKS, Material.STICK,
                Material.CHEST, Material.FURNACE, Material.TNT, Material.PISTON, Material.GLASS, Material.STONE,
                Material.IRON_INGOT, Material.OAK_STAIRS, Material.OAK_SLAB, Material.BUCKET, Material.WOODEN_SWORD,
                Material.IRON_SWORD, Material.DIAMOND_SWORD, Material.IRON_AXE, Material.BOW, Material.ARROW)) {
            addRecipe(new StandInRecipe(new ItemStack(result)));
        }
        Bukkit.setServer(this);
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public List<World> getWorlds() {
        // The live list, where Paper returns a new copy.
        return worlds;
    }

    @Override
    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players);
    }

    /** A player joins in the given world at its spawn; the join event is called. */
    public StandInPlayer addPlayer(String name, World world) {
        StandInPlayer player = new StandInPlayer(name, world.getSpawnLocation());
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * The player moves to the given place: the move event is called, and a cancelled move puts the player back
     * where it came from, else the player goes to the event's (maybe changed) destination, unless a handler has
     * teleported it already.
     */
    public PlayerMoveEvent move(StandInPlayer player, Location to) {
        Location from = player.getLocation();
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            player.teleport(from);
        } else if (player.getLocation() == from) {
            player.teleport(event.getTo());
        }
        return event;
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    @Override
    public Iterator<Recipe> recipeIterator() {
        return List.copyOf(recipes).iterator();
    }

    public StandInConsole getConsoleSender() {
        return console;
    }

    /** Runs a command line such as "awc block STONE false"; false when no plug-in declares the command. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        // Only the bare names plugin.yml declares; Paper also takes aliases and the plugin:command
        // form.
        PluginCommand command = getPluginCommand(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public PluginCommand getPluginCommand(String name) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(name);
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    /** Advances the server by the given number of ticks, running the tasks that fall due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }
}
