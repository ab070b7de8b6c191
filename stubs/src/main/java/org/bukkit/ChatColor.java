// Stand-in for Bukkit's chat formatting codes.
package org.bukkit;

public enum ChatColor {
	RED, GREEN, GRAY, BOLD;

	// The codes of RED, GREEN, GRAY and BOLD, in that order.
	public String toString() {
		return "\u00a7" + "ca7l".charAt(ordinal());
	}
}
