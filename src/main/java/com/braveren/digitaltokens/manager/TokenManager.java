/*
 * Keeps every balance in an in-memory map that getTokens, addTokens and removeTokens read and
 * change. loadData fills the map from data.yml, and saveData writes the whole map back. Nothing
 * reaches the disk until saveData runs, so changes made after the last save exist only in memory.
 */
package com.braveren.digitaltokens.manager;

import com.braveren.digitaltokens.DigitalTokens;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

/** Every player's token balance by UUID, kept in data.yml in the plugin's data folder. */
public class TokenManager {

    private final DigitalTokens plugin;
    private final File dataFile;
    private final Map<UUID, Integer> balances = new HashMap<>();

    public TokenManager(DigitalTokens plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "data.yml");
    }

    public int getTokens(UUID player) {
        // A player with no entry reads as 0, so new players need no setup.
        return balances.getOrDefault(player, 0);
    }

    public void addTokens(UUID player, int amount) {
        // Creates the entry with amount when the player has none, otherwise adds amount to it; for
        // example, 3 followed by 2 gives 5.
        balances.merge(player, amount, Integer::sum);
    }

    // Takes nothing unless the balance covers the whole amount.
    public boolean removeTokens(UUID player, int amount) {
        int balance = getTokens(player);
        // Example: a balance of 3 with an amount of 3 passes and leaves 0, while an amount of 4
        // returns false and keeps 3.
        if (balance < amount) return false;
        balances.put(player, balance - amount);
        return true;
    }

    public void loadData() {
        YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile);
        // Keys are the UUID strings that saveData writes. Loaded entries replace those already in
        // the map, and players missing from the file keep their current balance.
        for (String key : data.getKeys(false)) {
            balances.put(UUID.fromString(key), data.getInt(key));
        }
    }

    public void saveData() {
        // Starts from an empty configuration, so the file ends up holding exactly the players in
        // the map.
        YamlConfiguration data = new YamlConfiguration();
        balances.forEach((player, balance) -> data.set(player.toString(), balance));
        try {
            data.save(dataFile);
        } catch (IOException e) {
            // A failed write is only logged, and the balances stay in memory.
            plugin.getLogger().severe("Could not save " + dataFile + ": " + e);
        }
    }
}
