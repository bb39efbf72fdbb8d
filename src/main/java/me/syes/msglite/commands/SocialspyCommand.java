/*
 * Toggles the sender's socialspy flag in the shared map that the messaging commands check before
 * copying private messages to other players; only players may use it.
 */
package me.syes.msglite.commands;

import me.syes.msglite.MsgLite;
import me.syes.msglite.utils.PermissionsUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SocialspyCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player) {
            Player p = (Player) sender;

            /* This is to check if the player has permission */
            if (!PermissionsUtils.getInstance().checkPermission(p, label)) {
                p.sendMessage("§cYou don't have permission to use this command!");
                return true;
            }

            /* This is to toggle the social spy boolean */
            if (!MsgLite.getInstance().socialspyenabled.getOrDefault(p, false)) {
                MsgLite.getInstance().socialspyenabled.put(p, true);
                p.sendMessage("§fSocialspy has been §aEnabled§f!");
            } else {
                MsgLite.getInstance().socialspyenabled.put(p, false);
                p.sendMessage("§fSocialspy has been §cDisabled§f!");
            }
        } else {
            // Console has no map entry and is never among the online players who receive copies,
            // so it is refused.
            sender.sendMessage("§cThis command can't be executed from console!");
        }
        return true;
    }
}
