// Bukkit API stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.boss.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {
    private static final List<World> worlds = new ArrayList<>();
    private static final List<Player> players = new ArrayList<>();
    static final List<BossBar> bars = new ArrayList<>();
    static final CommandSender console = message -> System.out.println(message);

    public static List<World> getWorlds() {
        return worlds;
    }

    public static List<Player> getOnlinePlayers() {
        return players;
    }

    /**
     * Color and style are ignored, unlike Bukkit, where the bar keeps them.
     */
    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title);
        bars.add(bar);
        return bar;
    }

    public static void broadcastMessage(String message) {
        console.sendMessage(message);
        players.forEach(player -> player.sendMessage(message));
    }
}
