// Bukkit API stand-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
    private static final List<BukkitRunnable> tasks = new ArrayList<>();
    private long period;
    private long wait;

    /**
     * Plugin ignored; Bukkit cancels a plugin's tasks when it is disabled.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.wait = delay;
        this.period = period;
        tasks.add(this);
        return this;
    }

    @Override
    public void cancel() {
        tasks.remove(this);
    }

    // One server tick: runs each task whose wait is over.
    public static void tick() {
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (--task.wait <= 0) {
                task.wait = task.period;
                task.run();
            }
        }
    }
}
