/*
 * On each player join, passes the joining player's UUID and Main.getStartersBalance() to
 * Main.DC.registerPlayer, on every join, new or returning.
 */
package com.ixlero.ieconomy.event;

import com.ixlero.ieconomy.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener
{

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e)
	{
		Main.DC.registerPlayer(e.getPlayer().getUniqueId(), Main.getStartersBalance());
	}
	
}
