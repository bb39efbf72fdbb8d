/*
 * Stand-in for a Bukkit server, written from MsgLite's calls: no world and no network, only the
 * host's own part. It keeps the online players, has its PluginManager load the plugins, reloads
 * them, dispatches typed commands, and runs the console described in the README: one line of
 * input a step, each message that a player or the console receives printed as "[<name>] <text>".
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final List<String> pluginPaths;
    private final PrintStream out;
    private final CommandSender console;
    private PluginManager pluginManager;

    /* Loads and enables the plugins in the given jars or class folders */
    public Server(PrintStream out, List<String> pluginPaths) throws Exception {
        this.out = out;
        this.pluginPaths = pluginPaths;
        console = message -> out.println("[Console] " + message);
        Bukkit.server = this;
        reload();
    }

    /* Makes every plugin anew from its plugin.yml and enables it; players stay online */
    public void reload() throws Exception {
        // Old plugins are dropped without any disable step, unlike Bukkit's reload, which disables
        // every plugin first.
        pluginManager = new PluginManager();
        pluginManager.loadPlugins(pluginPaths);
    }

    public Player getPlayer(String name) {
        // Only an exact name, ignoring case, matches here; Bukkit's getPlayer also accepts a name
        // prefix.
        return players.get(name.toLowerCase());
    }

    public Player getPlayerExact(String name) {
        return getPlayer(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void join(String name, Set<String> permissions) throws Exception {
        Player player = new Player(name, permissions, out);
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /* Runs "<label> [<arg> ...]" as typed by the sender */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        PluginCommand command = pluginManager.getPluginCommand(label);
        if (command == null)
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
    }

    /* One console line: join, quit, reload, or a command typed by a player or the console */
    public void line(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].isEmpty())
                return;
            if (words[0].equals("join"))
                join(words[1], Set.copyOf(Arrays.asList(words).subList(2, words.length)));
            else if (words[0].equals("quit"))
                players.remove(words[1].toLowerCase());
            else if (words[0].equals("reload"))
                reload();
            else {
                CommandSender sender = words[0].equals("console") ? console : getPlayer(words[0]);
                if (sender == null)
                    throw new IllegalArgumentException(words[0] + " is not online");
                dispatch(sender, line.substring(line.indexOf('/') + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(out, List.of(args));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine())
            server.line(line);
    }
}
