// Stand-in for Bukkit's gateway to the server; its main is the stand-in server.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {

	// Online players by lower-cased name.
	private static final Map<String, Player> players = new ConcurrentHashMap<>();
	private static final PluginManager pluginManager = new PluginManager();

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static Player getPlayer(String name) {
		// Exact case-insensitive match only; Bukkit's getPlayer(String) also returns a player
		// whose name starts with the given text.
		return players.get(name.toLowerCase());
	}

	// Hands events to the @EventHandler methods that take them.
	public static class PluginManager {

		private final List<Listener> listeners = new ArrayList<>();

		public void registerEvents(Listener listener, JavaPlugin plugin) {
			// The plugin argument is ignored here; Bukkit records it as the listener's owner.
			listeners.add(listener);
		}

		void callEvent(Object event) throws ReflectiveOperationException {
			for (Listener listener : listeners)
				for (Method method : listener.getClass().getMethods())
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
						method.invoke(listener, event);
		}
	}

	public static void main(String[] args) throws Exception {
		Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.dataFolder = new File("plugins", (String) description.get("name"));
		plugin.onEnable();

		CommandSender console = message -> System.out.println("[console] " + message);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ");
			int colon = line.indexOf(": ");
			Player player = colon > 0 ? getPlayer(line.substring(0, colon)) : null;
			if (player != null)
				line = line.substring(colon + 2);
			if (words[0].equals("join"))
				players.put(words[1].toLowerCase(), new Player(words[1], List.of(words).subList(2, words.length)));
			else if (words[0].equals("quit"))
				players.remove(words[1].toLowerCase());
			else if (player != null && !line.startsWith("/"))
				pluginManager.callEvent(new AsyncPlayerChatEvent(player, line));
			else {
				CommandSender sender = player != null ? player : console;
				words = line.replaceFirst("^/", "").split(" ");
				String name = words[0].toLowerCase();
				if (!commands.containsKey(name))
					sender.sendMessage("Unknown command.");
				else if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length)))
					sender.sendMessage(commands.get(name).get("usage"));
			}
		}
		plugin.onDisable();
		// Ends the timers; tasks already due still run.
		BukkitRunnable.scheduler.shutdown();
	}
}
