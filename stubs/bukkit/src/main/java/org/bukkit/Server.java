// Stand-in for a Bukkit server: loads ./plugins/*.jar and runs typed console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private record Handler(Listener listener, Method method, EventPriority priority) {
	}

	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private long tick;

	public Server() {
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = JavaPlugin.load(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init((String) description.get("name"), String.valueOf(description.get("version")));
		plugins.add(plugin);
		plugin.getLogger().info("Enabling " + plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.getLogger().info("Disabling " + plugin);
			plugin.onDisable();
		}
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getConsoleSender() {
		return this;
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Only public methods are scanned, while Bukkit also registers non-public @EventHandler
		// methods.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null) {
				handlers.add(new Handler(listener, method, handler.priority()));
			}
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] { tick + delay, period });
		return tasks.size();
	}

	public void dispatchCommand(Server sender, String command) {
		System.out.println("Console command: " + command);
		// Unlike Bukkit, the command runs as a stub console line, so only join, light, break,
		// quit, kick and tick work and any other prints Unknown command.
		run(command);
	}

	public void run(String line) {
		String[] a = line.trim().split("\\s+");
		switch (a[0]) {
			case "join" -> players.put(a[1], new Player(a[1], new Location(world(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
					Double.parseDouble(a[5])), List.of(a).subList(6, a.length)));
			case "light" -> block(world(a[1]), a, 2).setLightLevel(Integer.parseInt(a[5]));
			case "break" -> {
				Player player = players.get(a[1]);
				Block block = block(player.getWorld(), a, 3);
				block.setType(Material.valueOf(a[2].toUpperCase()));
				callEvent(new BlockBreakEvent(block, player));
			}
			case "quit" -> callEvent(new PlayerQuitEvent(players.remove(a[1])));
			// A kick fires only PlayerKickEvent here, while on Bukkit the kicked player's
			// disconnect also fires PlayerQuitEvent.
			case "kick" -> callEvent(new PlayerKickEvent(players.remove(a[1])));
			case "tick" -> {
				for (long end = tick + Long.parseLong(a[1]); tick < end; ) {
					tick++;
					tasks.forEach((task, time) -> {
						if (time[0] <= tick) {
							time[0] += time[1];
							task.run();
						}
					});
				}
			}
			default -> System.out.println("Unknown command: " + line);
		}
	}

	private World world(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	private static Block block(World world, String[] a, int x) {
		return world.getBlockAt(Integer.parseInt(a[x]), Integer.parseInt(a[x + 1]), Integer.parseInt(a[x + 2]));
	}

	private void callEvent(Object event) {
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (ReflectiveOperationException e) {
					// A handler exception aborts the event here, while Bukkit logs it and goes on
					// to the remaining handlers.
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
				}
			}
		}
	}
}
