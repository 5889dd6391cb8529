// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    private String usageMessage = "";

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() { return name; }
    public String getUsage() { return usageMessage; }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }
}
