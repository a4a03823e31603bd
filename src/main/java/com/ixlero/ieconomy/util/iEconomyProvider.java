/*
 * Answers Vault's currency-name queries with the singular and plural names passed to the
 * constructor, returned unchanged; it holds no balances itself.
 */
package com.ixlero.ieconomy.util;

import net.milkbowl.vault.economy.Economy;

/**
 * The Vault economy provider, naming the configured currency.
 */
public class iEconomyProvider implements Economy {

	private String currencyName;
	private String currencyNamePlural;

	public iEconomyProvider(String currencyName, String currencyNamePlural) {
		this.currencyName = currencyName;
		this.currencyNamePlural = currencyNamePlural;
	}

	@Override
	public String currencyNameSingular() {
		return currencyName;
	}

	@Override
	public String currencyNamePlural() {
		return currencyNamePlural;
	}
}
