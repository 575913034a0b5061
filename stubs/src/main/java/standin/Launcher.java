// Stand-in for the Paper server: a console launcher that does the server's part for one plug-in. Not Paper's code.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/**
 * Usage: java -jar paper-stand-in-server.jar PLUGIN.jar. Enables the plug-in with the current folder as the server's,
 * ticks 20 times a second, runs each line of standard input as a console command, and disables it at end of input.
 */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        Plugin plugin = server.getPluginManager().loadPlugin(new File(args.length > 0 ? args[0] : "plugin/target/AnankeWorldControl.jar"));
        server.getPluginManager().enablePlugin(plugin);
        System.out.println("Enabled " + plugin.getName() + "; type commands such as: awc block STONE false");

        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> {
            // The lock runs ticks and console commands one at a time, as Paper's single main
            // thread does.
            synchronized (server) {
                server.tick(1);
            }
        }, 50, 50, TimeUnit.MILLISECONDS);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String command = line.strip().replaceFirst("^/", "");
            if (command.isEmpty()) {
                continue;
            }
            synchronized (server) {
                if (!server.dispatchCommand(server.getConsoleSender(), command)) {
                    System.out.println("Unknown command: " + command);
                }
            }
        }
        ticker.shutdownNow();
        synchronized (server) {
            server.getPluginManager().disablePlugin(plugin);
        }
    }
}
