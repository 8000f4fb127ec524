/*
 * Keeps the builder list as one static YAML configuration whose top-level keys are player names
 * set to true. setConfig must run first, because it creates that configuration and records whether
 * the first load worked, and save refuses to write unless it did.
 */
package com.valnoria.canBuild;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class BuilderConfig {
	public static YamlConfiguration config;
	/**
	 * Guards save so that an unreadable file is not replaced by an empty configuration.
	 */
	static boolean loaded = false;
	File f = null;
	public void setConfig(File f) {
		this.f = f;
			config = new YamlConfiguration();
			try {
				config.load(f);
				loaded = true;
			} catch (Exception e) {
				loaded = false;
				e.printStackTrace();
			}
		}
	public static void addBuilder(String name) {
		config.set(name, true);
	}
	public static void delBuilder(String name) {
		config.set(name, null);
	}
	public static boolean isBuilder(Player p) {
		return config.contains(p.getName());
	}
	public static boolean isBuilderString(String name) {
		return config.contains(name);
		
	}
	public static void save() throws IOException {
		if(!loaded)
			throw new IOException("plugins/CanBuild/builders.yml did not load, so it is not overwritten.");
		config.save("plugins/CanBuild/builders.yml");
	}
	public static void load() throws FileNotFoundException, IOException, InvalidConfigurationException {
		config.load("plugins/CanBuild/builders.yml");
		
	}
}
