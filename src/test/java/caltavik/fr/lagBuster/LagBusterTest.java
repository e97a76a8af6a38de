package caltavik.fr.lagBuster;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.StandInServer;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class LagBusterTest {
    @TempDir
    Path folder;
    JavaPlugin plugin;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Start of the list line for Steve's boss bar; the number after it is the bar's progress.
     */
    String bar = "Steve sees '§aNext ClearLag' at ";

    @BeforeEach
    void start() throws Exception {
        // Autoflush sends every println straight into out, which run reads and resets.
        System.setOut(new PrintStream(out, true));
        plugin = StandInServer.load(folder.toFile());
    }

    @AfterEach
    void stop() {
        plugin.onDisable();
    }

    // Types console lines, a number letting that many seconds pass, and returns what was printed.
    String run(Object... lines) {
        out.reset();
        for (Object line : lines) {
            if (line instanceof Integer seconds) {
                // Twenty ticks per second, so 300 runs 6000 ticks, five minutes.
                for (int tick = seconds * 20; tick > 0; tick--) BukkitRunnable.tick();
            } else {
                StandInServer.handle(plugin, (String) line);
            }
        }
        return out.toString();
    }

    // Edits config.yml, then reads it.
    String config(String from, String to) throws IOException {
        Path file = folder.resolve("plugins/LagBuster/config.yml");
        // Written before reading back, so the result is what reload will see.
        return Files.readString(Files.writeString(file, Files.readString(file).replace(from, to)));
    }

    @Test
    void startWritesConfigAndClearsUntilStop() throws IOException {
        assertTrue(config("", "").contains("intervalMinutes: 5"));
        // Default interval of five minutes: 300 seconds give exactly one clear.
        assertTrue(run("summon item", 300).startsWith("§a1 entities removed"));
        plugin.onDisable();
        assertEquals("", run("summon item", 300));
    }

    @Test
    void autoClearShowsBarAndClearsAtZero() {
        // 150 of 300 seconds left gives progress 0.5.
        assertTrue(run("join Steve", "clearlag on", 150, "list").endsWith(bar + "0.5\n"));
        // 151 more seconds reach the clear at 300 and one second into the next cycle, so 299/300;
        // the joined player survives.
        assertTrue(run("summon zombie", 151, "list").endsWith("§a1 entities removed by LagBuster.\nEntities: [Player]\n" + bar + 299.0 / 300 + "\n"));
    }

    @Test
    void offStopsAndOnGoesOnFromTimeLeft() {
        assertTrue(run("join Steve", "clearlag on", 50, "clearlag off", "summon item", 300, "list").endsWith("disabled!\nEntities: [Player, Item]\n"));
        // Off came with 250 seconds left; on resumes there, so one second later shows 249/300.
        assertTrue(run("clearlag on", 1, "list").endsWith(bar + 249.0 / 300 + "\n"));
    }

    @Test
    void clearRemovesEnabledKinds() throws IOException {
        // 3 items, 2 zombies and 1 arrow make 6; the joined player is kept.
        assertTrue(run("join Steve", "summon item 3", "summon zombie 2", "summon arrow", "clearlag clear", "list")
                .endsWith("[Steve] §a6 entities removed by LagBuster.\n§aLagBuster executed now!\nEntities: [Player]\n"));
        assertTrue(run("clearlag clear").startsWith("§eNo entities to remove."));
        config("items: true", "items: false");
        assertTrue(run("clearlag reload", "summon item", "clearlag clear", "list").contains("[Player, Item]"));
    }

    @Test
    void reloadReadsConfigAndResetsCountdown() throws IOException {
        config("intervalMinutes: 5", "intervalMinutes: 1");
        config("&a%count% entities", "&b%count% things");
        // With one minute, reload restarts the countdown at 60 seconds, so progress is back to 1.0
        // although 30 seconds passed.
        assertTrue(run(30, "join Steve", "clearlag reload", "list").endsWith(bar + "1.0\n"));
        assertTrue(run("summon item", 60).startsWith("§b1 things"));
    }

    @Test
    void timesetWritesIntervalOrRejects() throws IOException {
        // The next printed line after timeset's reply is the clear, reached within 120 seconds.
        assertTrue(run(30, "clearlag timeset 2", "summon item", 120).contains("2 minutes.\n§a1 entities"));
        assertEquals("§cInvalid number.\n§cTime must be greater than 0!\n§cUsage: /clearlag timeset <minutes>\n",
                run("clearlag timeset x", "clearlag timeset 0", "clearlag timeset"));
        assertTrue(config("", "").contains("intervalMinutes: 2"));
    }

    @Test
    void noOrUnknownArgumentGivesUsage() {
        String usage = "§cUsage: /clearlag <on|off|clear|reload|timeset <minutes>>\n";
        assertEquals(usage + usage, run("clearlag", "clearlag foo"));
    }

    @Test
    void tabCompletesFirstArgument() {
        // No completion after timeset prints as null.
        assertEquals("[on, off, clear, reload, timeset]\nnull\n", run("clearlag \t", "clearlag timeset \t"));
    }
}
