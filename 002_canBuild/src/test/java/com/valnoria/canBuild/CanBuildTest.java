/*
 * Runs this build's CanBuild plugin through StandInServer.transcript on console lines, then checks
 * its output and builders.yml. Add, del and the check take any name, online or not, and answer
 * from the list alone, so the allow node changes nothing. Only listed players may break or place
 * blocks.
 */
package com.valnoria.canBuild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Each job of 002_canBuild, run on the stand-in server as the README starts it. */
class CanBuildTest {
	/**
	 * Lives under the working directory, and every run in every test reads and writes this one
	 * file.
	 */
	private static final Path LIST = Path.of("plugins/CanBuild/builders.yml");

	@BeforeEach
	void removeTheList() throws IOException {
		// Each test's first start must create this file afresh.
		Files.deleteIfExists(LIST);
	}

	/** Runs the part on the console lines given and returns what the server printed. */
	private static String run(BufferedReader console) throws Exception {
		return StandInServer.transcript(CanBuildTest.class.getClassLoader(), console);
	}

	private static String run(String... lines) throws Exception {
		// Running out of lines ends the run just as stop would.
		return run(new BufferedReader(new StringReader(String.join("\n", lines))));
	}

	@Test
	void startCreatesTheListThenFindsIt() throws Exception {
		assertTrue(run().startsWith("[CanBuild] v1.0 starting!\n[CanBuild] plugins/CanBuild/builders.yml created.\n"));
		assertTrue(Files.exists(LIST));
		assertTrue(run().startsWith("[CanBuild] v1.0 starting!\n[CanBuild] plugins/CanBuild/builders.yml found.\n"));
	}

	@Test
	void helpAndVersion() throws Exception {
		final String help = "[CONSOLE] [CanBuild] /cb <player> - check if someone can build.\n"
				+ "[CONSOLE] [CanBuild] /cb add/give/del/remove <player> - give/revoke the player the ability to build.\n"
				+ "[CONSOLE] [CanBuild] /cb version - check plugin version.\n"
				+ "[CONSOLE] [CanBuild] /cb help - brings up this help menu.\n";
		// A bare cb prints the same help as cb help, hence the help text twice.
		assertTrue(run("cb", "cb help", "cb version").contains(help + help
				+ "[CONSOLE] [CanBuild] Server is running CanBuild v1.0\n"
				+ "[CONSOLE] [CanBuild] Plugin coded by ExampleDev.\n"));
	}

	@Test
	void addAndDelTakeAnyName() throws Exception {
		// Carol never joins, yet add, the check and del all act on her name.
		assertTrue(run("cb give Carol", "cb Carol", "cb remove Carol", "cb Carol").contains(
				"[CONSOLE] [CanBuild] Carol is now a builder.\n"
				+ "[CONSOLE] [CanBuild] Carol can build.\n"
				+ "[CONSOLE] [CanBuild] Carol is no longer a builder.\n"
				+ "[CONSOLE] [CanBuild] Carol can't build.\n"));
	}

	@Test
	void addWithoutANameEndsInTheServersError() throws Exception {
		// With no name, add throws, and the server reports this as an internal error. The next
		// command still runs normally.
		assertTrue(run("cb add", "cb version").contains(
				"[CONSOLE] An internal error occurred while attempting to perform this command\n"
				+ "[CONSOLE] [CanBuild] Server is running CanBuild v1.0\n"));
	}

	@Test
	void checkAnswersFromTheListAlone() throws Exception {
		// Alice holds the allow node yet can't build, while Bob, never online, is listed and can.
		assertTrue(run("join Alice canbuild.build.allow", "cb add Bob", "cb Alice", "cb Bob").contains(
				"[CONSOLE] [CanBuild] Alice can't build.\n"
				+ "[CONSOLE] [CanBuild] Bob can build.\n"));
	}

	@Test
	void onlyBuildersBuild() throws Exception {
		assertTrue(run("join Alice", "join Bob", "cb add Alice", "break Alice", "place Alice", "break Bob", "place Bob").contains(
				"Alice broke a block\n"
				+ "Alice placed a block\n"
				+ "[Bob] [CanBuild] You can not build!\n"
				+ "Bob broke a block (cancelled)\n"
				+ "[Bob] [CanBuild] You can not build!\n"
				+ "Bob placed a block (cancelled)\n"));
	}

	@Test
	void addAndDelSaveTheListAtOnce() throws Exception {
		final List<String> saved = new ArrayList<>();
		// Snapshots taken before each read show the file saved right after add and again right
		// after del, not only at stop.
		run(new BufferedReader(new StringReader("join Alice\ncb add Alice\ncb del Alice\n")) {
			@Override
			public String readLine() throws IOException {
				saved.add(Files.readString(LIST));
				return super.readLine();
			}
		});
		assertEquals(List.of("", "", "Alice: true\n", "{}\n"), saved);
	}

	@Test
	void listNamesTheBuilders() throws Exception {
		// An empty list prints the label with its trailing space. Names come in the order added,
		// joined by commas, and del drops only that name.
		assertTrue(run("cb list", "cb add Alice", "cb add Bob", "cb list", "cb del Alice", "cb list").contains(
				"[CONSOLE] [CanBuild] Builders: \n"
				+ "[CONSOLE] [CanBuild] Alice is now a builder.\n"
				+ "[CONSOLE] [CanBuild] Bob is now a builder.\n"
				+ "[CONSOLE] [CanBuild] Builders: Alice, Bob\n"
				+ "[CONSOLE] [CanBuild] Alice is no longer a builder.\n"
				+ "[CONSOLE] [CanBuild] Builders: Bob\n"));
	}

	@Test
	void stopSavesTheListAndTheNextStartLoadsItUnlessItFailedToLoad() throws Exception {
		// The del after stop is never read.
		assertTrue(run("cb add Alice", "stop", "cb del Alice").endsWith("[CanBuild] Stopping!\n"));
		assertEquals("Alice: true\n", Files.readString(LIST));
		// After a restart, the loaded list answers without any join.
		assertTrue(run("cb Alice").contains("[CONSOLE] [CanBuild] Alice can build.\n"));
		// The plugin fails to load this, and then leaves the file as it was.
		Files.writeString(LIST, "Alice: true\nBob\n");
		run("cb add Alice", "stop");
		assertEquals("Alice: true\nBob\n", Files.readString(LIST));
	}
}
