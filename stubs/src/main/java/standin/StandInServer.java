/*
 * Stand-in for a Minecraft server running Bukkit, not the real one. It loads one plug-in, calls
 * onEnable, then takes console lines until "stop" or the end of input, and calls onDisable:
 *   join <player> [<node> ...]    a player comes online holding those permission nodes
 *   as <player> <command> [args]  that player types /<command> args
 *   <command> [args]              typed at the console, which holds every node
 *   break <player>, place <player>  fires BlockBreakEvent or BlockPlaceEvent
 *   stop
 * Every message sent is printed as "[<name>] <message>" without colour codes.
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final PrintStream out;
	private final Map<String, Sender> online = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();

	public StandInServer(PrintStream out) {
		this.out = out;
	}

	/** java -jar stubs/target/stubs-1.0.jar <a part's plug-in jar> */
	public static void main(String[] args) throws Exception {
		final ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
		new StandInServer(System.out).run(loader, new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Runs the plug-in on the lines given and returns what the server printed, for the tests. */
	public static String transcript(ClassLoader loader, BufferedReader console) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8)).run(loader, console);
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Runs the plug-in whose plugin.yml the loader finds, on the console lines given. */
	@SuppressWarnings("unchecked")
	public void run(ClassLoader loader, BufferedReader console) throws Exception {
		final Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		final Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		final JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(new PluginDescriptionFile((String) description.get("name"), String.valueOf(description.get("version"))));
		final Logger log = Logger.getLogger("Minecraft");
		final Handler handler = new Handler() {
			public void publish(LogRecord record) {
				out.println(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		log.setUseParentHandlers(false);
		log.addHandler(handler);
		Bukkit.setServer(this);
		plugin.onEnable();
		final Sender consoleSender = new Sender("CONSOLE", null);
		for(String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
			final String[] words = line.trim().split("\\s+");
			final Sender player = words.length > 1 ? online.get(words[1].toLowerCase()) : null;
			if(words[0].equals("join") && words.length > 1)
				online.put(words[1].toLowerCase(), new Sender(words[1], Arrays.asList(words).subList(2, words.length)));
			else if(!words[0].matches("as|break|place"))
				command(plugin, commands, consoleSender, words);
			else if(player == null)
				out.println("That player is not online.");
			else if(words[0].equals("as"))
				command(plugin, commands, player, Arrays.copyOfRange(words, 2, words.length));
			else if(words[0].equals("break"))
				fire(new BlockBreakEvent(player), "broke");
			else
				fire(new BlockPlaceEvent(player), "placed");
		}
		plugin.onDisable();
		log.removeHandler(handler);
	}

	/** As a Bukkit server does: the usage when onCommand returns false, and its errors. */
	private void command(JavaPlugin plugin, Map<String, Map<String, Object>> commands, Sender sender, String[] words) {
		final String label = words.length > 0 ? words[0] : "";
		final Map<String, Object> declared = commands.get(label.toLowerCase());
		if(declared == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			if(!plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, 1, words.length)))
				sender.sendMessage(String.valueOf(declared.get("usage")).replace("<command>", label));
		}
		catch(RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	/** Hands the event to every registered @EventHandler method that takes it. */
	private void fire(BlockEvent event, String done) throws Exception {
		for(Listener listener : listeners)
			for(Method method : listener.getClass().getMethods())
				if(method.isAnnotationPresent(EventHandler.class) && Arrays.equals(method.getParameterTypes(), new Class<?>[] {event.getClass()}))
					method.invoke(listener, event);
		out.println(event.getPlayer().getName() + " " + done + " a block" + (event.isCancelled() ? " (cancelled)" : ""));
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Player getPlayerExact(String name) {
		return online.get(name.toLowerCase());
	}

	@Override
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/** An online player, or the console where nodes is null: it holds every node. */
	private class Sender implements Player {
		private final String name;
		private final List<String> nodes;

		Sender(String name, List<String> nodes) {
			this.name = name;
			this.nodes = nodes;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean hasPermission(String node) {
			return nodes == null || nodes.contains(node);
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
		}
	}
}
