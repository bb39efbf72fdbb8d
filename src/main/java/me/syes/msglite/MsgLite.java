/*
 * Plugin entry point that wires up the command executors and the join listener, and holds two maps
 * that every command shares: who last messaged each player, which /r reads, and whether each
 * player's socialspy is switched on. Bukkit constructs the plugin, which stores itself in a static
 * field, and then calls onEnable; the commands reach both maps through getInstance.
 */
package me.syes.msglite;

import java.util.HashMap;

import me.syes.msglite.Handlers.JoinHandler;
import me.syes.msglite.commands.BoopCommand;
import me.syes.msglite.commands.MsgCommand;
import me.syes.msglite.commands.ReplyCommand;
import me.syes.msglite.commands.SocialspyCommand;
import me.syes.msglite.commands.UwuCommand;
import me.syes.msglite.utils.PermissionsUtils;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MsgLite extends JavaPlugin {
    /* This is to look up who last dm'd a player */
    public HashMap<Player, Player> lastdm = new HashMap<Player, Player>();

    /* This is to check if socialspy is enabled */
    public HashMap<Player, Boolean> socialspyenabled = new HashMap<Player, Boolean>();

    /* This is to register commands and events */
    @Override
    public void onEnable() {
        // Each name passed to getCommand must be declared in the plugin's plugin.yml, or
        // getCommand returns null; each of the seven message aliases gets its own stateless
        // MsgCommand.
        getCommand("msg").setExecutor(new MsgCommand());
        getCommand("t").setExecutor(new MsgCommand());
        getCommand("tell").setExecutor(new MsgCommand());
        getCommand("message").setExecutor(new MsgCommand());
        getCommand("pm").setExecutor(new MsgCommand());
        getCommand("w").setExecutor(new MsgCommand());
        getCommand("write").setExecutor(new MsgCommand());
        getCommand("boop").setExecutor(new BoopCommand());
        getCommand("uwu").setExecutor(new UwuCommand());
        getCommand("r").setExecutor(new ReplyCommand());
        getCommand("reply").setExecutor(new ReplyCommand());
        getCommand("socialspy").setExecutor(new SocialspyCommand());


        getServer().getPluginManager().registerEvents(new JoinHandler(), this);
        // Players already online when the plugin enables never fire a join event, so they are
        // registered here the same way JoinHandler registers players who join later.
        reloadServer();
    }

    public void reloadServer() {
        for (Player p : getServer().getOnlinePlayers()) {
            if (PermissionsUtils.getInstance().checkPermission(p, "socialspy")) {
                // Entries start disabled; the commands count a missing entry as disabled too.
                getInstance().socialspyenabled.put(p, false);
            }
        }
    }

    private static MsgLite instance;

    public MsgLite() {
        instance = this;
    }

    public static MsgLite getInstance() {
        return instance;
    }
}
