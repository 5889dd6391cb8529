// Stand-in for Paper's plug-in manager (part of the stand-in server): loads plug-ins by their
// plugin.yml in depend and softdepend order, enables and disables them, and delivers events to
// their @EventHandler methods by priority, honouring ignoreCancelled.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {
    private final StandInServer server;
    private final Logger logger;
    private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
    private final List<Loader> loaders = new ArrayList<>();
    private final Set<HandlerList> handlerLists = new LinkedHashSet<>();
    private final Map<String, String> permissionDefaults = new LinkedHashMap<>();

    public StandInPluginManager(StandInServer server, Logger logger) {
        this.server = server;
        this.logger = logger;
    }

    /** Loads every source (a jar, or a folder holding plugin.yml) in depend and softdepend order. */
    public void loadPlugins(List<File> sources, ClassLoader parent) {
        Map<String, PluginDescriptionFile> found = new LinkedHashMap<>();
        Map<String, URL> urls = new LinkedHashMap<>();
        for (File source : sources) {
            try {
                URL url = source.toURI().toURL();
                try (URLClassLoader reader = new URLClassLoader(new URL[] {url}, null);
                     InputStream in = reader.getResourceAsStream("plugin.yml")) {
                    if (in == null) {
                        throw new IOException("no plugin.yml");
                    }
                    PluginDescriptionFile description = new PluginDescriptionFile(in);
                    found.put(description.getName(), description);
                    urls.put(description.getName(), url);
                }
            } catch (IOException | RuntimeException e) {
                logger.severe("Could not load '" + source + "': " + e.getMessage());
            }
        }
        Set<String> ordered = new LinkedHashSet<>();
        boolean progress = true;
        while (progress) {
            progress = false;
            for (PluginDescriptionFile description : found.values()) {
                if (ordered.contains(description.getName())) {
                    continue;
                }
                List<String> before = new ArrayList<>(description.getDepend());
                description.getSoftDepend().stream().filter(found::containsKey).forEach(before::add);
                if (ordered.containsAll(before)) {
                    ordered.add(description.getName());
                    progress = true;
                }
            }
        }
        for (String name : ordered) {
            List<String> missing = new ArrayList<>(found.get(name).getDepend());
            missing.removeIf(depend -> getPlugin(depend) != null);
            if (!missing.isEmpty()) {
                logger.severe("Could not load '" + name + "': unknown dependency " + missing);
                continue;
            }
            Loader loader = new Loader(urls.get(name), parent);
            loaders.add(loader);
            load(found.get(name), loader);
        }
        found.keySet().stream().filter(name -> !ordered.contains(name))
                .forEach(name -> logger.severe("Could not load '" + name + "': circular dependency"));
    }

    /** Builds the main class, makes plugins/NAME/ and registers the commands of plugin.yml. */
    public JavaPlugin load(PluginDescriptionFile description, URLClassLoader loader) {
        try {
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
            File dataFolder = new File(server.getPluginsFolder(), description.getName());
            dataFolder.mkdirs();
            plugin.init(server, description, dataFolder, loader);
            description.getCommands().forEach((name, values) -> {
                PluginCommand command = new PluginCommand(name, plugin);
                command.setUsage(String.valueOf(values.getOrDefault("usage", "")));
                server.getCommandMap().register(description.getName(), command);
            });
            description.getPermissions().forEach((name, values) ->
                    permissionDefaults.put(name, String.valueOf(values.getOrDefault("default", "op"))));
            plugins.add(plugin);
            logger.info("Loading " + description.getName() + " v" + description.getVersion());
            plugin.onLoad();
            return plugin;
        } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
            logger.log(Level.SEVERE, "Could not load '" + description.getName() + "'", e);
            return null;
        }
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins) {
            logger.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                // No PluginEnableEvent is fired here, unlike Paper, which fires it after the
                // plug-in's onEnable.
                plugin.setEnabled(true);
            } catch (RuntimeException | LinkageError e) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
                disablePlugin(plugin);
            }
        }
    }

    public void disablePlugins() {
        List<JavaPlugin> reversed = new ArrayList<>(plugins);
        java.util.Collections.reverse(reversed);
        reversed.forEach(this::disablePlugin);
        for (Loader loader : loaders) {
            try {
                loader.close();
            } catch (IOException ignored) {
                // The jar stays open until the process ends.
            }
        }
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        // No PluginDisableEvent is fired here, unlike Paper, which fires it when a plug-in is
        // disabled.
        if (plugin.isEnabled()) {
            logger.info("Disabling " + plugin.getName());
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (RuntimeException e) {
                logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
            }
            server.getScheduler().cancelTasks(plugin);
            synchronized (handlerLists) {
                handlerLists.forEach(list -> list.unregister(plugin));
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here; Paper also takes the listener class's own non-public
        // @EventHandler methods. Paper also rejects registration for a plug-in that is not
        // enabled, and this code has no such check.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            HandlerList list = handlerList(method.getParameterTypes()[0]);
            list.register(new RegisteredListener(listener, method, handler.priority(), plugin, handler.ignoreCancelled()));
            synchronized (handlerLists) {
                handlerLists.add(list);
            }
        }
    }

    /** The static getHandlerList() of the event class or the nearest class above it. */
    private static HandlerList handlerList(Class<?> eventClass) {
        for (Class<?> type = eventClass; type != null; type = type.getSuperclass()) {
            try {
                Method getter = type.getDeclaredMethod("getHandlerList");
                getter.setAccessible(true);
                return (HandlerList) getter.invoke(null);
            } catch (NoSuchMethodException e) {
                // Look one class higher.
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        throw new IllegalArgumentException("No static getHandlerList method on " + eventClass.getName());
    }

    @Override
    public void callEvent(Event event) {
        HandlerList list = event.getHandlers();
        if (list == null) {
            return;
        }
        for (RegisteredListener listener : list.getRegisteredListeners()) {
            if (!listener.getPlugin().isEnabled()) {
                continue;
            }
            try {
                listener.callEvent(event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                logger.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + listener.getPlugin().getName(), cause);
            }
        }
    }

    /** Declared permissions follow their plugin.yml default; undeclared ones are for operators. */
    boolean hasPermission(Player player, String permission) {
        switch (permissionDefaults.getOrDefault(permission, "op").toLowerCase()) {
            case "true": return true;
            case "false": return false;
            case "not op": return !player.isOp();
            default: return player.isOp();
        }
    }

    Set<String> getPermissionNames() {
        return permissionDefaults.keySet();
    }

    /** A plug-in's class loader that also finds the classes of the other plug-ins, as on Paper. */
    private final class Loader extends URLClassLoader {
        private Loader(URL url, ClassLoader parent) {
            super(new URL[] {url}, parent);
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return super.findClass(name);
            } catch (ClassNotFoundException e) {
                for (Loader other : loaders) {
                    if (other != this) {
                        try {
                            return other.loadOwn(name);
                        } catch (ClassNotFoundException ignored) {
                            // Try the next plug-in.
                        }
                    }
                }
                throw e;
            }
        }

        private Class<?> loadOwn(String name) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : super.findClass(name);
            }
        }
    }
}
