// Stand-in for the Bukkit API: a plug-in's main class, which serves its config too.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private String name, version;
	private Logger logger;
	private Map<String, Object> config, defaults;

	public void init(String name, String version) {
		this.name = name;
		this.version = version;
		logger = Logger.getLogger(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return new File("plugins", name);
	}

	/**
	 * Returns the plug-in itself rather than a FileConfiguration as in Bukkit.
	 */
	public JavaPlugin getConfig() {
		if (config == null) {
			File file = new File(getDataFolder(), "config.yml");
			try (InputStream in = file.exists() ? new FileInputStream(file) : null) {
				config = load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			defaults = load(getResource("config.yml"));
		}
		return this;
	}

	public JavaPlugin options() {
		return this;
	}

	// Values fall back to the defaults either way; only saving the config would copy them.
	public JavaPlugin copyDefaults(boolean copyDefaults) {
		return this;
	}

	/**
	 * Only top-level keys resolve here, while Bukkit's config also reads dotted paths into nested
	 * sections.
	 */
	private Object get(String path) {
		return config.getOrDefault(path, defaults.get(path));
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public List<String> getStringList(String path) {
		return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
	}

	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	public void saveResource(String path, boolean replace) {
		File file = new File(getDataFolder(), path);
		try (InputStream in = getResource(path)) {
			if (in == null) {
				throw new IllegalArgumentException("The jar holds no resource " + path);
			}
			file.getParentFile().mkdirs();
			// An existing file is kept silently, while Bukkit logs a warning in that case.
			if (replace || !file.exists()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private InputStream getResource(String path) {
		return getClass().getClassLoader().getResourceAsStream(path);
	}

	public static Map<String, Object> load(InputStream in) {
		Map<String, Object> map = in == null ? null : new Yaml().load(in);
		return map == null ? Map.of() : map;
	}

	public String toString() {
		return name + " v" + version;
	}
}
