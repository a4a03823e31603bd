package com.ixlero.ieconomy.util;

import com.ixlero.ieconomy.Main;

public class TaxAsync extends Thread {

	@Override
	public void run() {
		// Runs for the life of the thread; an exception in one round is logged and the loop
		// continues.
		while (true) {
			try {
				// The timer is in seconds; 300 gives a five-minute interval.
				Thread.sleep(Main.getAutoTaxTimer() * 1000L);
				// Runs on this background thread, not the server main thread.
				new TaxRunnable().run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
