/*
 * Runs one tax pass on request for a sender with the tax permission. It reuses the same
 * TaxRunnable that does the work of a pass, then confirms.
 */
package com.ixlero.ieconomy.commands;

import com.ixlero.ieconomy.util.Messages;
import com.ixlero.ieconomy.util.TaxRunnable;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Implement command to manually execute tax.
 */
public class Tax implements CommandExecutor {
    
    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
        if (sender.hasPermission("ieconomy.tax")) {
            // run() is called directly, so the pass finishes on this thread before the success
            // message is sent.
            new TaxRunnable().run();
            sender.sendMessage(Messages.getTaxSuccess());
        } else {
            sender.sendMessage(Messages.getPermissionDenied());
        }

        return true;
    }
}
