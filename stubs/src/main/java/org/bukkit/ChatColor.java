/* Stand-in for the Bukkit API, not the real one: only the colours that CanBuild uses. */
package org.bukkit;

public enum ChatColor {
	GOLD('6'), RED('c'), GREEN('a'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** The section sign and the colour's code, as a chat message carries it. */
	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
