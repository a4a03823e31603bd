/*
 * Checks the MySQL back end end to end. With the table dropped first, enabling the plug-in
 * recreates it empty, a repeated join adds no second row, and a payment and baltop read back
 * correctly. The test is skipped, not failed, when IECONOMY_MYSQL_URL is unset.
 */
package com.ixlero.ieconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs against the database at IECONOMY_MYSQL_URL, user and password ieconomy; .ci/run sets it up.
 */
class MysqlTest {

    private static final String URL = System.getenv("IECONOMY_MYSQL_URL");

    /**
     * Counts rows over its own JDBC connection, bypassing the plug-in, so it sees exactly what
     * Mysql5DBC wrote.
     */
    private static int rows() throws Exception {
        try (Connection conn = DriverManager.getConnection(URL, "ieconomy", "ieconomy")) {
            ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM ieconomy_users");
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void mysql(@TempDir Path folder) throws Exception {
        assumeTrue(URL != null, "IECONOMY_MYSQL_URL is not set");
        try (Connection conn = DriverManager.getConnection(URL, "ieconomy", "ieconomy")) {
            conn.createStatement().execute("DROP TABLE IF EXISTS ieconomy_users");
        }
        // The indented lines form the data section of config.yml, selecting the mysql driver and
        // its credentials.
        Server server = TestServer.start(folder, "data:", "  driver: mysql", "  url: " + URL, "  username: ieconomy", "  password: ieconomy");
        assertEquals(0, rows());
        server.join("PlayerA", false);
        server.join("PlayerA", false);
        server.join("PlayerB", false);
        // Three joins by two names give two rows.
        assertEquals(2, rows());
        server.console("PlayerA: pay PlayerB 10");
        server.console("baltop");
        // PlayerB has 100 plus 10 and PlayerA 100 less 10.
        assertEquals(List.of("Top 20 richest players:", "1. PlayerB $110.0", "2. PlayerA $90.0"), server.messages);
        server.stop();
    }
}
