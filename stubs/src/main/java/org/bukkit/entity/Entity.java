// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class Entity {
    /**
     * Removes at once; Bukkit only marks the entity for removal.
     */
    public void remove() {
        for (World world : Bukkit.getWorlds()) {
            world.getEntities().remove(this);
        }
    }
}
