/*
 * Taxes each online player whose balance is at least Main.getMinimumBalance() by
 * Main.getPercentage() percent, so balance 200 at 5 loses 10, then messages them the rounded
 * amount.
 */
package com.ixlero.ieconomy.util;

import com.ixlero.ieconomy.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TaxRunnable implements Runnable {

	@Override
	public void run() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (Main.DC.getBalance(p.getUniqueId()) >= Main.getMinimumBalance()) {
				double balance = Main.DC.getBalance(p.getUniqueId());
				double tax = balance / 100.0d * Main.getPercentage();
				Main.DC.withdrawPlayer(p.getUniqueId(), tax);
				p.sendMessage(Messages.getTaxDeducted(p.getName(), Math.round(tax)));
			}
		}
	}
}
