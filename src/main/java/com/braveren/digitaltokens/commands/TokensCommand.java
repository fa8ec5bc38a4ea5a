/*
 * Handles /tokens and its tab completion. With no arguments a player sees their balance.
 * "withdraw" turns part of the balance into physical token items, and "add" and "remove" let
 * holders of the admin permission change an online player's balance. Message text comes from the
 * plugin config, with a built-in fallback for each key, and every path returns true, so Bukkit
 * never prints the command's own usage. Every balance change goes through the plugin's shared
 * TokenManager.
 */
package com.braveren.digitaltokens.commands;

import com.braveren.digitaltokens.DigitalTokens;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TokensCommand implements CommandExecutor, TabCompleter {

    private final DigitalTokens plugin;

    public TokensCommand(DigitalTokens plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            if (sender instanceof Player player) {
                int balance = plugin.getTokenManager().getTokens(player.getUniqueId());
                // The %balance% placeholder is replaced before colorize runs, so colour codes in
                // the configured text still apply.
                String message = plugin.getConfig().getString("messages.balance", "&7 | &c%balance% &r\u1d1b\u1d0f\u1d0b\u1d07\u0274\u0455")
                        .replace("%balance%", String.valueOf(balance));
                player.sendMessage(plugin.getPrefix() + plugin.colorize(message));
            } else {
                sender.sendMessage("Only players can check a token balance.");
            }
            return true;
        }

        String subcommand = args[0];

        // Subcommands are matched case-insensitively. withdraw needs no permission, only a player
        // sender.
        if (subcommand.equalsIgnoreCase("withdraw")) {
            withdraw(sender, args);
            return true;
        }

        // Both admin actions share one permission check and one handler, and the boolean tells
        // modifyTokens which of the two to perform.
        if (subcommand.equalsIgnoreCase("add") || subcommand.equalsIgnoreCase("remove")) {
            if (!sender.hasPermission("digitaltokens.admin")) {
                sender.sendMessage(plugin.colorize("&cYou do not have permission to use this command."));
                return true;
            }
            modifyTokens(sender, args, subcommand.equalsIgnoreCase("add"));
            return true;
        }

        // Any other first argument falls through to the usage line.
        sendUsage(sender);
        return true;
    }

    private void withdraw(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can withdraw tokens.");
            return;
        }

        if (args.length < 2) {
            String usage = plugin.getConfig().getString("messages.withdraw_usage",
                    "&7 | \u1d1c\u0455\u1d00\u0262\u1d07: &c/tokens withdraw &r(amount)");
            player.sendMessage(plugin.getPrefix() + plugin.colorize(usage));
            return;
        }

        int amount;
        try {
            amount = Integer.parseInt(args[1]);
            // Zero and negative amounts are rejected before the balance is touched. Input that is
            // not an int, including numbers beyond Integer.MAX_VALUE, lands in the catch instead.
            if (amount <= 0) {
                player.sendMessage(plugin.getPrefix() + plugin.colorize("&cAmount must be positive!"));
                return;
            }
        } catch (NumberFormatException e) {
            player.sendMessage(plugin.getPrefix() + plugin.colorize("&cInvalid amount!"));
            return;
        }

        // Tokens are taken before any item is built. A false return is reported as insufficient
        // funds, and nothing is handed out.
        if (!plugin.getTokenManager().removeTokens(player.getUniqueId(), amount)) {
            String insufficientFunds = plugin.getConfig().getString("messages.insufficient_funds",
                    "&7 | &f\u028f\u1d0f\u1d1c \u029c\u1d00\u1d20\u1d07 &c\u026a\u0274\u0455\u1d1c\ua730\ua730\u026a\u1d04\u026a\u1d07\u0274\u1d1b \ua730\u1d1c\u0274\u1d05\u0455");
            player.sendMessage(plugin.getPrefix() + plugin.colorize(insufficientFunds));
            return;
        }

        // The configured name is upper-cased, so "nether_star" also works. An unknown name makes
        // getMaterial return null, and NETHER_STAR is used instead.
        Material material = Material.getMaterial(plugin.getConfig().getString("item.material", "NETHER_STAR").toUpperCase());
        if (material == null) material = Material.NETHER_STAR;

        String name = plugin.getConfig().getString("item.name", "&c&l\u1d0b\u026a\u029f\u029f \u1d1b\u1d0f\u1d0b\u1d07\u0274");
        // A missing or empty lore list in the config is replaced by a single default line.
        List<String> configLore = plugin.getConfig().getStringList("item.lore");
        if (configLore.isEmpty()) {
            configLore = List.of("&8\u1d07\u1d00\u0280\u0274\u1d07\u1d05 \u0299\u028f \u1d0b\u026a\u029f\u029f\u026a\u0274\u0262 \u1d18\u029f\u1d00\u028f\u1d07\u0280s");
        }

        // Hand out the tokens in stacks of at most 64
        int remaining = amount;
        // For example, an amount of 150 gives stacks of 64, 64 and 22. Each stack gets its own
        // meta with the same name and lore.
        while (remaining > 0) {
            int stackSize = Math.min(remaining, 64);
            ItemStack item = new ItemStack(material, stackSize);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(plugin.colorize(name));

            List<String> processedLore = new ArrayList<>();
            for (String line : configLore) {
                processedLore.add(plugin.colorize(line));
            }
            meta.setLore(processedLore);
            item.setItemMeta(meta);
            // What does not fit is dropped at the player's feet.
            player.getInventory().addItem(item).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
            remaining -= stackSize;
        }

        // The message reports the full amount requested, including any stacks that were dropped on
        // the ground.
        String success = plugin.getConfig().getString("messages.withdraw_success",
                        "&7 | \u028f\u1d0f\u1d1c \u1d21\u026a\u1d1b\u029c\u1d05\u0280\u1d07\u1d21 &d%amount% &r\u1d0b\u026a\u029f\u029f \u1d1b\u1d0f\u1d0b\u1d07\u0274\u0455")
                .replace("%amount%", String.valueOf(amount));
        player.sendMessage(plugin.getPrefix() + plugin.colorize(success));
    }

    private void modifyTokens(CommandSender sender, String[] args, boolean add) {
        // Exactly three arguments are needed: the subcommand, a player name and an amount.
        if (args.length != 3) {
            sender.sendMessage(plugin.colorize(add ? "&cUsage: /tokens add <player> <amount>"
                    : "&cUsage: /tokens remove <player> <amount>"));
            return;
        }

        // getPlayerExact matches a full name only, so offline players and partial names are
        // rejected.
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage(plugin.colorize("&cThat player is not online."));
            return;
        }

        int amount;
        try {
            amount = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            sender.sendMessage(plugin.colorize("&cAmount must be a whole number."));
            return;
        }

        if (amount <= 0) {
            sender.sendMessage(plugin.colorize("&cAmount must be positive."));
            return;
        }

        // Adding always reports success through the addTokens wrapper, so the "not enough tokens"
        // reply can only follow a failed remove.
        boolean updated = add ? addTokens(target, amount) : plugin.getTokenManager().removeTokens(target.getUniqueId(), amount);
        if (!updated) {
            sender.sendMessage(plugin.colorize("&cThat player does not have enough tokens."));
            return;
        }

        String key = add ? "messages.admin_added" : "messages.admin_removed";
        String fallback = add
                ? "&c&lDIGITAL TOKENS &r&7| Gave %amount% Tokens to %arg-1%"
                : "&c&lDIGITAL TOKENS &r&7| Removed %amount% Tokens from %arg-1%";
        // %arg-1% becomes the target's name as the server holds it, not the text that was typed.
        String message = plugin.getConfig().getString(key, fallback)
                .replace("%amount%", String.valueOf(amount))
                .replace("%arg-1%", target.getName());
        sender.sendMessage(plugin.colorize(message));
    }

    /**
     * Returns true so that add and remove can share the boolean success path in modifyTokens.
     */
    private boolean addTokens(Player player, int amount) {
        plugin.getTokenManager().addTokens(player.getUniqueId(), amount);
        return true;
    }

    private void sendUsage(CommandSender sender) {
        sender.sendMessage(plugin.colorize("&cUsage: /tokens [withdraw <amount>|add <player> <amount>|remove <player> <amount>]"));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Non-admins are offered neither add and remove nor player names.
        boolean admin = sender.hasPermission("digitaltokens.admin");

        if (args.length == 1) {
            completions.add("withdraw");
            if (admin) {
                completions.add("add");
                completions.add("remove");
            }
        } else if (args.length == 2 && admin && (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove"))) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                completions.add(online.getName());
            }
        }

        // Suggestions are kept only if they start with the last typed argument, ignoring case. For
        // example, "Re" keeps "remove", and an empty last argument keeps every suggestion.
        String current = args[args.length - 1].toLowerCase();
        completions.removeIf(entry -> !entry.toLowerCase().startsWith(current));
        return completions;
    }
}
