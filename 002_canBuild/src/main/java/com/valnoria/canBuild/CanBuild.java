/*
 * Acts as the plugin entry point: on enable it stores its name and version, registers a listener
 * that cancels block breaks and placements by non-builders, makes sure the builders file exists
 * and loads it. The cb command is routed by its first argument to the BuildInfo helpers, and add
 * or del changes are saved at once. onDisable saves again, and any other first argument is treated
 * as a player name to look up.
 */
package com.valnoria.canBuild;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class CanBuild extends JavaPlugin {
	static Logger log = Logger.getLogger("Minecraft");
	static String name;
	static String version;
	private static CanBuild plugin;

	public void onEnable() {
		plugin = this;
		PluginDescriptionFile pdfFile = plugin.getDescription();

		name = pdfFile.getName();
		version = pdfFile.getVersion();
		getServer().getPluginManager().registerEvents(new ldsListener(), this);

		log.info("[" + name + "] " + "v" + version + " starting!");
		
		new File("plugins/CanBuild").mkdirs();

		File f = new File("plugins/CanBuild/builders.yml");
		// Creating an empty file first lets the following load succeed, so loaded becomes true and
		// later saves are allowed.
		if (!f.exists()) {
			try {
				f.createNewFile();
				log.info("[" + name + "] " + "plugins/CanBuild/builders.yml created.");
			} catch (IOException e) {
				e.printStackTrace();

			}
		} else {

			log.info("[" + name + "] " + "plugins/CanBuild/builders.yml found.");
		}
		BuilderConfig bc = new BuilderConfig();
		// Must come before load, because it creates the shared configuration object that load and
		// every other BuilderConfig call use.
		bc.setConfig(new File("plugins/CanBuild/builders.yml"));
		try {
			BuilderConfig.load();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
    }
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		String commandStr = cmd.getName().toLowerCase();
		if(commandStr.equalsIgnoreCase("cb")) {
			// With no arguments the help text is shown instead of returning false.
			if(args.length < 1) {
				return BuildInfo.showCanBuildHelp(sender, args);
			}
			else {
				if(args[0].equalsIgnoreCase("help")) {
					return BuildInfo.showCanBuildHelp(sender, args);
				}
				if(args[0].equalsIgnoreCase("list")) {
					return BuildInfo.showCanBuildList(sender, args);
				}
					if(args[0].equalsIgnoreCase("version")) {
						return BuildInfo.showCanBuildVersion(sender,args);
					}
					else {
						// The keywords are checked before the fallback, so a player literally
						// named help, list, version, add, give, del or remove can't be looked up
						// with /cb <name>.
						if(args[0].equalsIgnoreCase("del")||args[0].equalsIgnoreCase("remove")){							
							boolean result = BuildInfo.showCanBuildToggleDel(sender, args);
							try {
								// Save failures, including the refusal after a failed first load,
								// are only printed, so the in-memory change stays and the sender
								// has already seen the success message.
								BuilderConfig.save();
							} catch (IOException e) {
								e.printStackTrace();
							}
							return result;
						}
						else {
							if(args[0].equalsIgnoreCase("add")||args[0].equalsIgnoreCase("give")) {
								boolean result = BuildInfo.showCanBuildToggleAdd(sender, args);
								try {
									BuilderConfig.save();
								} catch (IOException e) {
									e.printStackTrace();
								}
								return result;
							}
							else {
								return BuildInfo.showCanBuildInfo(sender, cmd, args);
							}
						}
					}
			}
		}
		return false;
	}
	@Override
	public void onDisable() {
		log.info("[" + name + "]" + " Stopping!");
		try {
			BuilderConfig.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public class ldsListener implements Listener {
	@EventHandler public void onBlockBreak(BlockBreakEvent event) {
		if (BuilderConfig.isBuilder(event.getPlayer())) {
			// Builders get the event explicitly uncancelled, which also overrides a cancellation
			// set by any listener that ran earlier.
			event.setCancelled(false);
		}
		else {
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " You can not build!");
		}
	}
	@EventHandler public void onBlockPlace(BlockPlaceEvent event) {
		if (BuilderConfig.isBuilder(event.getPlayer())) {
			event.setCancelled(false);
		}
		else {
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.GOLD + "[CanBuild]" + ChatColor.GREEN + " You can not build!");
		}
	}
	}
}
