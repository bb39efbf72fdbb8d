/*
 * When a player joins holding the socialspy permission, stores a false entry for them in the
 * plugin's socialspy map, so spying stays off until they switch it on with /socialspy.
 */
package me.syes.msglite.Handlers;

import me.syes.msglite.MsgLite;
import me.syes.msglite.utils.PermissionsUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinHandler implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();

        /* This is to register the player's socialspy enabled state */
        if (PermissionsUtils.getInstance().checkPermission(p, "socialspy"))
            MsgLite.getInstance().socialspyenabled.put(p, false);
    }
}
