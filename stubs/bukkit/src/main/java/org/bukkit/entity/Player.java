// Stand-in for the Bukkit API: an online player, with the flags typed when joining.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class Player {
	private final String name;
	private final Location location;
	private final List<String> flags;

	public Player(String name, Location location, List<String> flags) {
		this.name = name;
		this.location = location;
		this.flags = flags;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return flags.contains("op");
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public GameMode getGameMode() {
		return flags.contains("creative") ? GameMode.CREATIVE : GameMode.SURVIVAL;
	}

	// A permission that no plug-in declares goes to operators, as on a real server.
	public boolean hasPermission(String permission) {
		return isOp() || flags.contains(permission);
	}

	public ItemStack getItemInHand() {
		return flags.contains("silk") ? new ItemStack(Enchantment.SILK_TOUCH) : new ItemStack();
	}

	public void sendMessage(String message) {
		System.out.println("To " + name + ": " + message);
	}
}
