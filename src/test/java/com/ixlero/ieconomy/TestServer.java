package com.ixlero.ieconomy;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;

/**
 * Starts the stand-in server in a folder, with the plug-in from the test classpath and its
 * look-ups pointed at the server's profile service.
 */
class TestServer {

    static Server start(Path folder, String... config) throws Exception {
        // Port 0 lets the profile service take any free port.
        Server server = new Server(folder.toFile(), 0);
        if (config.length > 0) {
            Files.write(Files.createDirectories(folder.resolve("plugins/iEconomy")).resolve("config.yml"), List.of(config));
        }
        // Set after enabling, so look-ups made during onEnable do not see it.
        server.load(TestServer.class.getClassLoader()).getConfig().set("mojang_api", "http://127.0.0.1:" + server.getPort());
        return server;
    }
}
