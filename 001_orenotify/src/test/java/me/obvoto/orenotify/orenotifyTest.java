/*
 * Drives the stub Server through typed console lines and checks what the plug-in loaded from the
 * classes directory prints, writes and counts. Every test shares one static server, the captured
 * stdout and the plug-in's static players map, so each test uses its own player names to keep
 * counts apart. The player mod joins with orenotify.notify and receives the reports the tests look
 * for.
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
		// Autoflush sends each println straight into out, which is where player messages and
		// console commands land.
		System.setOut(new PrintStream(out, true));
		// Removing the file makes enableSavesConfig prove that the plug-in writes it on load.
		Files.deleteIfExists(Path.of("plugins/OreNotify/config.yml"));
		server.load(new File("classes"));
		run("join mod world 0 64 0 orenotify.notify");
	}

	/**
	 * Clearing out first makes the result hold only what these lines printed.
	 */
	static String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString();
	}

	@Test
	void enableSavesConfig() {
		assertTrue(new File("plugins/OreNotify/config.yml").exists());
	}

	@Test
	void oreBreakNotifies() {
		// Lightlevel 4 is read from the block at 1 9 0 under a's feet, not from the broken block
		// at 1 9 2, whose light stays 0.
		assertTrue(run("join a world 1 10 0", "light world 1 9 0 4", "break a diamond_ore 1 9 2")
				.contains("To mod: \u00a76[a]\u00a73 has mined \u00a7dDIAMOND_ORE Lightlevel: 4 World: world \u00a731, 9,2,"));
	}

	@Test
	void oreBreakIsLogged() throws Exception {
		run("join b world 2 10 0", "break b EMERALD_ORE 2 9 2");
		assertTrue(Files.readString(Path.of("plugins/OreNotify/players/b.txt")).contains("(EMERALD_ORE Lightlevel: 0 World: world X2, Y9,Z2,"));
	}

	@Test
	void fiftyFirstDarkBreakRunsXrayCommand() {
		run("join x world 3 10 0");
		for (int i = 0; i < 50; i++) {
			assertFalse(run("break x DIAMOND_ORE 3 9 0").contains("Console"));
		}
		// Fifty breaks at Y9 in light 0 print no console command, and the fifty-first dispatches
		// kick x.
		assertTrue(run("break x DIAMOND_ORE 3 9 0").contains("Console command: kick x"));
	}

	@Test
	void xrayDetectOffCountsNothing() throws Exception {
		Files.writeString(Path.of("plugins/OreNotify/config.yml"), "Worlds: [mine]\nXrayDetect: false");
		server.load(new File("classes"));
		run("join z mine 8 10 0", "break z DIAMOND_ORE 8 9 0");
		assertFalse(orenotify.players.containsKey("z"));
	}

	@Test
	void quitKickAndTimerClearCounts() {
		run("join q world 4 10 0", "join k world 4 10 0", "join t world 4 10 0", "break q DIAMOND_ORE 4 9 0", "break k DIAMOND_ORE 4 9 0",
				"break t DIAMOND_ORE 4 9 0", "quit q", "kick k");
		assertFalse(orenotify.players.containsKey("q") || orenotify.players.containsKey("k"));
		assertTrue(orenotify.players.containsKey("t"));
		// Advancing 6000 ticks runs every scheduled task that falls due by then, and that is
		// expected to empty the map.
		run("tick 6000");
		assertTrue(orenotify.players.isEmpty());
	}

	@Test
	void unreportedBreaks() {
		assertFalse(run("join g world 5 10 0", "join c world 5 10 0 op", "join d nether 5 10 0", "join e world 5 10 0 creative", "join f world 5 10 0 orenotify.notify",
				"break c DIAMOND_ORE 5 9 0", "break d DIAMOND_ORE 5 9 0", "break e DIAMOND_ORE 5 9 0", "break f DIAMOND_ORE 5 9 0",
				"break g STONE 5 9 0").contains("has mined"));
	}

	@Test
	void silkTouchLightAndDepthAreNotCounted() {
		run("join s world 6 10 0 silk", "join l world 7 10 0", "light world 7 9 0 6", "join y world 6 15 0",
				"break s DIAMOND_ORE 6 9 0", "break l DIAMOND_ORE 7 9 0", "break y DIAMOND_ORE 6 14 0");
		assertFalse(orenotify.players.containsKey("s") || orenotify.players.containsKey("l") || orenotify.players.containsKey("y"));
	}
}
