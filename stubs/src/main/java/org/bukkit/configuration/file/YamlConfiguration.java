/*
 * Stand-in for the Bukkit API, not the real one: a YAML document of top-level keys, read and
 * written by SnakeYAML, with only the members that CanBuild calls.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();

	/** An empty file loads as an empty list; a file that isn't a YAML mapping is refused. */
	public void load(File file) throws IOException, InvalidConfigurationException {
		final Object document;
		try(Reader reader = new FileReader(file)) {
			document = new Yaml().load(reader);
		}
		catch(YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if(document != null && !(document instanceof Map))
			throw new InvalidConfigurationException(file + " is not a YAML mapping.");
		values.clear();
		if(document != null)
			((Map<?, ?>) document).forEach((key, value) -> values.put(String.valueOf(key), value));
	}

	public void load(String file) throws IOException, InvalidConfigurationException {
		load(new File(file));
	}

	public void save(String file) throws IOException {
		final DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(values, writer);
		}
	}

	/** A null value removes the key. */
	public void set(String path, Object value) {
		if(value == null)
			values.remove(path);
		else
			values.put(path, value);
	}

	public boolean contains(String path) {
		return values.containsKey(path);
	}

	/** The top-level keys; the document holds no deeper ones here. */
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}
}
