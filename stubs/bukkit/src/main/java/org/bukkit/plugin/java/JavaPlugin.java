/* Stand-in for Bukkit's JavaPlugin: the base class that a plugin's main class extends. */
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    public void onEnable() {
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /* Finds one of the commands that a plugin.yml names, by name or alias */
    public PluginCommand getCommand(String name) {
        return getServer().getPluginManager().getPluginCommand(name);
    }
}
