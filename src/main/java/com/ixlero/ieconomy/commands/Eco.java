/*
 * Lets a sender with the eco permission set, add to or take from any player's balance by name. It
 * takes exactly three arguments: the action, the player name and the amount. The name is resolved
 * to a UUID through MojangAPI, and the amount is parsed before the player is registered and the
 * action is handed to Main.DC.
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

/**
 * Implementation for administrative operations on the economy.
 */
public class Eco implements CommandExecutor {
    
    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
        if (sender.hasPermission("ieconomy.eco")) {
            if (args.length == 3) {
                // A name that MojangAPI cannot resolve leaves the UUID null and leads to the
                // invalid-player message.
                final UUID id = Optional.ofNullable(MojangAPI.getParsedUID(args[1])).map(UUID::fromString).orElse(null);
                if (id != null) {
                    try {
                        // A non-numeric amount throws here and ends in the invalid-amount message.
                        final double val = Double.parseDouble(args[2]);
                        // A player who has never joined gets the starters' balance first, as a
                        // join would give.
                        Main.DC.registerPlayer(id, Main.getStartersBalance());
                        // The action is matched case-sensitively, so "Give" or any other word
                        // changes no balance and sends no reply. By this point, though, the player
                        // has already been registered.
                        switch (args[0]) {
                            case "set": {
                                // Replaces the balance outright. For example, a balance of 50 with
                                // "set 10" ends at 10.
                                Main.DC.setBalance(id, val);
                            }
                            break;
                            case "give": {
                                // Adds to the stored balance. For example, 50 with "give 10" ends
                                // at 60.
                                Main.DC.depositPlayer(id, val);
                            }
                            break;
                            case "take": {
                                // Subtracts from the stored balance. For example, 50 with "take
                                // 10" ends at 40.
                                Main.DC.withdrawPlayer(id, val);
                            }
                            break;
                            default:
                                break;
                        }
                    } catch (final NumberFormatException e) {
                        sender.sendMessage(Messages.getInvalidAmount());
                    }
                } else {
                    sender.sendMessage(Messages.getInvalidPlayer());
                }
            } else {
                sender.sendMessage(ChatColor.RED + "/eco <give|take|set> <player> <amount>");
            }
        } else {
            sender.sendMessage(Messages.getPermissionDenied());
        }

        // No success message is sent, and returning true keeps Bukkit from showing usage.
        return true;
    }
}
