/*
 * Handles /r and /reply: looks up who last messaged the sender in the shared lastdm map, finds
 * that player again by exact name, and sends them the joined arguments. It then records the sender
 * as their last messenger, so the two can keep replying to each other. Spies receive copies as
 * with /msg; non-player senders get no response.
 */
package me.syes.msglite.commands;

import me.syes.msglite.MsgLite;
import me.syes.msglite.utils.PermissionsUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReplyCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player) {
            Player p = (Player) sender;

            /* This is to check if the player has permission */
            if (!PermissionsUtils.getInstance().checkPermission(p, "reply")) {
                p.sendMessage("§cYou don't have permission to use this command!");
                return true;
            }

            if (args.length > 0) {
                try {
                    // With no entry, t stays null, the if below is skipped, and t.sendMessage
                    // throws into the catch, which tells the sender that nobody has messaged them.
                    Player t = MsgLite.getInstance().lastdm.get(p);
                    // A partner who logged out since left a stale Player behind, so the reply goes
                    // to whoever is online under that name now, if anyone.
                    if (t != null) {
                        t = Bukkit.getServer().getPlayerExact(t.getName());
                        if (t == null) {
                            p.sendMessage("§cThat player is not online.");
                            return true;
                        }
                    }
                    // Unlike /msg, every argument is message text; args [see, you] give "see you".
                    String message = args[0];

                    if (args.length > 1)
                        for (int i = 1; i < args.length; i++)
                            message += " " + args[i];

                    t.sendMessage("§dFrom §f" + PermissionsUtils.getInstance().getPrefix(p) + p.getName() + " §7» " + message);
                    p.sendMessage("§dTo §f" + PermissionsUtils.getInstance().getPrefix(t) + t.getName() + " §7» " + message);

                    // Recording the reverse direction lets the partner answer this reply with /r
                    // in turn.
                    MsgLite.getInstance().lastdm.put(t, p);
                    for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
                        if (pl.hasPermission("msglite.socialspy") && MsgLite.getInstance().socialspyenabled.getOrDefault(pl, false) && pl != p && pl != t)
                            pl.sendMessage("§dFrom §f" + PermissionsUtils.getInstance().getPrefix(p) + p.getName() + " §dto §f" + PermissionsUtils.getInstance().getPrefix(t) + t.getName() + " §7» " + message);
                    }
                } catch (NullPointerException e) {
                    p.sendMessage("§cNobody has messaged you!");
                }
            } else
                p.sendMessage("§cUsage: /msg <player> <message>");
        }
        // Always returns true, so Bukkit never adds its own usage text.
        return true;
    }
}
