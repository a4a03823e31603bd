/*
 * Builds chat text for players from messages.yml in the iEconomy plugin's data folder, which
 * FileLoader seeds with defaults. Every getter reloads the file from disk, so an edit shows up on
 * the next message, and then turns & colour codes into chat colours. The two getters with
 * parameters also fill placeholders from Main's currency settings and the given name and amount.
 */
package com.ixlero.ieconomy.util;

import com.ixlero.ieconomy.Main;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Messages {

	public static String getPermissionDenied() {
		File file = new File(Bukkit.getPluginManager().getPlugin("iEconomy").getDataFolder(), "messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		// A missing key makes getString return null, so each of these keys must be present in
		// messages.yml.
		return ChatColor.translateAlternateColorCodes('&', config.getString("permission_denied"));
	}

	public static String getInvalidAmount()
	{
		File file = new File(Bukkit.getPluginManager().getPlugin("iEconomy").getDataFolder(), "messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		return ChatColor.translateAlternateColorCodes('&', config.getString("invalid_amount"));
	}

	public static String getInsufficientBalance()
	{
		File file = new File(Bukkit.getPluginManager().getPlugin("iEconomy").getDataFolder(), "messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		return ChatColor.translateAlternateColorCodes('&', config.getString("insufficient_balance"));
	}

	public static String getInvalidPlayer()
	{
		File file = new File(Bukkit.getPluginManager().getPlugin("iEconomy").getDataFolder(), "messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		return ChatColor.translateAlternateColorCodes('&', config.getString("invalid_player"));
	}

	public static String getTaxSuccess() {
		File file = new File(Bukkit.getPluginManager().getPlugin("iEconomy").getDataFolder(), "messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		return ChatColor.translateAlternateColorCodes('&', config.getString("tax_success"));
	}

	public static String getTransferSuccess(String recipientName, double amount) {
		File file = new File(Bukkit.getPluginManager().getPlugin("iEconomy").getDataFolder(), "messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		// Every placeholder except %amount% is replaced here; %currencyNamePlural% and
		// %currencyNameSingular% are filled too, though the default texts use neither.
		String message = config.getString("transfer_success")
				.replace("%currencySymbol%", Main.getCurrencySymbol())
				.replace("%currencyNamePlural%", Main.economy.currencyNamePlural())
				.replace("%currencyNameSingular%", Main.economy.currencyNameSingular())
				.replace("%recipient%", recipientName);
		// The amount is rounded to a whole number first: 12.5 becomes 13 and 12.4 becomes 12, and
		// because placeholders are filled before colour translation, & codes inside an inserted
		// name also become colours.
		return ChatColor.translateAlternateColorCodes('&', message.replace("%amount%", String.valueOf(Math.round(amount))));
	}

	/**
	 * recipientName fills %recipient% just as in getTransferSuccess; TaxRunnable passes the taxed
	 * player's own name here.
	 */
	public static String getTaxDeducted(String recipientName, double amount) {
		File file = new File(Bukkit.getPluginManager().getPlugin("iEconomy").getDataFolder(), "messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		String message = config.getString("tax_deducted")
				.replace("%currencySymbol%", Main.getCurrencySymbol())
				.replace("%currencyNamePlural%", Main.economy.currencyNamePlural())
				.replace("%currencyNameSingular%", Main.economy.currencyNameSingular())
				.replace("%recipient%", recipientName);
		return ChatColor.translateAlternateColorCodes('&', message.replace("%amount%", String.valueOf(Math.round(amount))));
	}
}
