/*
 * Runs the CanBuild plugin through StandInServer.transcript on scripted console lines, then checks
 * the printed output and builders.yml. Each test starts without the file. Expected messages are
 * matched as one unbroken run of output. The tests fix the order that decides a build: the allow
 * node first, then the deny node, then the list.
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

/** Each job of 001_canBuild, run on the stand-in server as the README starts it. */
class CanBuildTest {
	/**
	 * Resolved against the working directory and shared by every test.
	 */
	private static final Path LIST = Path.of("plugins/CanBuild/builders.yml");

	@BeforeEach
	void removeTheList() throws IOException {
		// A leftover file would turn the first start's created message into found and carry
		// builders over from an earlier test.
		Files.deleteIfExists(LIST);
	}

	/** Runs the part on the console lines given and returns what the server printed. */
	private static String run(BufferedReader console) throws Exception {
		// The test's class loader supplies plugin.yml and the plugin class, and the server's
		// output is captured rather than printed.
		return StandInServer.transcript(CanBuildTest.class.getClassLoader(), console);
	}

	/**
	 * When the lines run out, the server stops as if stop were typed, so onDisable still runs.
	 */
	private static String run(String... lines) throws Exception {
		return run(new BufferedReader(new StringReader(String.join("\n", lines))));
	}

	@Test
	void startCreatesTheListThenFindsIt() throws Exception {
		assertTrue(run().startsWith("[CanBuild] v1.0 starting!\n[CanBuild] plugins/CanBuild/builders.yml created.\n"));
		assertTrue(Files.exists(LIST));
		assertTrue(run().startsWith("[CanBuild] v1.0 starting!\n[CanBuild] plugins/CanBuild/builders.yml found.\n"));
	}

	@Test
	void helpAndVersionNeedNoNode() throws Exception {
		// Bob holds no nodes, so help and version must check none.
		assertTrue(run("join Bob", "as Bob cb help", "as Bob cb version").contains(
				"[Bob] [CanBuild] /cb <player> - check if someone can build.\n"
				+ "[Bob] [CanBuild] /cb add/give/del/remove <player> - give/revoke the player the ability to build.\n"
				+ "[Bob] [CanBuild] /cb version - check plugin version.\n"
				+ "[Bob] [CanBuild] /cb help - brings up this help menu.\n"
				+ "[Bob] [CanBuild] Server is running CanBuild v1.0\n"
				+ "[Bob] [CanBuild] Plugin coded by BlockSmith.\n"));
	}

	@Test
	void addAndDelChangeTheList() throws Exception {
		// give and remove act as add and del, and after removal the same break is cancelled.
		assertTrue(run("join Alice", "cb give Alice", "break Alice", "cb remove Alice", "break Alice").contains(
				"[Alice] [CanBuild] You can now build!\n"
				+ "[CONSOLE] [CanBuild] Alice is now a builder.\n"
				+ "Alice broke a block\n"
				+ "[Alice] [CanBuild] You can no longer build!\n"
				+ "[CONSOLE] [CanBuild] Alice is no longer a builder.\n"
				+ "[Alice] [CanBuild] You can not build!\n"
				+ "Alice broke a block (cancelled)\n"));
	}

	@Test
	void addAndDelRefuseWhatTheyCannotDo() throws Exception {
		// Ann is added while holding no nodes, then rejoins with both build nodes. The errors
		// follow the commands in order: no name twice, never-joined Carol twice, Ann already
		// listed, and Alice unlisted. Last, Dave and Ann are refused for their node, whether
		// listed or not.
		assertTrue(run("join Alice", "join Ann", "cb add Ann", "join Ann canbuild.build.allow canbuild.build.deny",
				"join Dave canbuild.build.allow canbuild.build.deny",
				"cb add", "cb del", "cb add Carol", "cb del Carol", "cb add Ann", "cb del Alice", "cb add Dave", "cb del Ann").contains(
				"[CONSOLE] [CanBuild] Error! No player given.\n"
				+ "[CONSOLE] [CanBuild] Error! No player given.\n"
				+ "[CONSOLE] [CanBuild] Error! Player is offline!\n"
				+ "[CONSOLE] [CanBuild] Error! Player is offline!\n"
				+ "[CONSOLE] [CanBuild] Error! Player is already a builder.\n"
				+ "[CONSOLE] [CanBuild] Error! Player is not a builder or has a builder node.\n"
				+ "[CONSOLE] [CanBuild] Error! Player has a builder node.\n"
				+ "[CONSOLE] [CanBuild] Error! Player has a builder node.\n"));
	}

	@Test
	void nodesGuardTheCommands() throws Exception {
		final String usage = "[Bob] /cb [help|version|<player>|add <player>|del <player>]\n";
		// Without nodes, the bare command, add and del are each refused. A check instead makes
		// onCommand return false, so the server prints the declared usage.
		assertTrue(run("join Alice", "join Bob", "as Bob cb", "as Bob cb add Alice", "as Bob cb del Alice", "as Bob cb Alice").contains(
				"[Bob] [CanBuild] You don't have permission to do that.\n".repeat(3) + usage));
		assertTrue(run("join Alice", "join Carl canbuild.check canbuild.toggle.add canbuild.toggle.del",
				"as Carl cb", "as Carl cb add Alice", "as Carl cb del Alice").contains(
				"[Carl] [CanBuild] /cb help - brings up this help menu.\n"
				+ "[Alice] [CanBuild] You can now build!\n"
				+ "[Carl] [CanBuild] Alice is now a builder.\n"
				+ "[Alice] [CanBuild] You can no longer build!\n"
				+ "[Carl] [CanBuild] Alice is no longer a builder.\n"));
	}

	@Test
	void checkFollowsAllowThenDenyThenTheList() throws Exception {
		// Ann holds both nodes and can build, so allow beats deny. Dan is listed but holds deny,
		// so deny beats the list. The lower-case alice still finds the online player, and her own
		// name is printed.
		assertTrue(run("join Alice", "join Ann canbuild.build.allow canbuild.build.deny", "join Dan canbuild.build.deny", "cb add Dan",
				"cb Ann", "cb Dan", "cb Alice", "cb add Alice", "cb alice", "cb Bob").contains(
				"[CONSOLE] [CanBuild] Ann can build.\n"
				+ "[CONSOLE] [CanBuild] Dan can't build.\n"
				+ "[CONSOLE] [CanBuild] Alice can't build.\n"
				+ "[Alice] [CanBuild] You can now build!\n"
				+ "[CONSOLE] [CanBuild] Alice is now a builder.\n"
				+ "[CONSOLE] [CanBuild] Alice can build.\n"
				+ "[CONSOLE] [CanBuild] Error! Player is offline!\n"));
	}

	@Test
	void blockListenersFollowAllowThenDenyThenTheList() throws Exception {
		assertTrue(run("join Alice", "join Ann canbuild.build.allow canbuild.build.deny", "join Dan canbuild.build.deny", "join Bob",
				"cb add Alice", "cb add Dan", "place Ann", "place Alice", "break Dan", "place Dan", "place Bob").contains(
				"Ann placed a block\n"
				+ "Alice placed a block\n"
				+ "[Dan] [CanBuild] You can not build!\n"
				+ "Dan broke a block (cancelled)\n"
				+ "[Dan] [CanBuild] You can not build!\n"
				+ "Dan placed a block (cancelled)\n"
				+ "[Bob] [CanBuild] You can not build!\n"
				+ "Bob placed a block (cancelled)\n"));
	}

	@Test
	void addAndDelSaveTheListAtOnce() throws Exception {
		final List<String> saved = new ArrayList<>();
		// Each read first snapshots the file: before join, before add, before del, and before the
		// final read that ends input, all ahead of onDisable.
		run(new BufferedReader(new StringReader("join Alice\ncb add Alice\ncb del Alice\n")) {
			@Override
			public String readLine() throws IOException {
				saved.add(Files.readString(LIST));
				return super.readLine();
			}
		});
		// The file is created empty, then holds the entry right after add and an empty mapping
		// right after del.
		assertEquals(List.of("", "", "Alice: true\n", "{}\n"), saved);
	}

	@Test
	void addAndDelKeyTheListByThePlayersName() throws Exception {
		// The messages echo the typed name, yet the player who joined as Alice is allowed and then
		// refused, so the change applies to her regardless of case.
		assertTrue(run("join Alice", "cb add alice", "break Alice", "cb del alice", "break Alice").contains(
				"[CONSOLE] [CanBuild] alice is now a builder.\n"
				+ "Alice broke a block\n"
				+ "[Alice] [CanBuild] You can no longer build!\n"
				+ "[CONSOLE] [CanBuild] alice is no longer a builder.\n"
				+ "[Alice] [CanBuild] You can not build!\n"
				+ "Alice broke a block (cancelled)\n"));
	}

	@Test
	void stopSavesTheListAndTheNextStartLoadsItUnlessItFailedToLoad() throws Exception {
		// The del after stop is never read.
		assertTrue(run("join Alice", "cb add Alice", "stop", "cb del Alice").endsWith("[CanBuild] Stopping!\n"));
		assertEquals("Alice: true\n", Files.readString(LIST));
		assertTrue(run("join Alice", "break Alice").contains("Alice broke a block\n"));
		// The plugin fails to load this content, and after that neither add nor stop rewrites the
		// file.
		Files.writeString(LIST, "Alice: true\nBob\n");
		run("join Alice", "cb add Alice", "stop");
		assertEquals("Alice: true\nBob\n", Files.readString(LIST));
	}
}
