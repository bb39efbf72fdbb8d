/*
 * Handles /boop: sends a fixed pink "Boop!" line to a named online player and echoes it to the
 * sender. It also records the sender as the target's last messenger for /r and copies the line to
 * every online spy who has socialspy on and is neither party. Console may boop too and is shown as
 * <Console>, but that path leaves no reply record and makes no spy copies.
 */
package me.syes.msglite.commands;

import me.syes.msglite.MsgLite;
import me.syes.msglite.utils.PermissionsUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BoopCommand implements CommandExecutor {

    /* This is to check if the player is online and if the player is trying
     * to message themself as well as logging the social spies' messages */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player) {
            // The permission is checked under the label that was typed, so an alias is checked
            // under its own name rather than as boop.
            Player p = (Player) sender;

            /* This is to check if the player has permission */
            if (!PermissionsUtils.getInstance().checkPermission(p, label)) {
                p.sendMessage("§cYou don't have permission to use this command!");
                return true;
            }

            // Only args[0] is read; any extra words are ignored.
            if (args.length > 0) {
                try {
                    // getPlayer may match an online name by prefix and returns null when nothing
                    // matches; a null target passes the self check, throws at t.sendMessage, and
                    // the catch reports the player as offline.
                    Player t = Bukkit.getServer().getPlayer(args[0]);
                    if (t != p) {
                        String message = "§d§lBoop!";

                        t.sendMessage("§dFrom §f" + PermissionsUtils.getInstance().getPrefix(p) + p.getName() + " §7» " + message);
                        p.sendMessage("§dTo §f" + PermissionsUtils.getInstance().getPrefix(t) + t.getName() + " §7» " + message);

                        // Maps the target to the sender, so the target's next /r goes back to this
                        // player.
                        MsgLite.getInstance().lastdm.put(t, p);
                        for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
                            // A spy holding msglite.socialspy without an entry counts as having
                            // socialspy off.
                            if (pl.hasPermission("msglite.socialspy") && MsgLite.getInstance().socialspyenabled.getOrDefault(pl, false) && pl != p && pl != t)
                                pl.sendMessage("§dFrom §f" + PermissionsUtils.getInstance().getPrefix(p) + p.getName() + " §dto §f" + PermissionsUtils.getInstance().getPrefix(t) + t.getName() + " §7» " + message);
                        }
                    } else
                        p.sendMessage("§cYou can't boop yourself!");
                } catch (NullPointerException e) {
                    p.sendMessage("§cThat player is not online." );
                }
            } else
                p.sendMessage("§cUsage: /boop <player>");
        } else {
            if (args.length > 0) {
                try {
                    Player t = Bukkit.getServer().getPlayer(args[0]);
                    String message = "§d§lBoop!";

                    sender.sendMessage("§dTo §f" + PermissionsUtils.getInstance().getPrefix(t) + t.getName() + " §7» " + message);
                    t.sendMessage("§dFrom §f<Console> §7» " + message);
                } catch (NullPointerException e) {
                    sender.sendMessage("§cThat player is not online." );
                }
            } else
                sender.sendMessage("§cUsage: /boop <player>");
        }
        // Every branch returns true, which stops Bukkit from also printing the usage text from
        // plugin.yml.
        return true;
    }
}
