// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    GREEN, RED, YELLOW;

    // The code letters of GREEN, RED and YELLOW.
    @Override
    public String toString() {
        return "\u00a7" + "ace".charAt(ordinal());
    }

    public static String translateAlternateColorCodes(char alt, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(alt)) + "([0-9a-fk-or])", "\u00a7$1");
    }
}
