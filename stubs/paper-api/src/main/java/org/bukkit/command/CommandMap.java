// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.command;

import java.util.Map;

public interface CommandMap {
    /** Registers under the command's name and under fallbackPrefix:name; false if the name was taken. */
    boolean register(String fallbackPrefix, Command command);
    Command getCommand(String name);
    boolean dispatch(CommandSender sender, String commandLine);
    Map<String, Command> getKnownCommands();
}
