/*
 * Handles /uwu, which sends a fixed yellow "UwU ^-^!" message to one named player and works the
 * same way as /boop. The two parties get From and To lines, the sender is recorded as the target's
 * last messenger, and spies with socialspy on get copies. Console can send it as <Console>, but
 * with neither the reply record nor spy copies.
 */
package me.syes.msglite.commands;

import me.syes.msglite.MsgLite;
import me.syes.msglite.utils.PermissionsUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UwuCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            // The permission is checked under the label that was typed, so an alias is checked
            // under its own name.
            Player p = (Player) sender;

            /* This is to check if the player has permission */
            if (!PermissionsUtils.getInstance().checkPermission(p, label)) {
                p.sendMessage("§cYou don't have permission to use this command!");
                return true;
            }

            if (args.length > 0) {
                try {
                    // A null result from getPlayer, for a name with no online match, still passes
                    // t != p; t.sendMessage then throws, and the catch reports the player as
                    // offline.
                    Player t = Bukkit.getServer().getPlayer(args[0]);
                    if (t != p) {
                        String message = "§e§lUwU ^-^!";

                        t.sendMessage("§dFrom §f" + PermissionsUtils.getInstance().getPrefix(p) + p.getName() + " §7» " + message);
                        p.sendMessage("§dTo §f" + PermissionsUtils.getInstance().getPrefix(t) + t.getName() + " §7» " + message);

                        // Maps the target to the sender, so the target's /r answers this player.
                        MsgLite.getInstance().lastdm.put(t, p);
                        for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
                            // A permitted spy missing a socialspy entry, e.g. granted the
                            // permission after joining, counts as having socialspy off.
                            if (pl.hasPermission("msglite.socialspy") && MsgLite.getInstance().socialspyenabled.getOrDefault(pl, false) && pl != p && pl != t)
                                pl.sendMessage("§dFrom §f" + PermissionsUtils.getInstance().getPrefix(p) + p.getName() + " §dto §f" + PermissionsUtils.getInstance().getPrefix(t) + t.getName() + " §7» " + message);
                        }
                    } else
                        p.sendMessage("§cYou can't uwu yourself!");
                } catch (NullPointerException e) {
                    p.sendMessage("§cThat player is not online." );
                }
            } else
                p.sendMessage("§cUsage: /uwu <player>");
        } else {
            if (args.length > 0) {
                try {
                    // The console path has no self check and no permission check, since the sender
                    // is not a player.
                    Player t = Bukkit.getServer().getPlayer(args[0]);
                    String message = "§e§lUwU ^-^!";

                    sender.sendMessage("§dTo §f" + PermissionsUtils.getInstance().getPrefix(t) + t.getName() + " §7» " + message);
                    t.sendMessage("§dFrom §f<Console> §7» " + message);
                } catch (NullPointerException e) {
                    sender.sendMessage("§cThat player is not online." );
                }
            } else
                sender.sendMessage("§cUsage: /uwu <player>");
        }
        return true;
    }
}
