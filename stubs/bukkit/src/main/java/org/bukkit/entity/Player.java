/* Stand-in for Bukkit's Player: a name, the permission nodes it holds, and its chat printed while online. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;

    public Player(String name, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String node) {
        // Only listed nodes count; Bukkit also weighs defaults.
        return permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        if (Bukkit.getServer().getPlayer(name) == this)
            out.println("[" + name + "] " + message);
    }
}
