// Stand-in for Bukkit's configuration, saved as YAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.*;

public class FileConfiguration extends LinkedHashMap<String, Object> {

	public void set(String key, Object value) {
		put(key, value);
	}

	public String getString(String key) {
		return (String) get(key);
	}

	public int getInt(String key) {
		// A missing key throws here on unboxing; Bukkit's getInt returns 0.
		return (Integer) get(key);
	}

	public List<String> getStringList(String key) {
		return get(key) instanceof List list ? list : List.of();
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (FileWriter writer = new FileWriter(file)) {
			new Yaml(options).dump(this, writer);
		}
	}
}
