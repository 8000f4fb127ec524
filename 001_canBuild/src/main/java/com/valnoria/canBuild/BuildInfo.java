/*
 * Static handlers that CanBuild.onCommand calls for each /cb subcommand, each replying to the
 * sender in chat and returning true. The add and del handlers look up an online player from
 * args[1], check the builders list through BuilderConfig and change it only in memory, and the
 * caller saves the file afterwards. The info handler checks permission nodes before the builders
 * list, in the same order that the block listener in CanBuild uses.
 */
package com.valnoria.canBuild;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BuildInfo extends JavaPlugin {
	
	/**
	 * Expects args[0] to be the subcommand and args[1] the player name, and ignores any further
	 * arguments.
	 */
	static boolean showCanBuildToggleDel(CommandSender sender, String[] args) {
		if(args.length < 2) {
			sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" Error! No player given.");
			return true;
		}
		// getPlayerExact needs the full exact name of an online player, so offline players can't
		// be removed this way.
		final Player p = Bukkit.getPlayerExact(args[1]);
		if(p == null) {
			sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" Error! Player is offline!");
			return true;
		}
		if(BuilderConfig.isBuilder(p)) {
			// Refuses only when the player holds both the allow and deny nodes; a player with just
			// one of them is still removed.
			if(p.hasPermission("canbuild.build.deny") && p.hasPermission("canbuild.build.allow")) {	
				sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" Error! Player has a builder node.");
			}
			else {
				// Removes the key under getName() rather than the typed args[1], because isBuilder
				// looks players up by getName().
				BuilderConfig.delBuilder(p.getName());
				sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" "+args[1]+" is no longer a builder.");
			}
		}
		else {
			sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" Error! Player is not a builder or has a builder node.");
		}
		return true;
	}
	
	static boolean showCanBuildToggleAdd(CommandSender sender, String[] args) {
		if(args.length < 2) {
			sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" Error! No player given.");
			return true;
		}
		final Player p = Bukkit.getPlayerExact(args[1]);
		if(p == null) {
			sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" Error! Player is offline!");
			return true;
		}
		if(BuilderConfig.isBuilder(p)) {
			sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" Error! Player is already a builder.");
		}
		else {
			// As in del, only a player holding both nodes is refused here.
			if(p.hasPermission("canbuild.build.deny") && p.hasPermission("canbuild.build.allow")) {	
				sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" Error! Player has a builder node.");
			}
			else {
				BuilderConfig.addBuilder(p.getName());
				sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" "+args[1]+" is now a builder.");
			}
		}
		return true;
	}
	
	static boolean showCanBuildVersion(CommandSender sender, String[] args) {
		sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" Server is running "+ChatColor.GOLD+"CanBuild"+ChatColor.GREEN+" v" +CanBuild.version);
		sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" Plugin coded by "+ChatColor.YELLOW+"BlockSmith"+ChatColor.GREEN+".");
		return true;
	}
	
	static boolean showCanBuildHelp(CommandSender sender, String[] args) {
		sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" /cb <player> - check if someone can build.");
		sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" /cb add/give/del/remove <player> - give/revoke the player the ability to build.");
		sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" /cb version - check plugin version.");
		sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" /cb help - brings up this help menu.");
		return true;
	}
	
	/**
	 * The allow node wins over deny, so a player with both nodes is reported as able to build;
	 * only a player with neither node falls back to the builders list.
	 */
	static boolean showCanBuildInfo(CommandSender sender, Player getP, String name) {
		if(getP.hasPermission("canbuild.build.allow"))
			sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" "+name+" can build.");
		else if(getP.hasPermission("canbuild.build.deny"))
			sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" "+name+" can't build.");
		else {
			if(BuilderConfig.isBuilder(getP))
				sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" "+name+" can build.");
			else
				sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.GREEN+" "+name+" can't build.");
		}
	return true;
	}
}
