/*
 * Stand-in for the PermissionsEx plugin: users' prefixes and suffixes kept in memory, set with
 * "/pex user <name> prefix <text>" or "/pex user <name> suffix <text>".
 */
package ru.tehkode.permissions.bukkit;

import java.util.Arrays;

import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx extends JavaPlugin {
    private static PermissionManager permissionManager;

    public static PermissionManager getPermissionManager() {
        return permissionManager;
    }

    @Override
    public void onEnable() {
        permissionManager = new PermissionManager();
        getCommand("pex").setExecutor((sender, command, label, args) -> {
            PermissionUser user = permissionManager.getUser(args[1]);
            String text = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
            if (args[2].equals("prefix"))
                user.setPrefix(text);
            else
                user.setSuffix(text);
            return true;
        });
    }
}
