/*
 * Runs the kill-token plugin's lifecycle. On enable it writes the default config if none exists,
 * builds the TokenManager and loads its data, then connects the death listener and the /tokens
 * executor and tab completer to that one shared manager. On disable it saves the data back. Other
 * classes reach the manager, the prefix and the colour helper through this plugin object.
 */
package com.braveren.digitaltokens;

import com.braveren.digitaltokens.commands.TokensCommand;
import com.braveren.digitaltokens.listeners.DeathListener;
import com.braveren.digitaltokens.manager.TokenManager;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class DigitalTokens extends JavaPlugin {

    private static DigitalTokens instance;
    private TokenManager tokenManager;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        tokenManager = new TokenManager(this);
        tokenManager.loadData();

        getServer().getPluginManager().registerEvents(new DeathListener(this), this);

        TokensCommand tokensCommand = new TokensCommand(this);
        getCommand("tokens").setExecutor(tokensCommand);
        getCommand("tokens").setTabCompleter(tokensCommand);

        getLogger().info("DigitalTokens v" + getDescription().getVersion() + " enabled!");
    }

    @Override
    public void onDisable() {
        if (tokenManager != null) {
            tokenManager.saveData();
        }
        getLogger().info("DigitalTokens disabled.");
    }

    public static DigitalTokens getInstance() {
        return instance;
    }

    public TokenManager getTokenManager() {
        return tokenManager;
    }

    public String colorize(String message) {
        if (message == null) return "";
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public String getPrefix() {
        return colorize(getConfig().getString("prefix", "&c&lDigital Kill Tokens"));
    }
}
