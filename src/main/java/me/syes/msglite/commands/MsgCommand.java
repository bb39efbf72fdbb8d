/*
 * Handles /msg and its aliases: joins everything after the target name into one message and
 * delivers it to the target as a From line and to the sender as a To line. It then records the
 * sender for the target's /r and copies the message to online spies. Console senders can message
 * players, but they leave no reply record and produce no spy copies.
 */
package me.syes.msglite.commands;

import me.syes.msglite.MsgLite;
import me.syes.msglite.utils.PermissionsUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MsgCommand implements CommandExecutor {

    /* This is to check if the player is online and if the player is trying
     * to message themself as well as logging the social spies' messages */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player) {
            Player p = (Player) sender;

            /* This is to check if the player has permission */
            if (!PermissionsUtils.getInstance().checkPermission(p, "msg")) {
                p.sendMessage("§cYou don't have permission to use this command!");
                return true;
            }

            // A target and at least one word are needed; "/msg Steve" on its own falls through to
            // the usage line.
            if (args.length > 1) {
                try {
                    // getPlayer returns null for a name that matches no one online; that null
                    // passes t != p, and the NullPointerException from t.sendMessage lands in the
                    // catch below as "not online".
                    Player t = Bukkit.getServer().getPlayer(args[0]);
                    if (t != p) {
                        String message = args[1];

                        // The words are rejoined with single spaces, so args [Steve, hi, there]
                        // give the message "hi there".
                        if (args.length > 2)
                            for (int i = 2; i < args.length; i++)
                                message += " " + args[i];

                        t.sendMessage("§dFrom §f" + PermissionsUtils.getInstance().getPrefix(p) + p.getName() + " §7» " + message);
                        p.sendMessage("§dTo §f" + PermissionsUtils.getInstance().getPrefix(t) + t.getName() + " §7» " + message);

                        MsgLite.getInstance().lastdm.put(t, p);
                        for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
                            // A spy gets a copy only with the msglite.socialspy permission and a
                            // true map entry, and never when the spy is the sender or the target,
                            // since both already saw the line.
                            if (pl.hasPermission("msglite.socialspy") && MsgLite.getInstance().socialspyenabled.getOrDefault(pl, false) && pl != p && pl != t)
                                pl.sendMessage("§dFrom §f" + PermissionsUtils.getInstance().getPrefix(p) + p.getName() + " §dto §f" + PermissionsUtils.getInstance().getPrefix(t) + t.getName() + " §7» " + message);
                        }
                    } else
                        p.sendMessage("§cYou can't message yourself!");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    p.sendMessage("§cThat player is not online." );
                }
            } else
                p.sendMessage("§cUsage: /msg <player> <message>");
        } else {
            if (args.length > 1) {
                try {
                    Player t = Bukkit.getServer().getPlayer(args[0]);
                    String message = args[1];

                    if (args.length > 2)
                        for (int i = 2; i < args.length; i++)
                            message += " " + args[i];

                    sender.sendMessage("§dTo §f" + PermissionsUtils.getInstance().getPrefix(t) + t.getName() + " §7» " + message);
                    t.sendMessage("§dFrom §f<Console> §7» " + message);
                } catch (NullPointerException e) {
                    sender.sendMessage("§cThat player is not online." );
                }
            } else
                sender.sendMessage("§cUsage: /msg <player> <message>");
        }
        return true;
    }
}
