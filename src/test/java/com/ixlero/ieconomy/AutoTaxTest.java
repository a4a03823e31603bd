package com.ixlero.ieconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The worker never stops: this class runs in a JVM of its own (pom.xml).
 */
class AutoTaxTest {

    @Test
    void theWorkerTaxesByItself(@TempDir Path folder) throws Exception {
        Server server = TestServer.start(folder, "enable_auto_tax: true", "auto_tax_timer: 1", "tax_minimum_balance: 0");
        Player a = server.join("PlayerA", false);
        for (int i = 0; i < 50 && a.messages.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("You have paid $5  worth of taxes!", a.messages.get(0));
        assertTrue(Main.DC.getBalance(a.getUniqueId()) <= 95.0);
    }
}
