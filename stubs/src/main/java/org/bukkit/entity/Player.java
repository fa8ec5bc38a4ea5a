// Stand-in for the Bukkit API (see README).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {

    private final String name;
    private final Inventory inventory = new Inventory();
    // Set by the console's op, kill and die lines.
    public boolean op;
    public Player killer;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // As an offline-mode server derives it.
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the plugin.yml default and the op flag decide here; Bukkit also counts permissions
        // granted through attachments.
        return Bukkit.getServer().hasDefault(permission, op);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return new World();
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound);
    }

    public Player getKiller() {
        return killer;
    }
}
