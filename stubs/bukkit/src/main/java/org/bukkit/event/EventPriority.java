// Stand-in for the Bukkit API: event priorities.
package org.bukkit.event;

public enum EventPriority {
	LOW, NORMAL
}
