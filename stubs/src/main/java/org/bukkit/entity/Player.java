// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Messages print to standard output with the name prefixed, unlike Bukkit, which sends them to the
 * player's chat.
 */
public class Player extends Entity implements CommandSender {
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
