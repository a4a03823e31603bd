/*
 * Stand-in for a Bukkit server, not a Minecraft server: started in a server folder, it enables each
 * jar in plugins/ and reads console lines from standard input:
 *   join <name> [op]        brings an offline-mode player online and fires PlayerJoinEvent
 *   <name>: <command line>  runs a command as that online player
 *   stop                    disables the plug-ins and exits
 *   anything else           runs as the console, which holds every permission
 * It also stands in for Mojang's profile service on 127.0.0.1 (port: system property mojang.port),
 * answering for every player who has joined this folder (kept in usercache.properties).
 * Its main thread is whichever thread holds the server: console lines, joins and scheduled tasks.
 */
package org.bukkit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler(this);
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Properties userCache = new Properties();
    private final File userCacheFile;
    private final HttpServer profiles;
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public Server(File folder, int port) throws IOException {
        this.folder = folder;
        Bukkit.server = this;
        this.userCacheFile = new File(folder, "usercache.properties");
        if (userCacheFile.exists()) {
            try (Reader reader = new FileReader(userCacheFile)) {
                userCache.load(reader);
            }
        }
        profiles = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        profiles.createContext("/", this::answerProfile);
        profiles.start();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), Integer.getInteger("mojang.port", 25566));
        System.out.println("Profile look-ups answered on http://127.0.0.1:" + server.getPort());
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (server.console(Objects.requireNonNullElse(in.readLine(), "stop"))) {
        }
        System.exit(0);
    }

    public int getPort() {
        return profiles.getAddress().getPort();
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        ((Map<String, Map<String, Object>>) description.get("commands"))
                .forEach((command, settings) -> commands.put(command, new PluginCommand(command, (String) settings.get("usage"))));
        ((Map<String, Map<String, Object>>) description.get("permissions")).forEach((permission, settings) -> {
            // Only a default of exactly true is kept; Bukkit also grants op and notop defaults,
            // which this stub drops.
            if (Boolean.TRUE.equals(settings.get("default"))) {
                defaultPermissions.add(permission);
            }
        });
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), loader);
        pluginManager.plugins.put(name, plugin);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Runs one console line; false once it was stop. */
    public synchronized boolean console(String line) throws IOException {
        String[] words = line.trim().split(" ");
        int colon = line.indexOf(": ");
        if (line.trim().equals("stop")) {
            stop();
            return false;
        } else if (words[0].equals("join") && words.length > 1) {
            join(words[1], words.length > 2 && words[2].equals("op"));
        } else if (colon > 0 && players.containsKey(line.substring(0, colon))) {
            dispatch(players.get(line.substring(0, colon)), line.substring(colon + 2));
        } else {
            dispatch(this, line);
        }
        return true;
    }

    public synchronized Player join(String name, boolean op) throws IOException {
        Player player = new Player(name, op, defaultPermissions);
        players.put(name, player);
        userCache.setProperty(name, player.getUniqueId().toString().replace("-", ""));
        try (Writer writer = new FileWriter(userCacheFile)) {
            userCache.store(writer, null);
        }
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        // Only the bare command names from plugin.yml are registered; Bukkit also matches their
        // aliases and the plugin-prefixed form.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        try {
            // The executor runs without a check of the command's plugin.yml permission, which
            // Bukkit's PluginCommand tests first.
            if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(command.getUsage().replace("<command>", words[0]));
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        plugins.forEach(JavaPlugin::onDisable);
        profiles.stop(0);
    }

    private void answerProfile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(path.lastIndexOf('/') + 1);
        for (String name : userCache.stringPropertyNames()) {
            String id = userCache.getProperty(name);
            if (path.startsWith("/users/profiles/minecraft/") ? name.equalsIgnoreCase(key) : path.startsWith("/user/profile/") && id.equals(key)) {
                byte[] body = ("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        // Bukkit returns the online players from any thread; this stub throws unless the caller
        // holds this server's monitor, as console, join and stop do.
        if (!Thread.holdsLock(this)) {
            throw new IllegalStateException("Player list read off the main thread");
        }
        return players.values();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        System.out.println(text);
    }

    @Override
    public boolean hasPermission(String name) {
        // The console holds every permission here, even one whose plugin.yml default is false,
        // which Bukkit withholds from it.
        return true;
    }
}
