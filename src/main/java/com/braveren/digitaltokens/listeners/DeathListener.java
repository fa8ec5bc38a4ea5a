/*
 * Rewards player kills. When a dying player has a killer, that killer's balance rises by one token
 * through the shared TokenManager, and the killer then gets the configured message and a pling
 * sound.
 */
package com.braveren.digitaltokens.listeners;

import com.braveren.digitaltokens.DigitalTokens;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener {

    private final DigitalTokens plugin;

    public DeathListener(DigitalTokens plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player killer = event.getEntity().getKiller();
        // getKiller returns a player or null, so deaths from falls or mobs award nothing.
        if (killer == null) return;

        plugin.getTokenManager().addTokens(killer.getUniqueId(), 1);

        String message = plugin.getConfig().getString("messages.kill_reward", "&r | You have gotten 1 &dDigital&r Token!");
        killer.sendMessage(plugin.getPrefix() + plugin.colorize(message));
        killer.playSound(killer.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 1f);
    }
}
