/* Stand-in for the Bukkit API, not the real one: only the members that CanBuild calls. */
package org.bukkit.event.block;

import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
	public BlockPlaceEvent(Player player) {
		super(player);
	}
}
