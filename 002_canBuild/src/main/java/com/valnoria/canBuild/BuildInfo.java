/*
 * Builds the chat replies for the /cb subcommands: each static method sends gold-tagged green
 * lines to the sender and returns true, so the command counts as handled. The add and del helpers
 * also change the shared BuilderConfig.config in memory, and the caller saves it to disk. Builder
 * names are the top-level keys of that configuration.
 */
package com.valnoria.canBuild;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class BuildInfo extends JavaPlugin{
	static boolean showCanBuildList(CommandSender sender, String[] args) {
		// Joins the top-level keys of the shared configuration, so an empty builders file prints
		// nothing after "Builders:".
		sender.sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " Builders: " + String.join(", ", BuilderConfig.config.getKeys(false)));
		return true;
	}
	static boolean showCanBuildToggleDel(CommandSender sender, String[] args) {
		// Expects the player name in args[1]. Setting a key to null removes it from the
		// configuration, but nothing is written to disk here.
		BuilderConfig.delBuilder(args[1]);
		sender.sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " " + args[1] + " is no longer a builder.");
		return true;	
	}
	static boolean showCanBuildToggleAdd(CommandSender sender, String[] args) {
		BuilderConfig.addBuilder(args[1]);
		sender.sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " " + args[1] + " is now a builder.");
		return true;	
	}
	static boolean showCanBuildVersion(CommandSender sender,String[] args) {
		sender.sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " Server is running " + ChatColor.GOLD + "CanBuild"  + ChatColor.GREEN + " v" + CanBuild.version);
		sender.sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " Plugin coded by " + ChatColor.YELLOW + "ExampleDev" + ChatColor.GREEN + ".");
		return true;
	}
	static boolean showCanBuildHelp(CommandSender sender, String[] args) {
		sender.sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " /cb <player> - check if someone can build.");
		sender.sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " /cb add/give/del/remove <player> - give/revoke the player the ability to build.");
		sender.sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " /cb version - check plugin version.");
		sender.sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " /cb help - brings up this help menu.");
		return true;
	}
	static boolean showCanBuildInfo(CommandSender sender, Command cmd, String[] args) {
		// The name must match a stored key exactly, including letter case, because lookup is a
		// plain key check.
		if(BuilderConfig.isBuilderString(args[0])) {
			sender.sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " " + args[0] + " can build.");
		}
		else {
			sender.sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " " + args[0] + " can't build.");
		}
		return true;	
	}
}
