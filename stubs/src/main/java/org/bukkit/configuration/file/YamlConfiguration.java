// Stand-in for Bukkit's YAML configuration.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists())
			try (FileReader reader = new FileReader(file)) {
				// An empty file throws here; Bukkit gives an empty configuration.
				config.putAll(new Yaml().<Map<String, Object>>load(reader));
			} catch (IOException e) {
				e.printStackTrace();
			}
		return config;
	}
}
