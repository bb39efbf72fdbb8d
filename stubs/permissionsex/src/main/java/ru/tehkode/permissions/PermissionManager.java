/* Stand-in for PermissionsEx's PermissionManager: one user a player name. */
package ru.tehkode.permissions;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class PermissionManager {
    private final Map<String, PermissionUser> users = new HashMap<String, PermissionUser>();

    public PermissionUser getUser(String name) {
        // Users live only here, with no backend storage.
        return users.computeIfAbsent(name.toLowerCase(), key -> new PermissionUser());
    }

    public PermissionUser getUser(Player player) {
        return getUser(player.getName());
    }
}
