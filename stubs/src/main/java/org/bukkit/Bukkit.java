/* Stand-in for the Bukkit API, not the real one: only the members that CanBuild calls. */
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	/** Finds an online player by name, in any case. */
	public static Player getPlayerExact(String name) {
		return server.getPlayerExact(name);
	}
}
