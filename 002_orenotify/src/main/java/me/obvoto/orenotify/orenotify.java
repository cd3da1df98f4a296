/*
 * Reports when a player who is not an operator mines a configured ore in a listed world. Each
 * online player holding the notify permission gets a coloured chat line, and the find is appended
 * to a text file for the miner. onEnable fills the ore list and the world string from config,
 * which breakblock checks on every block break. A file handler using NotifyFormat is attached to
 * the plugin logger and closed in onDisable.
 */
package me.obvoto.orenotify;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.FileHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class orenotify
  extends JavaPlugin
  implements Listener
{
  /**
   * Filled by setupMaterials from the "Ores" list; a name that Material.matchMaterial cannot
   * resolve becomes a null entry.
   */
  private List<Material> materials = new ArrayList<Material>();
  // Comma-delimited world names, e.g. ",world,,world_nether,"
  private String worlds = "";
  private FileHandler fh;
  
  public void onEnable()
  {
    saveResource("log.txt", false);
    // breakblock writes its per-player files here; the path is relative to the server's working
    // directory.
    File players = new File("plugins/OreNotify/players");
    if (!players.exists()) {
      players.mkdir();
    }
    Bukkit.getPluginManager().registerEvents(this, this);
    // Copying defaults fills in any keys missing from the saved config, such as "CreativeNotify",
    // "Ores" and "Worlds".
    getConfig().options().copyDefaults(true);
    saveDefaultConfig();
    try
    {
      File f = getDataFolder();
      if ((!f.exists()) && (!f.mkdir())) {
        throw new IOException("[OreNotify] Could not create folder '/plugins/OreNotify'");
      }
      fh = new FileHandler(getDataFolder() + File.separator + "orenotify.log");
      fh.setFormatter(new NotifyFormat());
      getLogger().addHandler(fh);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    setupMaterials();
    setupWorlds();
  }
  
  public void onDisable()
  {
    if (fh != null) {
      fh.close();
    }
  }
  
  @EventHandler(priority=EventPriority.LOW)
  public void breakblock(BlockBreakEvent event)
  {
    if (!this.materials.contains(event.getBlock().getType())) {
      return;
    }
    Player player = event.getPlayer();
    if (player.isOp()) {
      return;
    }
    String wName = player.getWorld().getName();
    // Wrapping the name in commas matches whole names only, so "world" does not match inside
    // ",world_nether,".
    if (!this.worlds.contains("," + wName + ",")) {
      return;
    }
    Material block = event.getBlock().getType();
    Block broke = event.getBlock();
    Location l = player.getLocation();
    // The light level is read one block below the player's position, not at the mined block.
    Location blockbelowplayer = new Location(l.getWorld(), l.getX(), l.getY() - 1.0D, l.getZ());
    int lightlevel = blockbelowplayer.getBlock().getLightLevel();
    if ((!getConfig().getBoolean("CreativeNotify")) && (player.getGameMode() == GameMode.CREATIVE)) {
      return;
    }
    for (Player p : Bukkit.getServer().getOnlinePlayers())
    {
      if (p.hasPermission("orenotify.notify")) {
        p.sendMessage(ChatColor.GOLD + "[" + 
        
          player.getName() + "]" + 
          ChatColor.DARK_AQUA + " has mined " + 
          ChatColor.LIGHT_PURPLE + 
          block.toString() + " Lightlevel: " + lightlevel + 
          " " + 
          ChatColor.DARK_AQUA + 
          broke.getLocation().getBlockX() + ", " + broke.getLocation().getBlockY() + "," + broke.getLocation().getBlockZ() + ",");
      }
    }
    try
    {
      // Appends to plugins/OreNotify/players/<name>.txt; a write failure is printed and does not
      // cancel the break.
      writeToFile("players/" + player.getName() + ".txt", "============================================================================\nLocation: (" + 
      
        block.toString() + " Lightlevel: " 
        + lightlevel + " X" + broke.getLocation().getBlockX() + ", " + "Y" 
        + broke.getLocation().getBlockY() 
        + "," + "Z" + broke.getLocation().getBlockZ() + "," + "\n\n");
    }
    catch (IOException e) { e.printStackTrace(); }
  }
  
  public static void writeToFile(String fileName, String text)
    throws IOException
  {
    // The true flag appends, so each find adds to the earlier entries in the file.
    FileWriter writer = new FileWriter("plugins/OreNotify/" + fileName, true);
    writer.write(text);
    writer.close();
  }
  
  private void setupMaterials()
  {
    for (String s : getConfig().getStringList("Ores"))
    {
      this.materials.add(Material.matchMaterial(s));
    }
  }
  
  private void setupWorlds()
  {
    for (String s : getConfig().getStringList("Worlds"))
    {
      // Worlds "world" and "nether" build ",world,,nether,", so every name is enclosed in its own
      // commas.
      this.worlds += "," + s + ",";
    }
  }
}
