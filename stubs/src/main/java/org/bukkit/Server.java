/* Stand-in for the Bukkit API, not the real one: only the members that CanBuild calls. */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();

	Player getPlayerExact(String name);
}
