/* Stand-in for the Bukkit API, not the real one: only the members that CanBuild calls. */
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
