/*
 * Creates a file of the same name in the plugin's data folder when none exists there, and for
 * messages.yml also fills in the default message texts. An existing file is left as it is, so
 * edits made to it survive restarts.
 */
package com.ixlero.ieconomy.util;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class FileLoader {

	public static void loadToPluginFolder(File file, Plugin p) {
		File dest = new File(p.getDataFolder(), file.getName());
		if (!(dest.exists()) ) {
			try {
				dest.createNewFile();
				FileConfiguration config = YamlConfiguration.loadConfiguration(dest);
				// Only messages.yml gets defaults; any other name is left as an empty file.
				if (dest.getName().equals("messages.yml")) {
					// Each set is followed by a save, so the file on disk grows one key at a time.
					config.set("permission_denied", "&4You do not have permission to use this command!"); save(config, dest);
					config.set("invalid_amount", "&4You have entered an invalid amount!"); save(config, dest);
					config.set("insufficient_balance", "&4You cannot afford this!"); save(config, dest);
					config.set("invalid_player", "&4You have entered an invalid playername!"); save(config, dest);
					config.set("tax_success", "&aSuccessfully executed tax worker!"); save(config, dest);
					config.set("transfer_success", "&aYou have successfully transferred &7%currencySymbol%%amount% &a to &7 %recipient%&a!"); save(config, dest);
					config.set("tax_deducted", "&aYou have paid &7%currencySymbol%%amount% &a worth of taxes!"); save(config, dest);
				}
			} catch (Exception e) {
				// Ignore!
			}
		}
	}

	private static void save(FileConfiguration config, File file) {
		try {
			config.save(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
