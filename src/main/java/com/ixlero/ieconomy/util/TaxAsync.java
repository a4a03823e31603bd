package com.ixlero.ieconomy.util;

import com.ixlero.ieconomy.Main;

import org.bukkit.Bukkit;

public class TaxAsync extends Thread {

	@Override
	public void run() {
		// Runs until the thread is interrupted; an exception in one round is logged and the loop
		// continues.
		while (true) {
			try {
				// The timer is in seconds; 300 gives a five-minute interval.
				Thread.sleep(Main.getAutoTaxTimer() * 1000L);
				// Each round is handed to the server main thread, as the server API asks.
				Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("iEconomy"), new TaxRunnable());
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
