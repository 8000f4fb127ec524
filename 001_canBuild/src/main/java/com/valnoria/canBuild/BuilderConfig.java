package com.valnoria.canBuild;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Holds the builder list as one static YAML document, where each top-level key is a player name
 * mapped to true.
 */
public class BuilderConfig {
	public static YamlConfiguration config;
	// Stays false until the file loads, so save() never writes an empty list over a file that failed.
	static boolean loaded = false;
	File f = null;

	/**
	 * This must run before any static method, since they all use config. If loading fails, the
	 * error is only printed, config stays empty and save() refuses to overwrite the file.
	 */
	public void setConfig(File f) {
		this.f = f;
		config = new YamlConfiguration();
		try {
			config.load(f);
			loaded = true;
		} 
		catch(Exception e) { 
			loaded = false;
			e.printStackTrace();
		}
	}
	
	public static void addBuilder(String name) {
		config.set(name, true);
		final Player p = Bukkit.getPlayerExact(name);
		p.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" You can now build!");
	}
	
	public static void delBuilder(String name) {
		// Setting a key to null removes it, so isBuilder then returns false.
		config.set(name, null);
		final Player p = Bukkit.getPlayerExact(name);
		p.sendMessage(ChatColor.GOLD+"[CanBuild]"+ChatColor.RED+" You can no longer build!");
	}
	
	public static boolean isBuilder(Player p) {
		// Only the key's presence counts, so a name mapped to false would still be a builder.
		return config.contains(p.getName());
	}
	
	public static void save() throws IOException {
		if(!loaded)
			throw new IOException("plugins/CanBuild/builders.yml did not load, so it is not overwritten.");
		// This fixed path must be the file that onEnable passes to setConfig.
		BuilderConfig.config.save("plugins/CanBuild/builders.yml");
	}
	
	public static void load() throws FileNotFoundException, IOException, InvalidConfigurationException {
		config.load("plugins/CanBuild/builders.yml");
	}
}
