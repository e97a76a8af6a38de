/*
 * Runs a Bukkit plugin that removes dropped items, projectiles and mobs from every loaded world on
 * a repeating timer, and shows a boss bar counting down to the next sweep. onEnable loads the
 * interval into totalSeconds and countdownSeconds, then startAutoClear builds the bar and a
 * once-per-second task that counts down these shared fields and calls executeClear at zero. The
 * /clearlag handlers change the same fields and restart the timer through stopAutoClear followed
 * by startAutoClear, so one task and one bar exist at a time.
 */
package caltavik.fr.lagBuster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class LagBuster extends JavaPlugin implements Listener, TabExecutor {

    private boolean autoClear = false;
    private BukkitTask task = null;
    private BossBar bossBar = null;
    private int totalSeconds = 0;
    private int countdownSeconds = 0;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        autoClear = getConfig().getBoolean("settings.autoClear.enabled");
        // The config stores minutes, while the timer counts seconds: an interval of 5 gives 300
        // countdown ticks.
        totalSeconds = getConfig().getInt("settings.autoClear.intervalMinutes") * 60;
        countdownSeconds = totalSeconds;

        getCommand("clearlag").setExecutor(this);
        getCommand("clearlag").setTabCompleter(this);

        if (autoClear) startAutoClear();
    }

    @Override
    public void onDisable() {
        stopAutoClear();
    }

    // ---------------------- Auto Clear ----------------------

    private void startAutoClear() {
        // Cancelling any earlier timer and emptying its bar first keeps a repeated start from
        // stacking two countdowns that would each clear entities.
        stopAutoClear();

        bossBar = Bukkit.createBossBar(ChatColor.GREEN + "Next ClearLag", BarColor.GREEN, BarStyle.SOLID);
        // The bar is shown to the players who are online when the timer starts.
        for (Player p : Bukkit.getOnlinePlayers()) {
            bossBar.addPlayer(p);
        }
        bossBar.setProgress(1.0);

        // The task runs on the main server thread, first after 20 ticks and then every 20 ticks,
        // so each run counts one second off the shared countdown.
        task = new BukkitRunnable() {
            @Override
            public void run() {
                countdownSeconds--;

                // With 300 total seconds, after 60 runs the countdown is 240 and the bar shows
                // 0.8; the clamp keeps the value from going below zero.
                double progress = (double) countdownSeconds / totalSeconds;
                bossBar.setProgress(Math.max(0, progress));

                if (countdownSeconds <= 0) {
                    executeClear();
                    // Resetting after the sweep starts the next cycle; startAutoClear itself never
                    // resets countdownSeconds, so callers that want a full interval reset it
                    // first.
                    countdownSeconds = totalSeconds;
                    bossBar.setProgress(1.0);
                }
            }
        }.runTaskTimer(this, 20L, 20L); // 20 ticks = 1 seconde
    }

    private void stopAutoClear() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (bossBar != null) {
            bossBar.removeAll();
            bossBar = null;
        }
    }

    private void executeClear() {
        int removed = 0;
        // The flags are read on every sweep, so a config reload changes what is removed without
        // restarting the timer.
        boolean removeItems = getConfig().getBoolean("settings.removeEntities.items");
        boolean removeMobs = getConfig().getBoolean("settings.removeEntities.mobs");
        boolean removeProjectiles = getConfig().getBoolean("settings.removeEntities.projectiles");

        for (World world : Bukkit.getWorlds()) {
            // The loop walks a copied list, so entities removed during the loop do not change the
            // list being iterated.
            for (Entity entity : new ArrayList<>(world.getEntities())) {
                // The else-if chain removes and counts each entity at most once, even if it
                // matches more than one enabled type.
                if (removeItems && entity instanceof Item) {
                    entity.remove();
                    removed++;
                } else if (removeProjectiles && entity instanceof Projectile) {
                    entity.remove();
                    removed++;
                } else if (removeMobs && entity instanceof Mob && !(entity instanceof Player)) {
                    entity.remove();
                    removed++;
                }
            }
        }

        String message;
        if (removed == 0) {
            message = getConfig().getString("messages.clearlag.no_entities");
        } else {
            // The placeholder takes the number removed, so 12 removed entities put 12 in place of
            // %count%.
            message = getConfig().getString("messages.clearlag.cleared").replace("%count%", String.valueOf(removed));
        }

        sendMessageToAll(message);
    }

    private void sendMessageToAll(String msg) {
        // Messages use '&' colour codes, which are turned into chat colours before the text is
        // sent to everyone.
        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    // ---------------------- Command ----------------------

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("clearlag")) {
            if (args.length < 1) {
                sender.sendMessage(ChatColor.RED + getConfig().getString("messages.command.usage"));
                return true;
            }

            // Lowercasing lets "ON" or "Clear" match the same cases.
            switch (args[0].toLowerCase()) {
                // The countdown is not reset here, so turning the timer off and on again resumes
                // from the remaining seconds.
                case "on" -> {
                    startAutoClear();
                    autoClear = true;
                    sender.sendMessage(ChatColor.GREEN + "LagBuster automatic enabled!");
                }
                case "off" -> {
                    stopAutoClear();
                    autoClear = false;
                    sender.sendMessage(ChatColor.RED + "LagBuster automatic disabled!");
                }
                case "clear" -> {
                    executeClear();
                    sender.sendMessage(ChatColor.GREEN + "LagBuster executed now!");
                }
                case "reload" -> {
                    // Only the interval is re-read here; the autoClear flag keeps its in-memory
                    // value rather than the config's.
                    reloadConfig();
                    totalSeconds = getConfig().getInt("settings.autoClear.intervalMinutes") * 60;
                    countdownSeconds = totalSeconds;
                    if (autoClear) {
                        stopAutoClear();
                        startAutoClear();
                    }
                    sender.sendMessage(ChatColor.YELLOW + "LagBuster reloaded!");
                }
                case "timeset" -> {
                    if (args.length != 2) {
                        sender.sendMessage(ChatColor.RED + "Usage: /clearlag timeset <minutes>");
                        return true;
                    }
                    try {
                        int minutes = Integer.parseInt(args[1]);
                        if (minutes > 0) {
                            // Ten minutes gives a 600-second cycle, and the countdown restarts at
                            // the full interval.
                            totalSeconds = minutes * 60;
                            countdownSeconds = totalSeconds;
                            // Saving the new interval means it is loaded again on the next enable.
                            getConfig().set("settings.autoClear.intervalMinutes", minutes);
                            saveConfig();

                            // Si activé on relance
                            if (autoClear) {
                                stopAutoClear();
                                startAutoClear();
                            }

                            sender.sendMessage(ChatColor.GREEN + "LagBuster interval updated to " + minutes + " minutes.");
                        } else {
                            sender.sendMessage(ChatColor.RED + "Time must be greater than 0!");
                        }
                    } catch (NumberFormatException e) {
                        sender.sendMessage(ChatColor.RED + "Invalid number.");
                    }
                }
                default -> sender.sendMessage(ChatColor.RED + getConfig().getString("messages.command.usage"));
            }
            return true;
        }
        // Returning false lets Bukkit show the command's registered usage.
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (command.getName().equalsIgnoreCase("clearlag") && args.length == 1) {
            // The same five subcommands are offered for the first argument, whatever the player
            // has already typed.
            return Arrays.asList("on", "off", "clear", "reload", "timeset");
        }
        // Returning null lets Bukkit use its default completions for other arguments.
        return null;
    }
}
