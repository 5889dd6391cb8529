// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
    Server getServer();
    boolean hasPermission(String name);
    boolean isOp();
    void setOp(boolean value);
}
