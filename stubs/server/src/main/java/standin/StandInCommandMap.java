// Stand-in for Paper's command map (part of the stand-in server): names to commands.
package standin;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

public class StandInCommandMap implements CommandMap {
    private final Map<String, Command> knownCommands = new ConcurrentHashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase();
        knownCommands.put(fallbackPrefix.toLowerCase() + ":" + name, command);
        // Aliases are not registered here, unlike Paper's command map, which also maps each alias
        // of the command.
        return knownCommands.putIfAbsent(name, command) == null;
    }

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }

    /** Runs "label arg1 arg2"; false when no command has that label. */
    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split("\\s+");
        Command command = getCommand(parts[0]);
        if (command == null) {
            return false;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    @Override
    public Map<String, Command> getKnownCommands() {
        return knownCommands;
    }
}
