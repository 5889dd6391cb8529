// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    /** A false answer from the executor shows the usage text, as on Paper. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owner.isEnabled() || executor == null) {
            return false;
        }
        boolean handled = executor.onCommand(sender, this, commandLabel, args);
        if (!handled && !getUsage().isEmpty()) {
            sender.sendMessage(getUsage().replace("<command>", commandLabel));
        }
        return handled;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public Plugin getPlugin() { return owner; }
}
