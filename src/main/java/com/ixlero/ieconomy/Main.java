package com.ixlero.ieconomy;

import com.ixlero.ieconomy.commands.Balance;
import com.ixlero.ieconomy.commands.Baltop;
import com.ixlero.ieconomy.commands.Eco;
import com.ixlero.ieconomy.commands.Pay;
import com.ixlero.ieconomy.commands.Tax;
import com.ixlero.ieconomy.event.PlayerJoin;
import com.ixlero.ieconomy.util.DataCommunicator;
import com.ixlero.ieconomy.util.FileLoader;
import com.ixlero.ieconomy.util.IngestMode;
import com.ixlero.ieconomy.util.TaxAsync;
import com.ixlero.ieconomy.util.iEconomyProvider;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Catalyst of iEconomy. Executes plugin setup and registers commands and events.
 */
public class Main extends JavaPlugin {
    
    // The economy provider.
    public static Economy economy;

    // The currency names.
    private static String currencyName;
    private static String currencyNamePlural;
    private static String currencySymbol;
    private static boolean autoTax;
    private static long autoTaxTimer;
    private static double percentage;
    private static double minimumBalance;

    // Data communicator.
    public static DataCommunicator DC;

    // Flag indicating whether or not MySQL is used.
    private boolean mysql;

    // The auto tax worker, when started.
    private TaxAsync taxAsync;

    // The starters' balance.
    private static double startersBalance;

    public static double getStartersBalance() {
        return Main.startersBalance;
    }

    public static String getCurrencySymbol() {
        return Main.currencySymbol;
    }

    public static boolean getAutoTax() {
        return Main.autoTax;
    }

    public static long getAutoTaxTimer() {
        return Main.autoTaxTimer;
    }

    public static double getPercentage() {
        return Main.percentage;
    }

    public static double getMinimumBalance() {
        return Main.minimumBalance;
    }

    @Override
    public void onEnable() {
        // Generate default config.
        this.getConfig().options().copyDefaults(true);
        this.saveDefaultConfig();

        // Set currency names.
        Main.currencyName = this.getConfig().getString("currency_name");
        Main.currencyNamePlural = this.getConfig().getString("currency_name_plural");

        // Built before the Vault registration below, since that call publishes this instance; the
        // names are read just above so the provider gets the configured values.
        Main.economy = new iEconomyProvider(Main.currencyName, Main.currencyNamePlural);

        // Set other config entries.
        Main.startersBalance = this.getConfig().getDouble("starters_balance");
        Main.currencySymbol = this.getConfig().getString("currency_symbol");
        Main.autoTax = this.getConfig().getBoolean("enable_auto_tax");
        Main.autoTaxTimer = this.getConfig().getLong("auto_tax_timer");
        Main.percentage = this.getConfig().getDouble("tax_percentage");
        Main.minimumBalance = this.getConfig().getDouble("tax_minimum_balance");

        // Tell Vault we are the economy provider, with high priority.
        Bukkit.getServicesManager().register(Economy.class, Main.economy, this, ServicePriority.High);

        // Set MySQL flag.
        this.mysql = !this.getConfig().getString("data.driver").equalsIgnoreCase("sqlite");

        // Set flag of first setup.
        final boolean setup = this.getConfig().getBoolean("setup");

        // Read data source credentials.
        final String url = this.getConfig().getString("data.url");
        final String username = this.getConfig().getString("data.username");
        final String password = this.getConfig().getString("data.password");

        // Set credentials for data communicator.
        final String[] creds = new String[] {url, username, password};

        // Create needed top-level config files.
        for (final File f : new File[] {
            new File("messages.yml")
        }) {
            // Only missing files are copied, so edits a server owner has made to messages.yml
            // survive restarts.
            if (!f.exists()) {
                FileLoader.loadToPluginFolder(f, this);
            }
        }

        // Both branches do the same setup work and differ only in the ingest mode handed to the
        // data communicator.
        if (this.mysql) {
            // Setup data communicator.
            Main.DC = new DataCommunicator(IngestMode.MYSQL5, creds);

            if (setup) {
                // Create needed tables.
                Main.DC.setup();

                // Toggle setup off.
                this.getConfig().set("setup", false);
                // Saved right away so a crash later in startup does not repeat table creation on
                // the next start.
                this.saveConfig();
            }
        } else {
            Main.DC = new DataCommunicator(IngestMode.SQLITE, creds);

            if (setup) {
                // Create needed tables.
                Main.DC.setup();

                // Toggle setup off.
                this.getConfig().set("setup", false);
                this.saveConfig();
            }
        }

        // Load automatic taxation system if enabled.
        if (Main.autoTax) {
            // The worker starts only when auto tax is enabled in the config; the logged delay is
            // the raw configured auto_tax_timer value.
            this.getLogger().info("Starting auto tax worker...");
            this.taxAsync = new TaxAsync();
            this.taxAsync.start();
            this.getLogger().info("Started auto tax worker with delay: " + Main.autoTaxTimer);
        }

        // Register events and commands.
        this.getServer().getPluginManager().registerEvents(new PlayerJoin(), this);
        // Each command here has to be declared in the plugin descriptor, or getCommand returns
        // null and setExecutor throws.
        this.getCommand("pay").setExecutor(new Pay());
        this.getCommand("balance").setExecutor(new Balance());
        this.getCommand("eco").setExecutor(new Eco());
        this.getCommand("baltop").setExecutor(new Baltop());
        this.getCommand("tax").setExecutor(new Tax());
    }

    @Override
    public void onDisable() {
        // Removes this provider from Vault so other plugins stop resolving the economy once this
        // plugin is disabled.
        Bukkit.getServicesManager().unregister(Economy.class, Main.economy);
        // Stops the auto tax worker, so a disabled or reloaded plugin taxes no more.
        if (this.taxAsync != null) {
            this.taxAsync.interrupt();
        }
    }
}
