/*
 * Plugin entry point: onEnable reads the name and version from the plugin description, registers
 * the block listener, makes sure builders.yml exists and loads it through BuilderConfig. onCommand
 * sends /cb to BuildInfo handlers according to the first argument, and saves the file after each
 * add or del. onDisable saves once more. The listener cancels block breaks and placements by
 * players who may not build.
 */
package com.valnoria.canBuild;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class CanBuild extends JavaPlugin {
	
	static Logger log = Logger.getLogger("Minecraft");
	static String name;
	/**
	 * Set in onEnable and read by BuildInfo.showCanBuildVersion.
	 */
	static String version;
	private static CanBuild plugin;	

	public void onEnable() {
		plugin = this;
		PluginDescriptionFile pdfFile = plugin.getDescription();
		CanBuild.name = pdfFile.getName();
		CanBuild.version = pdfFile.getVersion();
		getServer().getPluginManager().registerEvents(new ldsListener(), this);
		log.info("["+name+"] v"+version+" starting!");
		// Makes the folder first, so createNewFile below doesn't fail on a missing parent
		// directory.
		new File("plugins/CanBuild").mkdirs();
		File f = new File("plugins/CanBuild/builders.yml");
		if(!f.exists()) {
			try {
				f.createNewFile();
				log.info("["+name+"] "+"plugins/CanBuild/builders.yml created.");
			} 
			catch(IOException e) { 
				e.printStackTrace();
			}
		}
		else {
			log.info("["+name+"] "+"plugins/CanBuild/builders.yml found.");
		}
		BuilderConfig bc = new BuilderConfig();
		// setConfig creates the shared config and sets the loaded flag that save() checks.
		bc.setConfig(new File("plugins/CanBuild/builders.yml"));
		try {
			// Reloads the same file into the same config but never changes the loaded flag, so if
			// setConfig failed, save() still refuses even when this load succeeds.
			BuilderConfig.load();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// getName() gives the registered command name, so any alias the sender typed still
		// compares as "cb".
		String commandStr = cmd.getName().toLowerCase();
		if(commandStr.equalsIgnoreCase("cb")) {
			// [0] subcommand or <player>, [1] <player>
			// A bare /cb shows help only with canbuild.check, while "help" and "version" need no
			// permission.
			if(args.length < 1) {
				if(sender.hasPermission("canbuild.check"))
					return BuildInfo.showCanBuildHelp(sender, args);
				else {
					sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" You don't have permission to do that.");
					return true;
				}
			}
			if(args[0].equalsIgnoreCase("help")) {
				return BuildInfo.showCanBuildHelp(sender, args);
			}
			if(args[0].equalsIgnoreCase("version")) {
				return BuildInfo.showCanBuildVersion(sender, args);
			}
			if(args[0].equalsIgnoreCase("del") || args[0].equalsIgnoreCase("remove")) {
				if(sender.hasPermission("canbuild.toggle.del")) {
					// The save below runs even when the handler refused the change; an IOException
					// from save() is only printed.
					final boolean result = BuildInfo.showCanBuildToggleDel(sender, args);
					try {
						BuilderConfig.save();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The handlers always return true, so Bukkit shows no usage text for these.
					return result;
				}
				else {
					sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" You don't have permission to do that.");
					return true;
				}
			}
			if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("give")) {
				if(sender.hasPermission("canbuild.toggle.add")) {
					final boolean result = BuildInfo.showCanBuildToggleAdd(sender, args);
					try {
						BuilderConfig.save();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return result;
				}
				else {
					sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" You don't have permission to do that.");
					return true;
				}
			}
			else {
				// Any other first argument is taken as a player name; without canbuild.check this
				// branch does nothing and control reaches the final return false.
				if(sender.hasPermission("canbuild.check")) {
					final Player getP = Bukkit.getPlayerExact(args[0]);
					if(getP != null) {
						final String pname = getP.getName();
						return BuildInfo.showCanBuildInfo(sender, getP, pname);
					}
					else {
						sender.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" Error! Player is offline!");
						return true;
					}
				}
			}
		}
		// Returning false makes Bukkit show the command's usage text.
		return false;
	}
	
	@Override
	public void onDisable() {
		// Saves the in-memory list again at shutdown, after the saves that add and del already
		// made.
		log.info("["+name+"]"+" Stopping!");
		try {
			BuilderConfig.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Break and place use the same order: the allow node, then the deny node, then the builders
	 * list.
	 */
	public class ldsListener implements Listener
	{
		@EventHandler
		public void onBlockBreak(BlockBreakEvent event) {
			// Setting cancelled to false also clears a cancel that was set on the event before
			// this handler ran.
			if(event.getPlayer().hasPermission("canbuild.build.allow"))
				event.setCancelled(false);
			else {
				if(event.getPlayer().hasPermission("canbuild.build.deny")) {
					event.setCancelled(true);
					event.getPlayer().sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" You can not build!");
				}
				else {
					// Reached only when the player has neither node; for example, a player with no
					// nodes but with a key in builders.yml can build.
					if(BuilderConfig.isBuilder(event.getPlayer()))
						event.setCancelled(false);
					else {
						event.setCancelled(true);
						event.getPlayer().sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" You can not build!");
					}
				}
			}
		}
		
		@EventHandler
		public void onBlockPlace(BlockPlaceEvent event) {
			// Same decision as onBlockBreak, applied to placing blocks.
			if(event.getPlayer().hasPermission("canbuild.build.allow"))
				event.setCancelled(false);
			else {
				if(event.getPlayer().hasPermission("canbuild.build.deny")) {
					event.setCancelled(true);
					event.getPlayer().sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" You can not build!");
				}
				else {
					if(BuilderConfig.isBuilder(event.getPlayer()))
						event.setCancelled(false);
					else {
						event.setCancelled(true);
						event.getPlayer().sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" You can not build!");
					}
				}
			}
		}
	}
}
