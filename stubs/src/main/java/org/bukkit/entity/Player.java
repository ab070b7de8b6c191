// Stand-in for Bukkit's player: prints what it is sent and hears.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public record Player(String getName, List<String> permissions) implements CommandSender {

	// From the name, so it is the same after a restart.
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(getName.getBytes());
	}

	public boolean isOnline() {
		return Bukkit.getPlayer(getName) == this;
	}

	public Location getLocation() {
		return new Location();
	}

	// The stand-in server has no world.
	public record Location() {
	}

	public boolean hasPermission(Permission permission) {
		return permissions.contains(permission.name());
	}

	public void sendMessage(String message) {
		System.out.println("[to " + getName + "] " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[sound] " + getName + " hears " + sound + " on " + Thread.currentThread().getName());
	}
}
