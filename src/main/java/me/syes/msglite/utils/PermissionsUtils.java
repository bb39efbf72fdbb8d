/*
 * Reads a player's chat prefix and suffix from PermissionsEx, turning & codes into § colour codes
 * and falling back to white without that plugin; also checks msglite-scoped permissions, all
 * through one shared instance.
 */
package me.syes.msglite.utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class PermissionsUtils 
{
	
	
	static PermissionsUtils instance = new PermissionsUtils();
	
	
	public String getPrefix(Player target)
	{
		if (Bukkit.getServer().getPluginManager().getPlugin("PermissionsEx") != null)
		{
	    	PermissionUser  user = PermissionsEx.getPermissionManager().getUser(target);
	    	// Every & becomes §, so a prefix like &c[Admin] renders red.
	    	return user.getPrefix().replace("&", "§");
	    }
	    return "§f";
	}
	
	
	public String getSuffix(Player target)
	{
		if (Bukkit.getServer().getPluginManager().getPlugin("PermissionsEx") != null)
		{
	    	PermissionUser  user = PermissionsEx.getPermissionManager().getUser(target);
	    	return user.getSuffix().replace("&", "§");
	    }
	    return "§f";
	}
	
	
	public boolean checkPermission(Player target, String name)
	{
	    // The name is lowercased, so "Reply" checks msglite.reply.
	    if(target.hasPermission("msglite." + name.toLowerCase())) 
	    {
	      return true;
	    }

	    return false;
	}
	
	
	public static PermissionsUtils getInstance()
	{
		return instance;
	}
	
}
