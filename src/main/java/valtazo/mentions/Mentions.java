/*
 * Plays a sound to online players named after an @ in chat, and lets permitted players switch this
 * off or on with /mentions. Opt-outs live as UUID strings in NotificationManager. They are loaded
 * from disabled-mentions.yml during enable, and written back by a repeating task and on disable.
 * Chat arrives off the main thread, so matching and playback wait one tick on the scheduler.
 */
package valtazo.mentions;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Mentions extends JavaPlugin implements Listener {
	
	/**
	 * Must be assigned before onEnable first calls into NotificationManager, which copies it once.
	 */
	public static Mentions instance;
	
	private Permission disablePermission;
	private Sound notifySound;
	private final Pattern pattern = Pattern.compile("@\\w{3,16}");
	private File disabledMentionsFile;
	private FileConfiguration disabledMentionsConfig;

	@Override
	public void onEnable() {
		instance = this;
		disablePermission = new Permission("mentions.disable");
		
		File configFile = new File(getDataFolder(), "config.yml");
		// Defaults are written only when config.yml is absent, so an existing file keeps its own
		// values.
		if (!configFile.exists()) {
			getConfig().set("notify-sound", Sound.BLOCK_ANVIL_PLACE.toString());
			getConfig().set("auto-save-interval", 900);
			saveConfig();
		}
		
		// An unknown sound name makes valueOf throw, which stops the rest of enabling.
		notifySound = Sound.valueOf(getConfig().getString("notify-sound").toUpperCase());
		
		disabledMentionsFile = new File(getDataFolder(), "disabled-mentions.yml");
		disabledMentionsConfig = YamlConfiguration.loadConfiguration(disabledMentionsFile);
		// Seeds an empty list so the file exists; a failed write is only printed.
		if (!disabledMentionsFile.exists()) {
			disabledMentionsConfig.set("disabled-mentions", new String[0]);
			try {
				disabledMentionsConfig.save(disabledMentionsFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		NotificationManager.loadDisabledNotifications();
		
		Bukkit.getPluginManager().registerEvents(this, this);
		
		// Used as both delay and period in ticks, so the default 900 saves every 45 seconds at 20
		// ticks per second.
		final int saveInterval = getConfig().getInt("auto-save-interval");
		new BukkitRunnable() {
			@Override
			public void run() {
				saveDisabledMentions();
			}
		}.runTaskTimer(this, saveInterval, saveInterval);
	}
	
	@Override
	public void onDisable() {
		saveDisabledMentions();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning false makes Bukkit show the command's usage text.
		if (!(sender instanceof Player))
			return false;
		
		Player player = (Player) sender;
		
		if (command.getName().equalsIgnoreCase("mentions")) {
			if (!player.hasPermission(disablePermission)) {
				player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "(!)" + ChatColor.GRAY + "Permission Denied!");
				return false;
			}
			if (args.length != 1) {
				player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "(!)" + ChatColor.GRAY + "Usage: /Mentions on|off");
				return false;
			}
			if (!(args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("off"))) {
				player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "(!)" + ChatColor.GRAY + "Usage: /Mentions on|off");
				return false;
			}
			// These checks keep the UUID list free of duplicates, so a single remove clears a
			// player.
			if (args[0].equalsIgnoreCase("on")) {
				if (!NotificationManager.hasNotifications(player))
					NotificationManager.enableNotifications(player);
				player.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "(!)" + ChatColor.GRAY + "Successfully enabled mentions!");
			}
			else {
				if (NotificationManager.hasNotifications(player))
					NotificationManager.disableNotifications(player);
				player.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "(!)" + ChatColor.GRAY + "Successfully disabled mentions!");
			}
		}
		return true;
	}
	
	@EventHandler
	public void onPlayerChatEvent(AsyncPlayerChatEvent event) {
		final String message = event.getMessage();
		
		if (!message.contains("@"))
			return;
		
		final Matcher matcher = pattern.matcher(message);
		// The event runs off the main thread, so lookup and playback are moved one tick later onto
		// it.
		new BukkitRunnable() {
			@Override
			public void run() {
				while (matcher.find()) {
					String username = matcher.group();
					username = username.substring(1, username.length());
					
					// Mentioning yourself, in any letter case, plays nothing.
					if (event.getPlayer().getName().equalsIgnoreCase(username))
						continue;
					
					Player player = Bukkit.getPlayer(username);
					if (player == null || !player.isOnline())
						continue;
					
					if (NotificationManager.hasNotifications(player))
						player.playSound(player.getLocation(), notifySound, 1f, 1f);
				}
			}
		}.runTaskLater(this, 1L);
	}
	
	/**
	 * Overwrites the stored list with a snapshot of the current UUIDs; write failures are printed,
	 * not rethrown.
	 */
	private void saveDisabledMentions() {
		disabledMentionsConfig.set("disabled-mentions", NotificationManager.getDisabledNotifications());
		try {
			disabledMentionsConfig.save(disabledMentionsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public FileConfiguration getDisabledMentionsConfig() {
		return disabledMentionsConfig;
	}

}
