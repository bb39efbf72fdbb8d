/*
 * Stand-in for Bukkit's PluginManager: loads each plugin from the plugin.yml in its jar or class
 * folder, registers its commands and their aliases, enables it, and hands events to the
 * @EventHandler methods of the registered listeners.
 */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final List<Listener> listeners = new ArrayList<Listener>();

    /* One class loader for all, so that a plugin sees the classes of the plugins it uses */
    @SuppressWarnings("unchecked")
    public void loadPlugins(List<String> paths) throws Exception {
        // Takes a list of plugin paths, where Bukkit's loadPlugins scans a directory of jars.
        URL[] urls = new URL[paths.size()];
        for (int i = 0; i < urls.length; i++)
            urls[i] = new File(paths.get(i)).toURI().toURL();
        ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
        for (URL url : urls) {
            Map<String, Object> description;
            try (URLClassLoader own = new URLClassLoader(new URL[] {url}, null);
                 InputStream in = own.getResourceAsStream("plugin.yml")) {
                description = new Yaml().load(in);
            }
            Map<String, Map<String, List<String>>> declared = (Map<String, Map<String, List<String>>>) description.getOrDefault("commands", Map.of());
            for (String name : declared.keySet()) {
                PluginCommand command = new PluginCommand();
                commands.put(name, command);
                for (String alias : declared.get(name).getOrDefault("aliases", List.of()))
                    commands.put(alias, command);
            }
            Class<?> main = loader.loadClass((String) description.get("main"));
            plugins.put((String) description.get("name"), (JavaPlugin) main.getDeclaredConstructor().newInstance());
        }
        for (JavaPlugin plugin : plugins.values())
            plugin.onEnable();
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /**
     * The plugin argument is ignored; Bukkit ties each listener to its plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Handlers run in registration order with no priorities, and their exceptions propagate,
     * whereas Bukkit orders them by priority and logs a handler that fails.
     */
    public void callEvent(Object event) throws Exception {
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                    method.invoke(listener, event);
    }
}
