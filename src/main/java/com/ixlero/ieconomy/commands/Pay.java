/*
 * Moves money from the player who runs it to another player named in the first argument. The
 * amount must be positive and no greater than the payer's balance. The payee is resolved through
 * MojangAPI, and all three balance operations go through Main.DC.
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
 * Implementation for /pay
 */
public class Pay implements CommandExecutor {
    
    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
        // Only a player can pay, because the money is taken from the sender's own UUID.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command is not available in console!");
        } else {
            final Player p = (Player) sender;
            if (args.length == 2) {
                // A name that MojangAPI cannot resolve gives a null UUID and leads to the
                // invalid-player message.
                final UUID id = Optional.ofNullable(MojangAPI.getParsedUID(args[0])).map(UUID::fromString).orElse(null);
                if (id != null) {
                    try {
                        final double d = Double.parseDouble(args[1]);
                        // The payer's balance is read before the amount is checked, so it can be
                        // compared against d below.
                        final double bal = Main.DC.getBalance(p.getUniqueId());
                        // Written as !(d > 0) so that zero, negatives and NaN are all refused:
                        // "-5" parses to -5.0, and "NaN" parses to NaN, for which d > 0 is false.
                        if (!(d > 0)) {
                            p.sendMessage(Messages.getInvalidAmount());
                        } else if (bal >= d) {
                            // A payee who has never joined gets the starters' balance first, as a
                            // join would give; withdrawal comes before deposit.
                            Main.DC.registerPlayer(id, Main.getStartersBalance());
                            Main.DC.withdrawPlayer(p.getUniqueId(), d);
                            Main.DC.depositPlayer(id, d);
                            // The confirmation uses the name exactly as typed, not a resolved
                            // form.
                            p.sendMessage(Messages.getTransferSuccess(args[0], d));
                        } else {
                            p.sendMessage(Messages.getInsufficientBalance());
                        }
                    } catch (final NumberFormatException e) {
                        p.sendMessage(Messages.getInvalidAmount());
                    }
                } else {
                    p.sendMessage(Messages.getInvalidPlayer());
                }
            } else {
                // Any argument count other than two gets the usage line.
                p.sendMessage(ChatColor.RED + "/pay <player> <amount>");
            }
        }

        return true;
    }
}
