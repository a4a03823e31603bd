// Stand-in for Bukkit's ChatColor: only colour-code translation, and stripping for the stand-in Server.
package org.bukkit;

public final class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Keeps the code's case here. Bukkit lowercases it.
        return text.replaceAll("(?i)" + java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orx])", "\u00a7$1");
    }

    public static String stripColor(String text) {
        return text.replaceAll("(?i)\u00a7[0-9a-fk-orx]", "");
    }
}
