// Stand-in for the Bukkit API: chat colours, as their colour codes.
package org.bukkit;

public final class ChatColor {
	public static final String DARK_AQUA = "\u00a73", GOLD = "\u00a76", LIGHT_PURPLE = "\u00a7d";
}
