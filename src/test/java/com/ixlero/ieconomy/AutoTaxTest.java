/*
 * Checks that automatic taxing runs by itself once enabled and stops with the server.
 */
package com.ixlero.ieconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoTaxTest {

    @Test
    void theWorkerTaxesByItselfUntilDisabled(@TempDir Path folder) throws Exception {
        Server server = TestServer.start(folder, "enable_auto_tax: true", "auto_tax_timer: 1", "tax_minimum_balance: 0");
        Player a = server.join("PlayerA", false);
        // Polls up to 50 × 100 ms, that is 5 s, for the first tax message.
        for (int i = 0; i < 50 && a.messages.isEmpty(); i++) {
            Thread.sleep(100);
        }
        server.stop();
        // A second charge during these 2.5 s after stop would show as a second message.
        Thread.sleep(2500);
        assertEquals(List.of("You have paid $5  worth of taxes!"), a.messages);
        // The starting 100 less the 5 paid.
        assertEquals(95.0, Main.DC.getBalance(a.getUniqueId()));
    }
}
