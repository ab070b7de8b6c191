/*
 * Holds the players who turned mention sounds off, as UUID strings in one shared static list that
 * the plugin class reads, changes and saves.
 */
package valtazo.mentions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class NotificationManager {

	/**
	 * Read once when this class initializes, so Mentions.instance must be set first.
	 */
	private static final Mentions plugin = Mentions.instance;
	
	private static final List<String> disabledNotifications = new ArrayList<>();
	
	public static void disableNotifications(final Player player) {
		disabledNotifications.add(player.getUniqueId().toString());
	}
	
	public static void enableNotifications(final Player player) {
		disabledNotifications.remove(player.getUniqueId().toString());
	}
	
	public static boolean hasNotifications(final Player player) {
		return !disabledNotifications.contains(player.getUniqueId().toString());
	}
	
	public static String[] getDisabledNotifications() {
		return disabledNotifications.toArray(new String[0]);
	}

	/**
	 * Appends without clearing, so a second call would add duplicates.
	 */
	public static void loadDisabledNotifications() {
		List<String> disabled = plugin.getDisabledMentionsConfig().getStringList("disabled-mentions");
		if (disabled.size() > 0)
			disabledNotifications.addAll(disabled);
	}
}
