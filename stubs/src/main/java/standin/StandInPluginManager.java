// Stand-in for the Paper server: a plain working part of it, for tests and the launcher. Not Paper's code.
package standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.EntityBlockFormEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;

/** Loads plug-ins and calls each event on the handlers of its handler list that take it, in priority order. */
public final class StandInPluginManager implements PluginManager {
    private record Handler(Listener listener, Method method, EventHandler annotation) {
    }

    private final JavaPluginLoader loader;
    private final List<Plugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    StandInPluginManager(Server server, File pluginsFolder) {
        this.loader = new JavaPluginLoader(server, pluginsFolder);
    }

    @Override
    public Plugin loadPlugin(File file) {
        try {
            Plugin plugin = loader.loadPlugin(file);
            plugins.add(plugin);
            return plugin;
        } catch (Exception ex) {
            throw new IllegalArgumentException("Cannot load plug-in " + file, ex);
        }
    }

    public List<Plugin> getPlugins() {
        return plugins;
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        loader.enablePlugin(plugin);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        loader.disablePlugin(plugin);
    }

    /**
     * The plug-in argument is ignored. Paper refuses listeners from a plug-in that is not enabled
     * and unregisters them when it is disabled, but this stub keeps them.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here, whereas Paper also registers the non-public
        // handlers that the listener class declares itself.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
    }

    /** Events that keep no handler list of their own: their parent's handlers get them. */
    private static final Set<Class<?>> SHARE_PARENT_LIST = Set.of(EntityDamageByEntityEvent.class, EntityBlockFormEvent.class);

    /** The event class whose handler list a class uses: as on Paper, most events keep their own. */
    private static Class<?> handlerList(Class<?> type) {
        return SHARE_PARENT_LIST.contains(type) ? handlerList(type.getSuperclass()) : type;
    }

    @Override
    public void callEvent(Event event) {
        Class<?> eventList = handlerList(event.getClass());
        // Paper throws when a synchronous event is called off the main thread; this stub runs it
        // on any thread.
        for (Handler handler : List.copyOf(handlers)) {
            Class<?> type = handler.method().getParameterTypes()[0];
            if (!type.isInstance(event) || handlerList(type) != eventList) {
                continue;
            }
            if (handler.annotation().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException ex) {
                Throwable cause = ex instanceof InvocationTargetException ite ? ite.getCause() : ex;
                Logger.getLogger("Server").log(Level.SEVERE, "Could not pass event " + event.getEventName(), cause);
            }
        }
    }
}
