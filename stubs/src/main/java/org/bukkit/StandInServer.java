// Bukkit server stand-in: runs the plugin that plugin.yml names from a console.
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Supplier;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.entity.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class StandInServer {
    private static final Map<String, Supplier<Entity>> KINDS = Map.of("item", Item::new, "zombie", Mob::new, "arrow", Projectile::new);

    public static JavaPlugin load(File folder) throws Exception {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(StandInServer.class.getResourceAsStream("/plugin.yml")));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(folder, "plugins/" + description.getString("name"));
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            plugin.commands.put(name, new Command(name));
        }
        Bukkit.getOnlinePlayers().clear();
        Bukkit.getWorlds().clear();
        Bukkit.getWorlds().add(new World());
        plugin.onEnable();
        return plugin;
    }

    public static void handle(JavaPlugin plugin, String line) {
        String[] words = line.replace("\t", "").split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = plugin.getCommand(words[0]);
        List<Entity> entities = Bukkit.getWorlds().get(0).getEntities();
        // Only the completer from setTabCompleter is asked, whereas Bukkit plugin commands fall
        // back to an executor that can also complete.
        if (command != null && line.endsWith("\t")) {
            Bukkit.console.sendMessage(String.valueOf(command.completer.onTabComplete(Bukkit.console, command, words[0], args)));
        } else if (command != null) {
            // The result is dropped; Bukkit sends the plugin.yml usage text when onCommand returns
            // false.
            command.executor.onCommand(Bukkit.console, command, words[0], args);
        } else if (words[0].equals("summon") && KINDS.containsKey(args[0])) {
            for (int i = args.length > 1 ? Integer.parseInt(args[1]) : 1; i > 0; i--) {
                entities.add(KINDS.get(args[0]).get());
            }
        } else if (words[0].equals("join")) {
            Player player = new Player(args[0]);
            entities.add(player);
            Bukkit.getOnlinePlayers().add(player);
        } else if (line.equals("list")) {
            Bukkit.console.sendMessage("Entities: " + entities.stream().map(entity -> entity.getClass().getSimpleName()).toList());
            Bukkit.bars.forEach(bar -> bar.getPlayers().forEach(player -> Bukkit.console.sendMessage(player.getName() + " sees " + bar)));
        } else {
            Bukkit.console.sendMessage("Unknown command");
        }
    }

    // Ticks, console lines and the plugin's code all run on this one server thread.
    public static void main(String[] arguments) throws Exception {
        ScheduledExecutorService server = Executors.newSingleThreadScheduledExecutor();
        JavaPlugin plugin = server.submit(() -> load(new File("."))).get();
        server.scheduleAtFixedRate(BukkitRunnable::tick, 50, 50, TimeUnit.MILLISECONDS);
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String line = in.nextLine();
            if (line.equals("stop")) break;
            server.execute(() -> handle(plugin, line));
        }
        server.execute(plugin::onDisable);
        server.shutdown();
    }
}
