/*
 * Lists up to twenty of the richest players, each line numbered and followed by the currency
 * symbol and the balance. The permission is checked first, and any argument only earns a usage
 * reply. The entries come from Main.DC.getBaltop.
 */
package com.ixlero.ieconomy.commands;

import com.ixlero.ieconomy.Main;

import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Implementation for /baltop.
 */
public class Baltop implements CommandExecutor {
    
    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
        if (sender.hasPermission("ieconomy.baltop")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.GREEN + "Top 20 richest players:");
                // The backends keep the query's order, so the numbering runs from the richest.
                final HashMap<String, Double> top = Main.DC.getBaltop(20);
                // The rank starts at 1 and goes up once per entry, so an empty result prints only
                // the header.
                int i = 1;
                for (final String str : top.keySet()) {
                    sender.sendMessage(i + ". " + ChatColor.GREEN + str + ChatColor.GRAY + " " + Main.getCurrencySymbol() + top.get(str));
                    i++;
                }

                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "Usage: /baltop");
            }
        } else {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
        }

        // Every path returns true, so Bukkit never shows usage text of its own.
        return true;
    }
}
