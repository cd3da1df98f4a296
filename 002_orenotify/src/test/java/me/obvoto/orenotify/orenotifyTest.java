/*
 * Checks, through the stub Server's console lines, that the plug-in loaded from classes writes its
 * data files, reports ore breaks without a world name, logs them per player and sends its logger
 * output to orenotify.log. The config file is not deleted first, so enableSavesFiles can also pass
 * on a file left from an earlier run.
 */
package me.obvoto.orenotify;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class orenotifyTest {
	static Server server = new Server();
	static ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeAll
	static void enable() throws Exception {
		System.setOut(new PrintStream(out, true));
		server.load(new File("classes"));
		run("join mod world 0 64 0 orenotify.notify");
	}

	static String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString();
	}

	@Test
	void enableSavesFiles() {
		for (String name : new String[] { "log.txt", "config.yml", "players", "orenotify.log" }) {
			assertTrue(new File("plugins/OreNotify", name).exists(), name);
		}
	}

	@Test
	void oreBreakNotifies() {
		// The player stands in world_nether, yet a report is expected, unlike player d in nether
		// in unreportedBreaks.
		assertTrue(run("join a world_nether 1 10 0", "light world_nether 1 9 0 4", "break a diamond_ore 1 9 2")
				.contains("To mod: \u00a76[a]\u00a73 has mined \u00a7dDIAMOND_ORE Lightlevel: 4 \u00a731, 9,2,"));
	}

	@Test
	void oreBreakIsLogged() throws Exception {
		run("join b world 2 10 0", "break b EMERALD_ORE 2 9 2");
		assertTrue(Files.readString(Path.of("plugins/OreNotify/players/b.txt")).contains("(EMERALD_ORE Lightlevel: 0 X2, Y9,Z2,"));
	}

	@Test
	void loggerWritesOrenotifyLog() throws Exception {
		// Server.stop logs Disabling OreNotify v1.0 through the plug-in's logger, and matches
		// needs the whole file to be that one line with a bracketed prefix.
		server.stop();
		assertTrue(Files.readString(Path.of("plugins/OreNotify/orenotify.log")).matches("\\[.+\\]: Disabling OreNotify v1.0"));
	}

	@Test
	void unreportedBreaks() {
		assertFalse(run("join g world 5 10 0", "join c world 5 10 0 op", "join d nether 5 10 0", "join e world 5 10 0 creative",
				"break g STONE 5 9 0", "break c DIAMOND_ORE 5 9 0", "break d DIAMOND_ORE 5 9 0", "break e DIAMOND_ORE 5 9 0").contains("has mined"));
	}
}
