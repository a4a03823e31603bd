// Stand-in for Bukkit's JavaPlugin: data folder, config.yml with the jar's copy as defaults, logger and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private File dataFolder;
    private ClassLoader loader;
    private Logger logger;
    private FileConfiguration config;

    public final void init(Server server, String name, File dataFolder, ClassLoader loader) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            // Bukkit sets defaults only when the jar holds a config.yml; here the stream is used
            // without a null check.
            try (Reader defaults = new InputStreamReader(loader.getResourceAsStream("config.yml"), StandardCharsets.UTF_8)) {
                config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
            } catch (IOException e) {
                logger.log(Level.SEVERE, "Cannot read the default config.yml", e);
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try {
                dataFolder.mkdirs();
                Files.copy(loader.getResourceAsStream("config.yml"), file.toPath());
            } catch (IOException e) {
                logger.log(Level.SEVERE, "Cannot save config.yml", e);
            }
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Cannot save config.yml", e);
        }
    }

    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        // Returns the server's command whatever plug-in owns it; Bukkit's gives null unless this
        // plug-in owns it, after also trying the name with its prefix.
        return server.getPluginCommand(name);
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }
}
