/*
 * Drops a player's suspicion counter from the static players map in orenotify when that player
 * quits or is kicked, so counts never carry over a reconnect.
 */
package me.obvoto.orenotify;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerLeave
  implements Listener
{
  public PlayerLeave(orenotify main)
  {
    // Registration happens in the constructor, so creating the object is enough to activate both
    // handlers.
    Bukkit.getServer().getPluginManager().registerEvents(this, main);
  }

  @EventHandler
  public void playerDisconnect(PlayerQuitEvent e) {
	  if(orenotify.players.containsKey(e.getPlayer().getName())) {
		  orenotify.players.remove(e.getPlayer().getName());
	  }
  }
  
  @EventHandler
  public void playerKicked(PlayerKickEvent e) {
	  if(orenotify.players.containsKey(e.getPlayer().getName())) {
		  orenotify.players.remove(e.getPlayer().getName());
	  }
  }
  
  
}
