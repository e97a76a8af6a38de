// Bukkit API stand-in.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final String title;
    private final List<Player> players = new ArrayList<>();
    private double progress;

    public BossBar(String title) {
        this.title = title;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    /**
     * No range check, unlike Bukkit, which rejects progress outside 0 to 1.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void removeAll() {
        players.clear();
    }

    @Override
    public String toString() {
        return "'" + title + "' at " + progress;
    }
}
