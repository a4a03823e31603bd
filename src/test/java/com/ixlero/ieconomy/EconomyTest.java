/*
 * Runs the plug-in on a fresh test server for each test, with PlayerA joined as a non-op and
 * PlayerB as an op. It checks balances, commands and profile look-ups through the messages players
 * and the console receive and through what Main.DC reads from the database. Each test starts from
 * new files in its own temporary folder, so balances begin at the 100 a join registers. Commands
 * go through server.console, which runs a "Name: ..." line as that player's command and any other
 * line as the console's.
 */
package com.ixlero.ieconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlero.ieconomy.util.MojangAPI;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EconomyTest {

    @TempDir
    Path folder;
    Server server;
    Player a;
    Player b;
    // Known to the profile service, never joined.
    UUID steve = UUID.fromString("01234567-89ab-cdef-0123-456789abcdef");

    @BeforeEach
    void start() throws Exception {
        // The test server's profile service answers from this file, so Steve resolves by name and
        // by UUID though he never joins.
        Files.writeString(folder.resolve("usercache.properties"), "Steve=" + steve.toString().replace("-", ""));
        server = TestServer.start(folder);
        a = server.join("PlayerA", false);
        // PlayerA holds only the permissions plugin.yml grants by default, and PlayerB, as an op,
        // holds every permission.
        b = server.join("PlayerB", true);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private double balance(Player player) {
        // Reads the database through the plug-in's DBC rather than through a command, so the value
        // is what was stored.
        return Main.DC.getBalance(player.getUniqueId());
    }

    @Test
    void enable() {
        Path data = folder.resolve("plugins/iEconomy");
        assertTrue(Files.exists(data.resolve("messages.yml")));
        assertTrue(Files.exists(data.resolve("iEconomy.db")));
        assertEquals(Boolean.FALSE, YamlConfiguration.loadConfiguration(data.resolve("config.yml").toFile()).get("setup"));
        Economy economy = Bukkit.getServicesManager().load(Economy.class);
        assertEquals("Dollar", economy.currencyNameSingular());
        assertEquals("Dollars", economy.currencyNamePlural());
        server.stop();
        // After stop, no Economy provider is left registered with the services manager.
        assertNull(Bukkit.getServicesManager().load(Economy.class));
    }

    @Test
    void joinRegistersTheStartersBalanceOnce() throws Exception {
        assertEquals(100.0, balance(a));
        server.console("eco set PlayerA 5");
        // A second join keeps the 5 rather than restoring the starting 100.
        server.join("PlayerA", false);
        assertEquals(5.0, balance(a));
    }

    @Test
    void balance() throws Exception {
        server.console("PlayerA: balance");
        server.console("eco set PlayerA 1");
        server.console("PlayerA: balance");
        server.console("PlayerA: balance PlayerB");
        // 1.0 takes the singular name and 100.0 the plural; viewing another player's balance needs
        // a permission PlayerA lacks.
        assertEquals(List.of("You have 100.0 Dollars", "You have 1.0 Dollar", "You do not have permission to use this command!"), a.messages);
    }

    @Test
    void balanceOfOthers() throws Exception {
        server.console("eco set PlayerA 7");
        server.console("PlayerB: balance PlayerA");
        server.console("balance PlayerA");
        server.console("balance Nobody");
        assertEquals(List.of("balance for PlayerA: 7.0"), b.messages);
        // An op player and the console may view others, and a name with no record shows 0.0 rather
        // than an error.
        assertEquals(List.of("balance for PlayerA: 7.0", "balance for Nobody: 0.0"), server.messages);
    }

    @Test
    void taxTakesThePercentageFromOnlinePlayersAtTheMinimum() throws Exception {
        server.console("eco set PlayerA 2000");
        server.console("eco set PlayerB 999");
        server.console("tax");
        // 2000 loses 100, that is 5%; 999 is untouched and gets no message, so it is under the
        // minimum balance the default config taxes.
        assertEquals(1900.0, balance(a));
        assertEquals(999.0, balance(b));
        assertEquals(List.of("You have paid $100  worth of taxes!"), a.messages);
        assertEquals(List.of(), b.messages);
        assertEquals(List.of("Successfully executed tax worker!"), server.messages);
    }

    @Test
    void pay() throws Exception {
        server.console("PlayerA: pay PlayerB 25");
        assertEquals(75.0, balance(a));
        assertEquals(125.0, balance(b));
        assertEquals(List.of("You have successfully transferred $25  to  PlayerB!"), a.messages);
        a.messages.clear();
        // In order: more than the 100 held, a non-number, zero, NaN, an unknown player and a
        // missing amount; none moves money, as the 75 checked below shows.
        for (String line : new String[] {"PlayerB 100000", "PlayerB abc", "PlayerB 0", "PlayerB NaN", "Nobody 5", "PlayerB"}) {
            server.console("PlayerA: pay " + line);
        }
        // The console has no balance, so pay refuses it outright.
        server.console("pay PlayerB 5");
        assertEquals(List.of("You cannot afford this!", "You have entered an invalid amount!", "You have entered an invalid amount!",
                "You have entered an invalid amount!", "You have entered an invalid playername!", "/pay <player> <amount>"), a.messages);
        assertEquals(List.of("This command is not available in console!"), server.messages);
        assertEquals(75.0, balance(a));
        server.console("PlayerA: pay Steve 10");
        assertEquals(65.0, balance(a));
        // Steve, who never joined, ends at 110: the starting 100 plus the 10.
        assertEquals(110.0, Main.DC.getBalance(steve));
    }

    @Test
    void eco() throws Exception {
        server.console("eco set PlayerA 100.1");
        assertEquals(100.1, balance(a));
        server.console("eco give PlayerA 10");
        server.console("eco take PlayerA 0.1");
        // 100.1 + 10 - 0.1 need not come out as exactly 110 in doubles, hence the 1e-9 tolerance.
        assertEquals(110.0, balance(a), 1e-9);
        server.console("PlayerA: eco set PlayerA 5000");
        server.console("eco set Nobody 5");
        server.console("eco set Steve 5");
        assertEquals(110.0, balance(a), 1e-9);
        // eco works on a player who never joined, as long as the profile service knows him; an
        // unknown name is refused.
        assertEquals(5.0, Main.DC.getBalance(steve));
        assertEquals(List.of("You do not have permission to use this command!"), a.messages);
        // dispatch is called directly rather than through the synchronized console, so the command
        // runs on its own thread while the database lock is held here.
        Thread give = new Thread(() -> server.dispatch(server, "eco give PlayerA 10"));
        // Locked past two reads that fail after SQLite's 3 s wait, then free for the write.
        try (Connection lock = DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("plugins/iEconomy/iEconomy.db"))) {
            lock.createStatement().execute("BEGIN EXCLUSIVE");
            give.start();
            Thread.sleep(6500);
        }
        give.join();
        // The give failed as a whole: the balance is still 110, and the console got the
        // internal-error message that dispatch sends for a RuntimeException.
        assertEquals(110.0, balance(a), 1e-9);
        assertEquals(List.of("You have entered an invalid playername!", "An internal error occurred while attempting to perform this command"),
                server.messages);
    }

    @Test
    void baltopListsTheRichestFirst() throws Exception {
        server.join("PlayerC", false);
        server.console("eco set PlayerA 50");
        server.console("eco set PlayerB 20");
        server.console("eco set PlayerC 500");
        server.console("PlayerA: baltop");
        // Rows come back richest first and numbered from 1; the header says 20 though only three
        // players exist.
        assertEquals(List.of("Top 20 richest players:", "1. PlayerC $500.0", "2. PlayerA $50.0", "3. PlayerB $20.0"), a.messages);
    }

    @Test
    void lookUps() {
        String id = a.getUniqueId().toString();
        // Name look-ups ignore case, as the profile service compares names with equalsIgnoreCase.
        assertEquals(id.replace("-", ""), MojangAPI.getUuid("playera"));
        assertEquals(id, MojangAPI.getParsedUID("PlayerA"));
        assertEquals("PlayerA", MojangAPI.getName(id));
        // The service answers 404 for unknown players, and lookUp turns any status other than 200
        // into null.
        assertNull(MojangAPI.getUuid("Nobody"));
        assertNull(MojangAPI.getParsedUID("Nobody"));
        assertNull(MojangAPI.getName("00000000000000000000000000000000"));
    }
}
