/*
 * Reports balances in chat. With no arguments a player sees their own balance followed by the
 * currency name, and with one argument a player or the console looks up someone else: the name is
 * resolved through MojangAPI to a UUID and the amount is read from Main.DC. Each branch checks its
 * permission before reading any data.
 */
package com.ixlero.ieconomy.commands;

import com.ixlero.ieconomy.Main;
import com.ixlero.ieconomy.util.Messages;
import com.ixlero.ieconomy.util.MojangAPI;

import java.util.Optional;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Implementation for /balance.
 */
public class Balance implements CommandExecutor {

    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
        // The console has no balance of its own, so with no arguments it only gets the usage line.
        if (!(sender instanceof Player)) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.RED + "/balance <player>");
            } else if (args.length == 1) {
                if (sender.hasPermission("ieconomy.balance.others")) {
                    // A name that MojangAPI cannot resolve gives null, which the Optional carries
                    // through to a null UUID instead of parsing it.
                    final UUID id = Optional.ofNullable(MojangAPI.getParsedUID(args[0])).map(UUID::fromString).orElse(null);
                    // An unknown player shows a balance of 0.0.
                    final double b = id != null ? Main.DC.getBalance(id) : 0.0;
                    sender.sendMessage(ChatColor.GREEN + "balance for " + ChatColor.GRAY + args[0] + ChatColor.GREEN + ": " + ChatColor.GRAY + b);
                } else {
                    sender.sendMessage(Messages.getPermissionDenied());
                }
            }
        } else {
            final Player p = (Player) sender;
            if (args.length == 0) {
                if (p.hasPermission("ieconomy.balance")) {
                    final double b = Main.DC.getBalance(p.getUniqueId());
                    // The plural name is used only above 1.0: for example 2.0 reads as plural,
                    // while 1.0, 0.5 and 0.0 all take the singular name.
                    p.sendMessage(ChatColor.GREEN + "You have " + ChatColor.GRAY + b
                            + ChatColor.GREEN + " " + (b > 1.0 ? Main.economy.currencyNamePlural() : Main.economy.currencyNameSingular()));
                } else {
                    p.sendMessage(Messages.getPermissionDenied());
                }
            } else if (args.length == 1) {
                if (p.hasPermission("ieconomy.balance.others")) {
                    final UUID id = Optional.ofNullable(MojangAPI.getParsedUID(args[0])).map(UUID::fromString).orElse(null);
                    // As on the console, a name that does not resolve shows 0.0.
                    final double b = id != null ? Main.DC.getBalance(id) : 0.0;
                    p.sendMessage(ChatColor.GREEN + "balance for " + ChatColor.GRAY + args[0] + ChatColor.GREEN + ": " + ChatColor.GRAY + b);
                } else {
                    p.sendMessage(Messages.getPermissionDenied());
                }
            }
        }

        // Always true, so Bukkit never adds its own usage text; two or more arguments end here
        // with no reply.
        return true;
    }
}
