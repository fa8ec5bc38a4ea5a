// Stand-in for the Minecraft server (see README): loads one plug-in from its plugin.yml, then plays the
// server's and the players' part from console lines.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final File folder;
    public final PluginDescriptionFile description;
    private final Map<String, Object> yml;
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    final Map<String, Player> players = new LinkedHashMap<>();
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public static void main(String[] args) throws Exception {
        new Server(new File("."), new File(args[0])).run(System.in);
    }

    public Server(File folder, File pluginFile) throws Exception {
        this.folder = folder;
        ClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        description = new PluginDescriptionFile(yml);
        for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put((String) name, new Command());
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
    }

    public void run(InputStream input) throws Exception {
        // Set only when run starts, so a plug-in constructor sees null or an earlier Server,
        // unlike Bukkit, where the server exists before any plug-in loads.
        Bukkit.server = this;
        plugin.onEnable();
        BufferedReader lines = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String line; (line = lines.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "join" -> player(words[1]);
                case "op" -> player(words[1]).op = true;
                case "inv" -> player(words[1]).getInventory().items.forEach(System.out::println);
                case "tab" -> dispatch(player(words[1]), words[2], true);
                case "kill", "die" -> {
                    Player victim = player(words[words.length - 1]);
                    victim.killer = words[0].equals("kill") ? player(words[1]) : null;
                    pluginManager.callEvent(new PlayerDeathEvent(victim));
                }
                default -> dispatch(line.startsWith("/") ? console : player(words[0]), line.substring(line.indexOf('/')), false);
            }
        }
        plugin.onDisable();
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    // Splits as the server does: "/tokens " has one empty argument.
    private void dispatch(CommandSender sender, String typed, boolean tab) {
        String[] words = typed.substring(1).split(" ", -1);
        Command command = commands.get(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // A false result from onCommand is ignored here, whereas Bukkit would then send the
        // command's usage.
        if (command == null) sender.sendMessage("Unknown command.");
        else if (tab) sender.sendMessage("tab " + (args.length == 0 ? List.of() : command.completer.onTabComplete(sender, command, words[0], args)));
        else command.executor.onCommand(sender, command, words[0], args);
    }

    // A permission's default in plugin.yml; op when not declared.
    @SuppressWarnings("unchecked")
    public boolean hasDefault(String permission, boolean op) {
        Object value = ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of()))
                .getOrDefault(permission, Map.of()).getOrDefault("default", "op");
        // Only true, op and not op are understood here; other spellings Bukkit accepts, such as
        // notop or !op, count as false.
        return value.equals(true) || value.equals("op") && op || value.equals("not op") && !op;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }
}
