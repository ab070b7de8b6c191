// Stand-in for Bukkit's task, run on the server's scheduler in ticks of 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.*;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "server"));

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		scheduler.scheduleAtFixedRate(this, delay * 50, period * 50, TimeUnit.MILLISECONDS);
	}

	public void runTaskLater(JavaPlugin plugin, long delay) {
		scheduler.schedule(this, delay * 50, TimeUnit.MILLISECONDS);
	}
}
