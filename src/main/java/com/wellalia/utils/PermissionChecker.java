/*
 * Thin wrappers over Bukkit's per-player permission and operator checks.
 */
package com.wellalia.utils;

import com.wellalia.WellaLiaPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class PermissionChecker {
    private final WellaLiaPlugin plugin;
    
    public PermissionChecker() {
        this.plugin = WellaLiaPlugin.getInstance();
    }
    
    public boolean hasPermission(Player player, String permission) {
        return player.hasPermission(permission);
    }
    
    /**
     * Stops at the first granted permission. With no permissions passed, the result is false.
     */
    public boolean hasAnyPermission(Player player, String... permissions) {
        for (String perm : permissions) {
            if (player.hasPermission(perm)) return true;
        }
        return false;
    }
    
    /**
     * Stops at the first missing permission. With no permissions passed, the result is true.
     */
    public boolean hasAllPermissions(Player player, String... permissions) {
        for (String perm : permissions) {
            if (!player.hasPermission(perm)) return false;
        }
        return true;
    }
    
    /**
     * Lists only entries whose value is true, so negated permissions are left out.
     */
    public List<String> getEffectivePermissions(Player player) {
        List<String> perms = new ArrayList<>();
        for (PermissionAttachmentInfo info : player.getEffectivePermissions()) {
            if (info.getValue()) {
                perms.add(info.getPermission());
            }
        }
        return perms;
    }
    
    public boolean isOp(Player player) {
        return player.isOp();
    }
}
