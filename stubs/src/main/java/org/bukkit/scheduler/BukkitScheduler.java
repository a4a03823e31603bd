// Stand-in for Bukkit's scheduler: a task runs as the stand-in Server's main thread work, holding the
// server, so one at a time with console lines and joins.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final Object server;

    public BukkitScheduler(Object server) {
        this.server = server;
    }

    /**
     * Runs at once and returns nothing; Bukkit waits a tick.
     */
    public void runTask(Plugin plugin, Runnable task) {
        synchronized (server) {
            task.run();
        }
    }
}
