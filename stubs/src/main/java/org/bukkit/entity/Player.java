// Stand-in for Bukkit's Player: an offline-mode player who keeps what they are sent.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final boolean op;
    private final Set<String> defaultPermissions;
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public Player(String name, boolean op, Set<String> defaultPermissions) {
        this.name = name;
        this.op = op;
        this.defaultPermissions = defaultPermissions;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op holds every permission here; Bukkit withholds from ops any permission whose
        // plugin.yml default is false.
        return op || defaultPermissions.contains(permission);
    }
}
