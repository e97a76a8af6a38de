// Bukkit API stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {
    private final List<Entity> entities = new ArrayList<>();

    /**
     * The live list is returned, unlike Bukkit, which returns a new list.
     */
    public List<Entity> getEntities() {
        return entities;
    }
}
