/*
 * Stand-in for the Bukkit API, not the real one: the base of the two block events, holding the
 * player and the cancelled flag that CanBuild's listeners use.
 */
package org.bukkit.event.block;

import org.bukkit.entity.Player;

public abstract class BlockEvent {
	private final Player player;
	private boolean cancelled;

	protected BlockEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
