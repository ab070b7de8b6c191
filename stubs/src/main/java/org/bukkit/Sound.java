// Stand-in for Bukkit's sounds.
package org.bukkit;

public enum Sound {
	BLOCK_ANVIL_PLACE, BLOCK_NOTE_BLOCK_PLING
}
