/*
 * Watches block breaks and, for configured ore types in configured worlds, tells every online
 * player holding orenotify.notify the miner's name, ore, light level and coordinates. onEnable
 * loads the config, fills the ore and world lists, creates the players folder and registers both
 * listeners, and the break handler relies on these lists being filled first. When xray detection
 * is on, deep, dark breaks without silk touch raise a per-name count in the static players map. A
 * repeating task clears that map and PlayerLeave trims it; once a count passes 50, a configured
 * console command runs. With logging on, each reported break is also appended to a per-player text
 * file.
 */
package me.obvoto.orenotify;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class orenotify extends JavaPlugin implements Listener {

    /**
     * Ore types to report, read from the Ores config list in setupMaterials.
     */
    private List<Material> materials = new ArrayList<Material>();
    private List<String> worlds = new ArrayList<String>();
    private boolean creativeNotify = false;
    /**
     * Keyed by player name, with the number of suspicious breaks since the last reset as the
     * value; static so PlayerLeave can remove entries.
     */
    public static Map<String, Integer> players = new HashMap<String, Integer>();
    private boolean logBreaks;
    private boolean xrayDetect;

    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        new File("plugins/OreNotify/players").mkdir();
        creativeNotify = getConfig().getBoolean("CreativeNotify");
        setupMaterials();
        setupWorlds();
        logBreaks = getConfig().getBoolean("LogBreaks");
        xrayDetect = getConfig().getBoolean("XrayDetect");
        // Constructing PlayerLeave registers it as a listener.
        new PlayerLeave(this);
        setupXrayDetect();
    }

    /**
     * Checks return early in this order: ore type, operator, world, creative mode (unless
     * CreativeNotify), then the notify permission, so holders of that permission are neither
     * reported nor counted.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void breakblock(BlockBreakEvent e) {

        if (!materials.contains(e.getBlock().getType())) {
            return;
        }
        
        Player player = e.getPlayer();
        
        if(player.isOp()) {
        	return;
        }
        
        String wName = player.getWorld().getName();
       
        if(!worlds.contains(wName)) {
        	return;
        }
        
        if(!creativeNotify) {
        	if(player.getGameMode() == GameMode.CREATIVE) {
        		return;
        	}
        }
        
        if(player.hasPermission("orenotify.notify")) {
        	return;
        }
        
        Material block = e.getBlock().getType();
        Block broke = e.getBlock();
        Location location = player.getLocation();
		// Light is sampled one block below the player's feet, not at the broken block; a player
		// standing at Y 12.0 samples Y 11.0.
		Location blockbelowplayer = new Location(location.getWorld(), location.getX(), location.getY() - 1.0, location.getZ());
		int lightlevel = blockbelowplayer.getBlock().getLightLevel();
		
		for(Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
			if(onlinePlayer.hasPermission("orenotify.notify")) {
				onlinePlayer.sendMessage(ChatColor.GOLD + "[" + player.getName() + "]"
						+ ChatColor.DARK_AQUA + " has mined " + ChatColor.LIGHT_PURPLE 
						+ block.toString() + " Lightlevel: " + lightlevel + " World: " 
						+ wName + " " + ChatColor.DARK_AQUA + broke.getLocation().getBlockX()
						+ ", "
						+ broke.getLocation().getBlockY() + "," + broke.getLocation().getBlockZ()
						+ ",");
			}
		}
		
		// Deep, dark mining without silk touch counts as suspicious
		if(xrayDetect && location.getY() < 15.0 
		&& !player.getItemInHand().containsEnchantment(Enchantment.SILK_TOUCH)
		&& lightlevel < 6) {
			
			// Every bound is strict: a break at Y 10 in light 3 is counted, while light 6 or a
			// player at Y 15.0 is not.
			xrayCheck(player);
			
		}
		
		if(!logBreaks) {
			return;
		}
        
        // The file is named after the player, and each entry starts with a separator line and ends
        // with a blank line.
        writeFile("players/" + player.getName() + ".txt", 
        		"============================================================================\n"
        		+ "Location: (" + block.toString() + " Lightlevel: " + lightlevel + " World: " + wName + " X"
        		+ broke.getLocation().getBlockX() + ", " + "Y" + broke.getLocation().getBlockY() + "," 
        		+ "Z" + broke.getLocation().getBlockZ() + "," + "\n\n");

    }

    /**
     * Each call opens, writes and closes the file; an IOException is only printed, so that entry
     * is lost and the event still completes.
     */
    public static void writeFile(String filename, String text) {
        try {
        	// Opened in append mode, so earlier entries are kept.
        	FileWriter fw = new FileWriter("plugins/OreNotify/" + filename, true);
        	fw.write(text);
        	fw.close();
        }
        catch (IOException e) {
        	e.printStackTrace();
        }
    }

    private void setupMaterials() {
        for (String s: getConfig().getStringList("Ores")) {
            materials.add(Material.matchMaterial(s));
        }
    }
    
    private void setupWorlds() {
    	for(String s : getConfig().getStringList("Worlds")) {
    		worlds.add(s);
    	}
    }
    
    private void setupXrayDetect() {
    	
    	// No reset task is scheduled when XrayDetect is false; xrayCheck is never reached in that
    	// case either.
    	if(getConfig().getBoolean("XrayDetect")) {
    	
    		// Reset all suspicion counters every 6000 ticks
    		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

    			@Override
    			public void run() {
    				players.clear();
    			}
    		}, 0, 6000);
    	
    	}
    	
    }
    
    private void xrayCheck(Player p) {
    	
    	// The first suspicious break stores 1 and each later one adds 1, so the command first runs
    	// on the 51st break within a reset period and again on every break after that.
    	if(players.containsKey(p.getName())) {
    		
    		int count = players.get(p.getName()) + 1;
    		players.remove(p.getName());
    		players.put(p.getName(), count);
    		
    		if(players.get(p.getName()) > 50) {
    			
    			// The command runs as the console, with <player> replaced by the player's name;
    			// replaceAll reads the pattern as a regex, which here matches literally.
    			getServer().dispatchCommand(getServer().getConsoleSender(),
    					getConfig().getString("XrayCommand").replaceAll("<player>", p.getName()));
    			
    		}
    		
    	} else {
    		
    		players.put(p.getName(), 1);
    		
    	}
    }
    
    


}
